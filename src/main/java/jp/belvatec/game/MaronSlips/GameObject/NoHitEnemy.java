/*
 * Base for enemy subclasses that register under the DO_NOT_ENEMY task type, leaving behaviour to
 * them.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;

/**
 * NoHitEnemy<br />
 */
public abstract class NoHitEnemy extends Enemy
{
	/**
	 * コンストラクタ
	 */
	public NoHitEnemy(ENEMYTYPE enemyType)
	{
		super(Task.TASKTYPE.DO_NOT_ENEMY, Task.TASKSTATUS.ENABLE, 1024, enemyType);
	}
}
