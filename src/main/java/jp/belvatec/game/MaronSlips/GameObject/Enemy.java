/*
 * Adds a fixed enemy kind to GameObject, set once in the constructor and read through
 * getEnemyType.
 */
package jp.belvatec.game.MaronSlips.GameObject;

public abstract class Enemy extends GameObject
{
	public enum ENEMYTYPE
	{
		BURR, ANGEL, EXPLOSION
	};

	protected ENEMYTYPE m_enemyType;

	public Enemy(TASKTYPE taskType, TASKSTATUS taskStatus, int priority, ENEMYTYPE enemyType)
	{
		super(taskType, taskStatus, priority);
		m_enemyType = enemyType;
	}

	public ENEMYTYPE getEnemyType()
	{
		return m_enemyType;
	}

}
