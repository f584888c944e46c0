/*
 * Slides a bonus banner in from the left, holds it centred while sound SE16 plays, then slides it
 * out to the right and removes itself. iMode 0 is the entry and hold phase, iMode 1 the exit. The
 * bonus type picks the row of the BONUS sprite sheet.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.ObserveCount;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.util.input.VtInputManage;

public class BonusLogo extends GameObject
{
	public static final int WIDTH = 600;
	public static final int HEIGHT = 100;

	public enum BONUSTYPE
	{
		TIMELIMIT_CLEAR, NOHIT_CLEAR,
	};

	private BONUSTYPE bonusType;
	private int iMode = 0;

	private ObserveCount count = new ObserveCount(60);

	public BonusLogo(BONUSTYPE bonusType)
	{
		super(TASKTYPE.DO_NOT_ENEMY, TASKSTATUS.ENABLE, 4096);

		this.bonusType = bonusType;
		drawX = -WIDTH;
		drawY = 140;
	}

	@Override
	public void proc(GameObjectManage manage, ImageContainer container, SoundContainer soundContainer, VtInputManage inputManage)
	{
		if (iMode == 0)
		{

			if (drawX >= ((MaronSlips.SCREEN_WIDTH - WIDTH) / 2))
			{
				drawX = ((MaronSlips.SCREEN_WIDTH - WIDTH) / 2);
				// Resetting vtX to 0 makes the exit phase start from rest.
				vtX = 0;
				if (count.sumCountWithReset())
				{
					iMode = 1;
				}
				else
				{
					if (!soundContainer.getSound("SE16").isPlaying())
					{
						soundContainer.getSound("SE16").play();
					}
				}
			}
			else
			{
				// drawX += vtX++ adds the old speed, then raises it, so the banner accelerates:
				// after n frames from vtX = 0 it has moved n(n-1)/2 pixels.
				drawX += vtX++;
			}
		}
		else
		{
			if (drawX >= MaronSlips.SCREEN_WIDTH)
			{
				setKill();
			}
			else
			{
				drawX += vtX++;
			}
		}
	}

	@Override
	public void draw(GameObjectManage manage, ImageContainer container, Graphics2D d)
	{
		// Row 0 of the sheet is TIMELIMIT_CLEAR and row 1 is NOHIT_CLEAR, each HEIGHT = 100 pixels
		// tall.
		int iBonusType = 0;

		switch (bonusType)
		{
			case TIMELIMIT_CLEAR:
				iBonusType = 0;
				break;
			case NOHIT_CLEAR:
				iBonusType = 1;
				break;
		}

		if (!container.isNull("BONUS"))
		{
			d.drawImage(container.getImage("BONUS").getImage(), drawX, drawY, drawX + WIDTH, drawY + HEIGHT, 0, HEIGHT * (0 + iBonusType), WIDTH, HEIGHT * (1 + iBonusType),
					this);
		}
	}

}
