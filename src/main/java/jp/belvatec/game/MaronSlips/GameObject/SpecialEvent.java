/*
 * One-shot event whose type is chosen at random when constructed. On its first proc it queues a
 * Warning banner (not for the angel type), applies the event and kills itself: status types call
 * setStatus on the player object, burr and cloud types hand off to a RegularEvent for repeated
 * spawning, the angel type adds one Angel, and the slipper type gives every SCORE object a new
 * random horizontal speed. It draws nothing.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;

/**
 * スペシャル抽選クラス<br />
 */
public class SpecialEvent extends GameObject
{
	/**
	 * 定数定義
	 */
    public  static final int EVENT_NUMBER = 6;
    
    /**
	 * EVENTTYPE イベントタイプ<br />
	 */
	public static enum EVENTTYPE
	{
		/** ステータス低下 */
		STATUS_MIN,
		/** ステータス増加 */
		STATUS_MAX,
		/** イガ発生 */
		HAPPEN_BURR,
		/** 天使発生 */
		HAPPEN_ANGEL,
		/** クラウド発生 */
		HAPPEN_CLOUD,
		/** スリッパ移動 */
		HAPPEN_SLIPS;
		
		/**
		* 順番からイベントタイプを取得します。<br />
		* @param	ordinal	イベントのorder<br />
		* @return	イベントタイプ<br />
	    */
		public static EVENTTYPE getEventType(int ordinal)
		{
			// Linear search by ordinal; an index with no matching constant falls back to
			// HAPPEN_ANGEL.
			for(EVENTTYPE type: EVENTTYPE.values())
			{
				if(type.ordinal() == ordinal)
				{
					return type;
                }
			}
			return EVENTTYPE.HAPPEN_ANGEL;
		}
	}
	
	/*
	 * メンバ変数
	 */
	/** EVENTTYPE */
	private EVENTTYPE m_eventType  = null;
	
	public SpecialEvent()
	{
		super(Task.TASKTYPE.DO_NOT_ENEMY, Task.TASKSTATUS.ENABLE, 1);
		/* イベントタイプはランダムで決定する */
        this.m_eventType = EVENTTYPE.getEventType(MaronSlipsGame.randomInt(0, EVENT_NUMBER));
	}
	
	@Override
	public void proc(GameObjectManage objectManage, ImageContainer imageContainer, SoundContainer soundContainer, VtInputManage inputManage)
	{
	    /* ユーザーオブジェクトを取得 */
        KuriKunControl userObject = (KuriKunControl)objectManage.getUserObject();
		
		/* 天使以外ならば警告を出す */
		if(m_eventType != EVENTTYPE.HAPPEN_ANGEL)
		{
			// The Warning gets the same type so its banner frame matches the event.
			objectManage.addTask(new Warning(m_eventType));
		}
		
		/* EVENTTYPE毎に処理 */
		switch(m_eventType)
		{
			case STATUS_MAX:		/* ステータス増加 */
				{
					userObject.setStatus(30, 10);
				}
				break;
			case STATUS_MIN:		/* ステータス低下 */
				{
					userObject.setStatus(10, 3);
				}
				break;
			case HAPPEN_BURR:		/* イガ発生 */
				{
                    objectManage.addTask(new RegularEvent(EVENTTYPE.HAPPEN_BURR));
				}
				break;
			case HAPPEN_ANGEL:		/* 天使 */
				{
					objectManage.addTask(new Angel());
				}
				break;
			case HAPPEN_CLOUD:		/* クラウド */
				{
                    objectManage.addTask(new RegularEvent(EVENTTYPE.HAPPEN_CLOUD));
				}
				break;
			case HAPPEN_SLIPS:		/* スリッパ移動 */
				{
                    /* 今いるスリッパを走査 */
                    for(Task task = objectManage.getHeadTask(); task != null; task = task.getNextTask())
                    {
                        if(task.getTaskType() == TASKTYPE.SCORE)
                        {
                            GameObject gameObject = (GameObject)task;
                            // Unlike the repeating version in RegularEvent, this replaces vtX on
                            // every SCORE object, including those already moving.
                            gameObject.vtX = MaronSlipsGame.randomInt(0, 5) - 2;
                        }
                    }
				}
				break;
		}
		// Killed within the same call, so each SpecialEvent acts only once.
		this.setKill();
	}
	
	@Override
	public void draw(GameObjectManage objectManage, ImageContainer imageContainer, Graphics2D graphics)
	{
		/* 描画しない */
	}
}
