/*
 * Plays a seven-frame explosion animation and sets off a chain reaction. Each frame proc scans the
 * task list for enabled bomb Items overlapping its 140 by 140 box, removes them and adds a new
 * Explosion at each. The counter advances m_expAnimation from 0 to 6, then kills the object on the
 * next period.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Color;
import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.ObserveCount;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.util.input.VtInputManage;

public class Explosion extends HitEnemy
{
	public static final int WIDTH = 140;
	public static final int HEIGHT = 140;

	public static final int EXP_ANIMATION = 6;

	private ObserveCount count = new ObserveCount(EXP_ANIMATION);

	private int m_expAnimation;

	public int getExpAnimation()
	{
		return m_expAnimation;
	}

	public Explosion(int x, int y)
	{
		super(ENEMYTYPE.EXPLOSION);

		m_expAnimation = 0;
		// Centres the box on the given point: (x - 70, y - 70).
		this.x = x - (Explosion.WIDTH / 2);
		this.y = y - (Explosion.HEIGHT / 2);
	}

	@Override
	public void proc(GameObjectManage manage, ImageContainer container, SoundContainer soundContainer, VtInputManage inputManage)
	{
		if (count.sumCountWithReset())
		{
			if (m_expAnimation < EXP_ANIMATION)
			{
				m_expAnimation++;
			}
			else
			{
				setKill();
			}
		}

		for (Task task = manage.getHeadTask(); task != null; task = task.getNextTask())
		{
			if (task.getTaskType() == TASKTYPE.ITEM)
			{
				if (task.getTaskStatus() == TASKSTATUS.ENABLE)
				{
					// Assumes every task of type ITEM is an Item; another class with that type
					// would fail this cast.
					Item item = (Item) task;
					if (item.getItemType() == Item.ITEMTYPE.BOMB)
					{
						int iItemX = item.x;
						int iItemY = item.y;
						int iItemWidth = Item.WIDTH;
						int iItemHeight = Item.HEIGHT;

						// Axis-aligned box overlap between the item, taken with its top-left at x,
						// y, and this explosion.
						if ((iItemX < this.x + Explosion.WIDTH) && (iItemX + iItemWidth >= this.x) && (iItemY < this.y + Explosion.HEIGHT) && (iItemY + iItemHeight >= this.y))
						{
							item.setKill();
							// The new explosion centres on the item's top-left corner, since the
							// constructor subtracts half its size from the point passed.
							manage.addTask(new Explosion(iItemX, iItemY));
						}
					}
				}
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

			if (!container.isNull("EXPLOSION"))
			{
				d.drawImage(container.getImage("EXPLOSION").getImage(), drawX, drawY, drawX + Explosion.WIDTH, drawY + Explosion.HEIGHT, WIDTH * (0 + m_expAnimation), 0,
						WIDTH * (1 + m_expAnimation), HEIGHT, this);
			}

			if (MaronSlips.isDebugMode())
			{
				d.setColor(new Color(0x00ff0000));
				d.drawRect(drawX, drawY, Explosion.WIDTH, Explosion.HEIGHT);
			}
		}
	}
}
