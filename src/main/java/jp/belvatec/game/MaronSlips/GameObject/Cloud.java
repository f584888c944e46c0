/*
 * Drifts a half-transparent cloud sprite across the top of the scene at a random constant speed
 * and removes it once it has left the far side. The constructor picks the sprite row, direction
 * and start edge. proc only moves and checks bounds, and draw converts to screen coordinates
 * through the manager's KuriKunControl.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;

public class Cloud extends GameObject
{
	public static final int WIDTH = 250;
	public static final int HEIGHT = 80;

	public static final int TYPE_NUMBER = 2;

	protected int m_cloudType;

	public Cloud()
	{
		super(TASKTYPE.DO_NOT_ENEMY, TASKSTATUS.ENABLE, 1792);
		m_taskType = TASKTYPE.DO_NOT_ENEMY;
		m_cloudType = MaronSlipsGame.randomInt(0, TYPE_NUMBER);

		// Retries until vtX is non-zero. Rightward clouds start just off the left edge at x =
		// -250, leftward ones at x = 1280, and y is shifted up by HEIGHT so part of its range lies
		// above y = 0.
		do
		{
			vtX = MaronSlipsGame.randomInt(0, 6) - 3;

			if (vtX > 0)
			{
				x = 0 - WIDTH;
				y = MaronSlipsGame.randomInt(0, 220) - HEIGHT;
			}
			else
			{
				x = 1280;
				y = MaronSlipsGame.randomInt(0, 200) - HEIGHT;
			}
		} while (vtX == 0);
	}

	@Override
	public void proc(GameObjectManage manage, ImageContainer container, SoundContainer soundContainer, VtInputManage inputManage)
	{
		x += vtX;
		if (vtX > 0)
		{
			if (x > 1280)
			{
				setKill();
			}
		}
		else
		{
			// A leftward cloud is removed only once its right edge has passed x = 0, that is, when
			// x < -250.
			if (x < 0 - WIDTH)
			{
				setKill();
			}
		}

	}

	@Override
	public void draw(GameObjectManage manage, ImageContainer container, Graphics2D d)
	{
		KuriKunControl control = (KuriKunControl) manage.getUserObject();

		if (control != null)
		{
			drawX = control.calcDrawX(x);
			drawY = control.calcDrawY(y);

			// Half opacity for the cloud, then reset to 1.0 so later drawings are unaffected.
			d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			if (!container.isNull("CLOUD"))
			{
				d.drawImage(container.getImage("CLOUD").getImage(), drawX, drawY, drawX + WIDTH, drawY + HEIGHT, 0, HEIGHT * (0 + m_cloudType), WIDTH, HEIGHT * (1 + m_cloudType),
						this);
			}
			d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

			if (MaronSlips.isDebugMode())
			{
				d.setColor(new Color(0x00ff0000));
				d.drawRect(drawX, drawY, WIDTH, HEIGHT);
			}
		}
	}
}
