/*
 * Blinks a DANGER warning centred on a given point, toggling visibility each time its timer
 * interval passes, and removes itself after six intervals.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.util.input.VtInputManage;
import jp.belvatec.util.timer.VtTimer;

public class Danger extends GameObject
{
	public static final int WIDTH = 96;
	public static final int HEIGHT = 64;

	private int m_iBlink;
	private VtTimer wait = new VtTimer(250);

	public Danger(int x, int y)
	{
		super(TASKTYPE.DO_NOT_ENEMY, TASKSTATUS.ENABLE, 4096);

		// Converts the centre point to the top-left corner: (x - 48, y - 32).
		this.x = x - (WIDTH / 2);
		this.y = y - (HEIGHT / 2);
		m_iBlink = 0;
	}

	@Override
	public void proc(GameObjectManage manage, ImageContainer container, SoundContainer soundContainer, VtInputManage inputManage)
	{
		if (wait.isPassingReset())
		{
			m_iBlink++;
		}

		// m_iBlink values 0, 2 and 4 are drawn and 1, 3 and 5 hidden, giving three flashes before
		// removal at 6.
		if (m_iBlink >= 6)
		{
			setKill();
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

			if (!container.isNull("DANGER"))
			{
				if ((m_iBlink % 2) == 0)
				{
					d.drawImage(container.getImage("DANGER").getImage(), drawX, drawY, drawX + WIDTH, drawY + HEIGHT, 0, 0, WIDTH, HEIGHT, this);
				}
			}
		}
	}

}
