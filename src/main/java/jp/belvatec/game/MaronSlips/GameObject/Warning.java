/*
 * Event banner that slides in from off the left edge, pauses, then slides off to the right and
 * kills itself, working in the screen coordinates drawX and drawY only. iMode 0 covers the entry
 * and pause, iMode 1 the exit.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.ObserveCount;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.util.input.VtInputManage;

/**
 * 警告描画クラス<br />
 */
public class Warning extends GameObject
{
	/*
	 * 定数定義
	 */
    public  static final int WIDTH  = 600;
    public  static final int HEIGHT = 100;
    
	/*
	 * メンバ変数
	 */
	/** SpecialEvent */
	private SpecialEvent.EVENTTYPE m_eventType  = null;
	/** モード */
	private int iMode = 0;
	/** 時間確認用クラス */
	private ObserveCount  count = new ObserveCount(120);
	
	public Warning(SpecialEvent.EVENTTYPE eventType)
	{
		super(Task.TASKTYPE.DO_NOT_ENEMY, Task.TASKSTATUS.ENABLE, 4096);
		m_eventType = eventType;
		/* 座標は決めうち */
		this.drawX  = -WIDTH;
		this.drawY  = 140;
	}

	@Override
	public void proc(GameObjectManage objectManage, ImageContainer imageContainer, SoundContainer soundContainer, VtInputManage inputManage)
	{
		if(iMode == 0)
		{
			if(this.drawX >= 20)
			{
				// Snapped to 20 with speed zeroed so the pause holds still and the exit
				// accelerates from rest; mode 1 starts once the counter built with 120 fires.
				this.drawX = 20;
				this.vtX = 0;
				if(count.sumCountWithReset())
				{
					iMode = 1;
				}
			}
			else
			{
				// Post-increment adds the current speed and then raises it, so from rest the steps
				// are 0, 1, 2, 3 pixels.
				this.drawX += this.vtX++;
			}
		}
		else
		{
			if(this.drawX >= MaronSlips.SCREEN_WIDTH)
			{
				this.setKill();
			}
			else
			{
				this.drawX += this.vtX++;
			}
		}
	}

	@Override
	public void draw(GameObjectManage objectManage, ImageContainer imageContainer, Graphics2D graphics)
	{
		// HAPPEN_ANGEL has no case and keeps frame 0, but SpecialEvent creates no Warning for it.
		int frame = 0;
		
		/* EVENTTYPE毎に処理 */
		switch(m_eventType)
		{
			case STATUS_MIN:
				frame = 0;
				break;
			case STATUS_MAX:
				frame = 1;
				break;
			case HAPPEN_BURR:
				frame = 2;
				break;
			case HAPPEN_SLIPS:
				frame = 3;
				break;
			case HAPPEN_CLOUD:
				frame = 4;
				break;
		}
		/* 画像の描画 */
		if(!imageContainer.isNull("WARNING"))
		{
			// Frames of 600x100 are stacked vertically; frame 3 reads source rows 300 to 400.
			graphics.drawImage(imageContainer.getImage("WARNING").getImage(),
                this.drawX, this.drawY, this.drawX + WIDTH, this.drawY + HEIGHT,
                0, HEIGHT * (frame + 0), WIDTH, HEIGHT * (frame + 1), this
                );
		}
	}
}
