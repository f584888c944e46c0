/*
 * Shows one randomly chosen DAMAGE sprite at a fixed world position and removes itself the first
 * time its timer, created with 500, reports its interval passed. proc only checks the timer; draw
 * maps world to screen coordinates.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;
import jp.belvatec.util.timer.VtTimer;

public class Damage extends GameObject
{
	public static final int WIDTH = 80;
	public static final int HEIGHT = 30;

	public static final int MIN_TYPE = 0;
	public static final int MAX_TYPE = 3;

	private int m_idamageType;

	private VtTimer wait = new VtTimer(500);

	public Damage(int x, int y)
	{
		super(TASKTYPE.DO_NOT_ENEMY, TASKSTATUS.ENABLE, 4096);

		this.x = x;
		this.y = y;
		// Picks the sprite row; rows sit HEIGHT = 30 pixels apart in the DAMAGE image.
		m_idamageType = MaronSlipsGame.randomInt(MIN_TYPE, MAX_TYPE);
	}

	@Override
	public void proc(GameObjectManage manage, ImageContainer container, SoundContainer soundContainer, VtInputManage inputManage)
	{
		if (wait.isPassingReset())
		{
			setKill();
		}
	}

	@Override
	public void draw(GameObjectManage manage, ImageContainer container, Graphics2D d)
	{
		KuriKunControl control = (KuriKunControl) manage.getUserObject();

		// With no KuriKunControl in the manager nothing is drawn, since screen coordinates cannot
		// be computed.
		if (control != null)
		{
			drawX = control.calcDrawX(x);
			drawY = control.calcDrawY(y);

			if (!container.isNull("DAMAGE"))
			{
				d.drawImage(container.getImage("DAMAGE").getImage(), drawX, drawY, drawX + WIDTH, drawY + HEIGHT, 0, HEIGHT * (0 + m_idamageType), WIDTH, HEIGHT * (1 + m_idamageType),
						this);
			}
		}
	}

}
