/*
 * Moves a sprite across the scene horizontally and, each time its counter fires, drops a Burr, an
 * Item or a ring of bomb Items at its position. The constructor fixes direction, start edge and
 * drop kind. proc moves the angel, removes it past the far edge, drops, then advances the embedded
 * KuriKun, which draw places through the manager's KuriKunControl.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.ObserveCount;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;

public class Angel extends NoHitEnemy
{
	public static final int TYPE_NUMBER = 3;

	private ObserveCount count = new ObserveCount(90);

	public enum ANGELTYPE
	{
		ITEM, BURR, BOMB;

		/**
		 * Falls back to ITEM when no ordinal equals iType.
		 */
		public static ANGELTYPE getAngelType(int iType)
		{
			ANGELTYPE angelType = ANGELTYPE.ITEM;

			for (ANGELTYPE type : ANGELTYPE.values())
			{
				if (type.ordinal() == iType)
				{
					angelType = type;
					break;
				}
			}
			return angelType;
		}
	}

	private KuriKun m_angel;
	private ANGELTYPE m_angelType;

	public Angel()
	{
		super(Enemy.ENEMYTYPE.ANGEL);

		m_angel = new KuriKun("KURIKUN0");
		m_angelType = ANGELTYPE.getAngelType(MaronSlipsGame.randomInt(0, TYPE_NUMBER));

		// Retries until vtX is non-zero; a positive vtX starts at x = -40, otherwise at x = 1280.
		do
		{
			vtX = MaronSlipsGame.randomInt(0, 4) - 2;
			if (vtX > 0)
			{
				x = -40;
				y = 320;
			}
			else
			{
				x = 1280;
				y = 320;
			}
		} while (vtX == 0);
		m_angel.setAction(KuriKun.ACTION.BUTTERFLY);
	}

	@Override
	public void proc(GameObjectManage manage, ImageContainer container, SoundContainer soundContainer, VtInputManage inputManage)
	{
		// Moves twice vtX per frame, and removal checks the edge opposite the one the angel
		// started from.
		x += (vtX * 2);
		if (vtX > 0)
		{
			if (x > 1280)
			{
				setKill();
			}
		}
		else
		{
			if (x < -40)
			{
				setKill();
			}
		}

		if (count.sumCountWithReset())
		{
			switch (m_angelType)
			{
				case BURR:
					manage.addTask(new Burr(x, y));
					break;
				case ITEM:
					manage.addTask(new Item(x, y));
					break;
				case BOMB:
				{
					int iBomb = MaronSlipsGame.randomInt(0, MaronSlipsGame.gameLevel + 1);
					if (iBomb > 10)
					{
						iBomb = 10;
					}

					// An iBomb of 0 skips the loop, so 360 / iBomb is never evaluated with a zero
					// divisor.
					for (int i = 0; i < iBomb; i++)
					{
						// Places bombs on a radius-140 circle starting straight above (-90
						// degrees); iBomb = 4 gives an integer step of 90 and points (x, y-140),
						// (x+140, y), (x, y+140), (x-140, y).
						int iBombX = x + (int) (140.0 * Math.cos(Math.PI / 180 * ((360 / iBomb * i) - 90)));
						int iBombY = y + (int) (140.0 * Math.sin(Math.PI / 180 * ((360 / iBomb * i) - 90)));

						manage.addTask(new Item(iBombX, iBombY, Item.ITEMTYPE.BOMB));
					}
				}
					break;
			}
		}

		m_angel.proc(manage, container, soundContainer, inputManage);
	}

	@Override
	public void draw(GameObjectManage manage, ImageContainer container, Graphics2D d)
	{
		KuriKunControl control = (KuriKunControl) manage.getUserObject();

		if (control != null)
		{
			m_angel.drawX = control.calcDrawX(x);
			m_angel.drawY = control.calcDrawY(y);
			m_angel.draw(null, container, d);
		}
	}
}
