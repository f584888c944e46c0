/*
 * Base for enemies created as an enabled ENEMY task with priority 1024, passing the enemy kind
 * through.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;

//敵オブジェクトのうち、当たり判定のある敵を表すクラス
public abstract class HitEnemy extends Enemy {

  public HitEnemy(ENEMYTYPE enemyType) {
    super(Task.TASKTYPE.ENEMY, Task.TASKSTATUS.ENABLE, 1024, enemyType);
  }

}
