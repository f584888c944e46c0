/*
 * Shows the online ranking as six pages of five rows, fetched once through HttpReadRecode; the
 * selected row's stored replay can be started. proc fetches on its second call, so draw has
 * already shown the connecting message once. After that, proc handles the cursor, page, replay and
 * exit keys. draw shows the connecting message, the current page, or a failure message when the
 * fetch gave null. Enter returns to LogoScene.
 */
package jp.belvatec.game.MaronSlips.GameScene;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import jp.belvatec.game.MaronSlips.GameEngine.GameSceneManage;
import jp.belvatec.game.MaronSlips.GameEngine.HttpReadRecode;
import jp.belvatec.game.MaronSlips.GameEngine.HttpRegistRecodeTool;
import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;
import jp.belvatec.util.input.VtInputStatus;

/**
 * ランキング表示
 *
 */
public class ReadRecodeScene extends BasicScene
{
	public final int HELP_WIDTH = 480;
	public final int HELP_HEIGHT = 30;

	/**
	 * Null both before the fetch and after a failed fetch; isSync tells the two apart.
	 */
	private ArrayList<HttpReadRecode.SCOREINFO> m_aryScoreList;

	private boolean isSync = false;
	// 選択行
	private int select = 0;
	// 表示テーブル
	private int table = 0;
	// アニメーション
	private int anime = 0;

	public ReadRecodeScene()
	{
		m_aryScoreList = null;
	}

	@Override
	public void proc(ImageContainer image, SoundContainer sounds, VtInputManage input, GameSceneManage manage)
	{
		if (!isSync)
		{
			// １回描写を通してから接続開始
			if (anime != 0)
			{
				HttpReadRecode now = new HttpReadRecode();
				isSync = true;
				m_aryScoreList = now.getScoreList();
			}
		}
		else if (m_aryScoreList != null)
		{
			// カーソル移動
			if (input.getInput("KEY_UP").getInputStatus() == VtInputStatus.PUSH_KEY)
			{
				if (select > 0)
				{
					select--;
				}
			}
			// カーソル移動
			if (input.getInput("KEY_DOWN").getInputStatus() == VtInputStatus.PUSH_KEY)
			{
				if (select < 4)
				{
					select++;
				}
			}
			// 表を切り替え
			if (input.getInput("KEY_LEFT").getInputStatus() == VtInputStatus.PUSH_KEY)
			{
				if (table > 0)
				{
					table--;
				}
			}
			// 表を切り替え
			if (input.getInput("KEY_RIGHT").getInputStatus() == VtInputStatus.PUSH_KEY)
			{
				// Six pages of five rows, so the reachable ranks are 1 to 30.
				if (table < 5)
				{
					table++;
				}
			}
			// リプレイ表示
			if (input.getInput("KEY_SPACE").getInputStatus() == VtInputStatus.PUSH_KEY && !sounds.getSound("SE04").isPlaying())
			{
				sounds.getSound("SE04").play();
				// Index is page * 5 + row: page 2, row 3 gives 13, shown as rank 14.
				HttpRegistRecodeTool.REPLAYINFO replay = HttpRegistRecodeTool.getReplay(table * 5 + select);
				if (replay != null)
				{
					// データがある
					if (replay.seed > 0 && !replay.data.equals("NULL"))
					{
						// リプレイのシードで初期化
						MaronSlipsGame.initialize(replay.seed);
						manage.setScene(new ReplayMode(FieldScene.GAMEMODE.REPLAY, replay));
					}
				}
			}
		}
		// エンターでキャンセル
		if (input.getInput("KEY_ENTER").getInputStatus() == VtInputStatus.PUSH_KEY && !sounds.getSound("SE04").isPlaying())
		{
			sounds.getSound("SE04").play();
			manage.setScene(new LogoScene());
		}
		// Advances 2 per frame through 0..358. draw reads it as degrees for the arrows' bob, and
		// any non-zero value shows that a frame has passed.
		anime = (anime + 2) % 360;

	}

	@Override
	public void draw(ImageContainer images, Graphics2D g)
	{
		g.setColor(new Color(0));
		g.fillRect(0, 0, MaronSlips.SCREEN_WIDTH, MaronSlips.SCREEN_HEIGHT);
		if (!isSync)
		{
			g.setColor(new Color(0xFFFFFF));
			g.drawString("ランキングサーバに接続しています ...", 10, 460);
		}
		else if (m_aryScoreList != null)
		{
			// 表の表示
			for (int i = 1; i <= 5; i++)
			{
				int now = table * 5 + (i - 1);
				// Row i shows list entry page * 5 + i - 1. Rows past the end of the list still get
				// a rank number and a line.
				if (m_aryScoreList.size() > now)
				{
					HttpReadRecode.SCOREINFO recode = m_aryScoreList.get(now);
					// 名前
					if (select + 1 == i)
					{
						// Rows sit at y 75, 150 ... 375, each underlined 25 pixels lower; the
						// selected row uses FONT9 and a red line.
						drawImgString(55 + 5 * 4, 25 * i * 3, " " + recode.name, "FONT9", images, g);
						drawImgString(375, 25 * i * 3, " " + recode.score, "FONT9", images, g);
					}
					else
					{
						drawImgString(55 + 5 * 4, 25 * i * 3, " " + recode.name, "FONT8", images, g);
						drawImgString(375, 25 * i * 3, " " + recode.score, "FONT8", images, g);
					}
				}
				if (select + 1 == i)
				{
					// ランキングな奴
					drawImgString(25, 25 * i * 3, "" + (now + 1), "FONT9", images, g);
					g.setColor(new Color(0xFF0000));
				}
				else
				{
					drawImgString(25, 25 * i * 3, "" + (now + 1), "FONT8", images, g);
					g.setColor(new Color(0xFFFFFF));
				}
				g.drawLine(25, 25 * (i * 3 + 1), MaronSlips.SCREEN_WIDTH - 25, 25 * (i * 3 + 1));
			}
			// 左右矢印
			int leftY = 450;
			int rightY = 450;
			// The sine of anime in degrees (pi taken as 3.14) swings each arrow by up to 10
			// pixels: the left between 15 and 35, the right between 555 and 575.
			int leftX = 25 + (int) (10 * Math.sin((3.14 / 180) * anime));
			int rightX = 565 - (int) (10 * Math.sin((3.14 / 180) * anime));
			if (table > 0)
			{
				drawImgString(leftX, leftY, "<<", "FONT8", images, g);
			}
			if (table < 5)
			{
				drawImgString(rightX, rightY, ">>", "FONT8", images, g);
			}
			if (!images.isNull("HELP"))
			{
				int dst_x = 80;
				int dst_y = 435;
				// Copies the second 30-pixel strip of HELP (source y 30 to 60); RegistRecodeScene
				// uses the first strip.
				g.drawImage(images.getImage("HELP").getImage(), dst_x, dst_y, dst_x + HELP_WIDTH, dst_y + HELP_HEIGHT,
						0, HELP_HEIGHT, HELP_WIDTH, HELP_HEIGHT * 2, this);
			}
		}
		else
		{
			g.setColor(new Color(0xFFFFFF));
			g.drawString("ランキングサーバの接続に失敗しました ...", 10, 460);
		}
	}
}
