/*
 * Spawns a burr that grows, falls to the ground and then either turns into a Maron or lies there
 * fading out. The default constructor starts it small at a random forest spot; the positioned one
 * starts it ripe. One counter drives growth, the delay before falling and the fade. draw picks a
 * sprite cell by status and type and sets opacity from the remaining lifetime.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.ObserveCount;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;

public class Burr extends HitEnemy
{
	public static final int WIDTH = 60;
	public static final int HEIGHT = 60;

	public static final int FOREST_AREA_X_MIN = 60;
	public static final int FOREST_AREA_X_MAX = 1220;

	public static final int FOREST_AREA_Y_MIN = 0;
	public static final int FOREST_AREA_Y_MAX = 300;

	public static final int TYPE_NUMBER = 3;

	private ObserveCount count = new ObserveCount(60);

	public enum BURRTYPE
	{
		NORMAL, SILVER, GOLD;
		public static BURRTYPE getBurrType(int iType)
		{
			BURRTYPE burrType = BURRTYPE.NORMAL;

			for (BURRTYPE type : BURRTYPE.values())
			{
				if (type.ordinal() == iType)
				{
					burrType = type;
					break;
				}
			}
			return burrType;
		}
	};

	public enum BURRSTATUS
	{
		MIN, BIG, RIPE, NORMAL, SPLIT
	};

	private BURRTYPE m_burrType;
	private BURRSTATUS m_burrStatus;
	private BURRSTATUS m_burrFall;

	private int m_existTime;

	// コンストラクタ
	public Burr()
	{
		super(ENEMYTYPE.BURR);
		// Levels above 5 and above 10 widen the range passed to randomInt, letting later BURRTYPE
		// ordinals be chosen; getBurrType falls back to NORMAL for any unmatched value.
		if (MaronSlipsGame.gameLevel <= 5)
		{
			m_burrType = BURRTYPE.getBurrType(MaronSlipsGame.randomInt(0, 1));
		}
		else if (MaronSlipsGame.gameLevel <= 10)
		{
			m_burrType = BURRTYPE.getBurrType(MaronSlipsGame.randomInt(0, 2));
		}
		else
		{
			m_burrType = BURRTYPE.getBurrType(MaronSlipsGame.randomInt(0, TYPE_NUMBER));
		}
		m_burrStatus = BURRSTATUS.MIN;
		// About one burr in ten lies on the ground and fades (NORMAL); the rest split into a Maron
		// on landing (SPLIT).
		if (MaronSlipsGame.randomDouble() < 0.1)
		{
			m_burrFall = BURRSTATUS.NORMAL;
		}
		else
		{
			m_burrFall = BURRSTATUS.SPLIT;
		}

		vtX = 0;
		vtY = 0;
		x = MaronSlipsGame.randomInt(FOREST_AREA_X_MIN, FOREST_AREA_X_MAX);
		y = MaronSlipsGame.randomInt(FOREST_AREA_Y_MIN, FOREST_AREA_Y_MAX);
		// m_existTime counts down from 3 once the burr is grounded and sets draw opacity as
		// m_existTime / 3.
		m_existTime = 3;
	}

	/**
	 * Starts already RIPE at the given point, so it skips the growth stages; Angel drops burrs
	 * this way.
	 */
	public Burr(int x, int y)
	{
		super(ENEMYTYPE.BURR);
		if (MaronSlipsGame.gameLevel <= 5)
		{
			m_burrType = BURRTYPE.getBurrType(MaronSlipsGame.randomInt(0, 1));
		}
		else if (MaronSlipsGame.gameLevel <= 10)
		{
			m_burrType = BURRTYPE.getBurrType(MaronSlipsGame.randomInt(0, 2));
		}
		else
		{
			m_burrType = BURRTYPE.getBurrType(MaronSlipsGame.randomInt(0, TYPE_NUMBER));
		}
		m_burrStatus = BURRSTATUS.RIPE;
		if (MaronSlipsGame.randomDouble() < 0.1)
		{
			m_burrFall = BURRSTATUS.NORMAL;
		}
		else
		{
			m_burrFall = BURRSTATUS.SPLIT;
		}

		vtX = 0;
		vtY = 0;
		this.x = x;
		this.y = y;
		m_existTime = 3;
	}

	public BURRTYPE getBurrType()
	{
		return m_burrType;
	}

	public BURRSTATUS getBurrStatus()
	{
		return m_burrStatus;
	}

	// 行動制御
	@Override
	public void proc(GameObjectManage manage, ImageContainer container, SoundContainer soundContainer, VtInputManage inputManage)
	{

		final int GROUND_Y = 570;

		if (m_burrStatus == BURRSTATUS.RIPE)
		{
			if (vtY > 0)
			{
				if (y < GROUND_Y)
				{
					// Falls with a speed that rises by 1 each frame, clamped to GROUND_Y = 570 so
					// it never ends below the ground.
					y += vtY++;
					if (y > GROUND_Y)
					{
						y = GROUND_Y;
					}
				}
				else
				{
					if (count.sumCountWithReset())
					{
						m_existTime--;
					}

					// A SPLIT burr is replaced by a Maron on its first grounded frame; a NORMAL
					// burr stays until three counter periods have lowered m_existTime to 0.
					if (m_burrFall == BURRSTATUS.SPLIT)
					{
						//分裂
						manage.addTask(new Maron(x, y, Maron.MARONTYPE.cnvBurrType(m_burrType)));
						setKill();
					}
					else if (m_existTime <= 0)
					{
						setKill();
					}
				}
			}
			else
			{
				// A ripe burr with vtY still 0 waits one counter period, then vtY becomes 1 and it
				// starts falling.
				if (count.sumCountWithReset())
				{
					vtY++;
				}
			}
		}
		else
		{
			if (count.sumCountWithReset())
			{
				final int DANGER_Y = 160;

				// The Danger warning is added on the tick that turns BIG into RIPE, only for burrs
				// above y = 160. It is centred horizontally on the burr at y = 160 + 60 = 220.
				if ((y < DANGER_Y) && (m_burrStatus == BURRSTATUS.BIG))
				{
					manage.addTask(new Danger(x + (WIDTH / 2), DANGER_Y + HEIGHT));
				}

				// Within this class m_burrStatus only moves MIN to BIG to RIPE; NORMAL and SPLIT
				// serve as m_burrFall outcomes.
				switch (m_burrStatus)
				{
					case MIN:
						m_burrStatus = BURRSTATUS.BIG;
						break;
					case BIG:
						m_burrStatus = BURRSTATUS.RIPE;
						break;
				}
			}
		}

	}

	// 描画
	@Override
	public void draw(GameObjectManage manage, ImageContainer container, Graphics2D d)
	{
		KuriKunControl control = (KuriKunControl) manage.getUserObject();

		if (control != null)
		{
			drawX = control.calcDrawX(x);
			drawY = control.calcDrawY(y);

			// Opacity is 3/3, 2/3, then 1/3 as m_existTime falls; the composite is reset to 1.0
			// afterwards so later drawings are not faded.
			d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ((float) m_existTime / 3)));
			if (!container.isNull("BURR"))
			{
				// Sheet columns are status ordinals and rows are type ordinals, each cell 60 by
				// 60.
				d.drawImage(container.getImage("BURR").getImage(), drawX, drawY, drawX + WIDTH, drawY + HEIGHT, WIDTH * (0 + m_burrStatus.ordinal()), HEIGHT
						* (0 + m_burrType.ordinal()), WIDTH * (1 + m_burrStatus.ordinal()), HEIGHT * (1 + m_burrType.ordinal()), this);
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
