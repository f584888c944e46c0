/*
 * Invisible repeating event: each time its counter fires it either spawns a random-sized batch of
 * burrs or clouds or sets stopped SCORE objects moving, according to the event type given at
 * construction. m_existTime starts at 10, so ten firings do work and the eleventh kills the
 * object.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Graphics2D;
import java.util.ArrayList;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.ObserveCount;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;

/**
 * 定期的イベントクラス<br />
 */
public class RegularEvent extends GameObject
{
	/*
	 * メンバ変数
	 */
	/** SpecialEventの種類 */
	private SpecialEvent.EVENTTYPE m_eventType = null;
	/** 存在時間 */
	private int       m_existTime = 10;
	/** 時間確認用クラス */
	private ObserveCount  count = new ObserveCount(60);
	/** イベント類を保存 */
	private ArrayList<GameObject> save = new ArrayList<GameObject>();
	
	public RegularEvent(SpecialEvent.EVENTTYPE eventType)
	{
		super(Task.TASKTYPE.DO_NOT_ENEMY, Task.TASKSTATUS.ENABLE, 1);
		m_eventType = eventType;
	}

	@Override
	public void proc(GameObjectManage objectManage, ImageContainer imageContainer, SoundContainer soundContainer, VtInputManage inputManage)
	{
		if(count.sumCountWithReset())
		{
			if(m_existTime > 0)
			{
				/* ランダムなnumber */
				int number = MaronSlipsGame.randomInt(0, 5);
				/* SpecialEventの種類毎に処理を振り分け */
				switch(m_eventType)
				{
					case HAPPEN_BURR:		/* イガ発生 */
						{
							// The batch size is drawn again at every firing from randomInt(0, 5).
							for(int i = 0; i < number; i++)
							{
								objectManage.addTask(new Burr());
							}
						}
						break;
					case HAPPEN_CLOUD:		/* クラウド発生 */
						{
							for(int i = 0; i < number; i++)
							{
								Cloud cloud = new Cloud();
								// Each cloud gets a random y from randomInt(320, 560).
								cloud.y = MaronSlipsGame.randomInt(320, 560);
								objectManage.addTask(cloud);
							}
						}
						break;
					case HAPPEN_SLIPS:		/* 止まっているスリッパを動かす */
						{
							/* 今いるスリッパを走査 */
							for(Task task = objectManage.getHeadTask(); task != null; task = task.getNextTask())
							{
								if(task.getTaskType() == Task.TASKTYPE.SCORE)
								{
									GameObject gameObj = (GameObject)task;
									// Only SCORE objects at rest are pushed, so moving ones keep
									// their speed; the new vtX is randomInt(0, 5) minus 2, so it
									// can be negative.
									if(gameObj.vtX == 0)
									{
										gameObj.vtX = MaronSlipsGame.randomInt(0, 5) - 2;
									}
								}
							}
						}
						break;
					// Status and angel types do nothing per firing but still use up a cycle.
					default:				/* angel, status */
						break;
				}
				m_existTime--;
			}
			else
			{
				for(int i = 0; i < save.size(); i++)
				{
					save.get(i).setKill();
				}
				// Killed on the first firing after m_existTime reaches zero.
				setKill();
			}
		}
	}

	@Override
	public void draw(GameObjectManage objectManage, ImageContainer imageContainer, Graphics2D graphics)
	{
		/* 描画しない */
	}

}
