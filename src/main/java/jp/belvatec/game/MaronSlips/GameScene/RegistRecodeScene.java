/*
 * Lets the player type a name and submit a score to the online ranking. The first proc call only
 * sets showNowLoading, so draw shows the connecting message. The next call asks
 * HttpRegistRecodeTool for the score's rank, up to 10 tries, and goes back to LogoScene on
 * failure. From then on, proc moves a cursor over a grid of digits, letters, symbols and the BS
 * and END commands. Confirming END sends the name with level, score, replay and seed, then returns
 * to LogoScene whether or not the score was stored.
 */
package jp.belvatec.game.MaronSlips.GameScene;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.GameSceneManage;
import jp.belvatec.game.MaronSlips.GameEngine.HttpRegistRecodeTool;
import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.util.input.VtInputManage;
import jp.belvatec.util.input.VtInputStatus;
import jp.belvatec.util.timer.VtTimer;

/**
 * @brief ランキングにスコアを登録する
 *
 */
public class RegistRecodeScene extends BasicScene
{
	/// 文字列配列の最大値
	public static final int MAX_NAME = 10;
	/// 文字列配列の最小値
	public static final int MIN_NAME = 0;
	/// 1行の文字数
	public static final int CHARACTER_LINE = 20;
	/// 文字ではないが入力してもらうコマンドたち
	public static final int CHARACTER_BS = 127;
	/// 文字ではないが入力してもらうコマンドたち
	public static final int CHARACTER_END = 128;
	/// 表示位置
	public static final int RANK_X = 320;
	public static final int RANK_Y = 35;
	/// ロゴやメッセージのサイズ
	public static final int MESSAGE_WIDTH = 640;
	public static final int MESSAGE_HEIGHT = 120;
	/// フォントのサイズ
	public static final int FONT_WIDTH = 25;
	/**
	 * FONT8 cells in draw are 25 pixels tall; FONT_HEIGHT only sizes the FONT10 rank digits.
	 */
	public static final int FONT_HEIGHT = 40;

	public final int HELP_WIDTH = 530;
	public final int HELP_HEIGHT = 30;

	/// 入力を許可する記号とコマンド
	public static final char[] PERMIT_CHARACTER = {
			' ', '!', '#', '(', ')', '*', '-', ';', '<', '>', '?', '@', '[', ']', '^', '_', '|', '~',
			CHARACTER_BS, CHARACTER_END
	};
	/// 選択位置の最大値
	public static final int CHARACTER_MAX = 'Z' - 'A' + 'z' - 'a' + '9' - '0' + PERMIT_CHARACTER.length + 2;
	/// 選択された文字
	private int m_selected = 0;
	/// 入力された文字数
	private int m_inputed = 0;

	private String m_replay;
	private long m_seed;
	private int m_level;
	private int m_score;
	/**
	 * Zero-based rank from the server, -1 until fetched; draw shows it plus one.
	 */
	private int m_ranks;

	private char m_name[] = new char[MAX_NAME];
	/**
	 * Auto-repeat rate: a held arrow key moves the cursor at most one step each time this timer
	 * passes.
	 */
	private VtTimer m_wait = new VtTimer(75);
	private boolean showNowLoading = false;

	public RegistRecodeScene(int level, int score, long seed, String replay)
	{
		this.m_level = level;
		this.m_score = score;
		this.m_seed = seed;
		this.m_replay = replay;
		this.m_ranks = -1;
	}

	/**
	 * Selection index layout: 0..9 are digits, 10..35 are 'A'..'Z', 36..61 are 'a'..'z', and 62
	 * onward are PERMIT_CHARACTER. CHARACTER_MAX is 25+25+9+20+2 = 81, the END command; 80 is BS
	 * and 79 the last symbol. For example, 12 gives 'C' and 40 gives 'e'.
	 */
	private char getSelectedChar(int select)
	{
		boolean isnum = select < '9' - '0' + 1;
		boolean isBigChar = select < 'Z' - 'A' + 1 + '9' - '0' + 1;
		boolean isSmallchar = select < 'z' - 'a' + 1 + 'Z' - 'A' + 1 + '9' - '0' + 1; // 'z' - 'a' = 'Z' - 'A'
		if (isnum)
		{
			// アラビア数字
			return (char) ('0' + select);
		}
		else if (isBigChar)
		{
			// 英字大文字
			return (char) ('A' + (select - ('9' - '0' + 1)));
		}
		else if (isSmallchar)
		{
			// 英字小文字
			return (char) ('a' + (select - ('9' - '0' + 1) - ('Z' - 'A' + 1)));
		}
		// Indexes 62 and up land here; proc never passes 80 (BS) or 81 (END), since it handles
		// those itself.
		return PERMIT_CHARACTER[select - ('9' - '0' + 1) - ('Z' - 'A' + 1) - ('z' - 'a' + 1)];
	}

	@Override
	public void proc(ImageContainer image, SoundContainer sounds, VtInputManage input, GameSceneManage manage)
	{

		if (m_ranks < 0)
		{
			if (showNowLoading)
			{
				// リトライは10回まで
				for (int retry = 0; retry < 10; retry++)
				{
					// Tries the lookup up to 10 times in the same frame and stops at the first
					// non-negative index.
					this.m_ranks = HttpRegistRecodeTool.getRecodeIndex(this.m_score);
					if (this.m_ranks >= 0)
					{
						// 取得できたのでループを抜ける
						break;
					}
				}
				// 取得できなければ戻る
				if (this.m_ranks < 0)
				{
					manage.setScene(new LogoScene());
				}
			}
			// １回描写を通す
			showNowLoading = true;
		}
		else
		{
			// Arrows are read as held, and only when m_wait passes, so holding a key repeats the
			// move.
			if (m_wait.isPassingReset())
			{
				// 入力
				if (input.getInput("KEY_LEFT").getInputStatus() == VtInputStatus.HOLD_KEY)
				{
					if (m_selected > 0)
					{
						m_selected--;
					}
				}
				if (input.getInput("KEY_RIGHT").getInputStatus() == VtInputStatus.HOLD_KEY)
				{
					if (m_selected < CHARACTER_MAX)
					{
						m_selected++;
					}
				}
				if (input.getInput("KEY_UP").getInputStatus() == VtInputStatus.HOLD_KEY)
				{
					// Up and down jump a whole row of 20 and are refused when the target falls
					// outside 0..81: from 70, down would give 90, so the cursor stays.
					if ((m_selected - CHARACTER_LINE) >= 0)
					{
						m_selected = m_selected - CHARACTER_LINE;
					}
				}
				if (input.getInput("KEY_DOWN").getInputStatus() == VtInputStatus.HOLD_KEY)
				{
					if ((m_selected + CHARACTER_LINE) <= CHARACTER_MAX)
					{
						m_selected = m_selected + CHARACTER_LINE;
					}
				}
			}
			// バックスペース
			if (input.getInput("KEY_BSPACE").getInputStatus() == VtInputStatus.PUSH_KEY)
			{
				if (m_inputed > 0)
				{
					// 入力しているなら消す
					m_name[--m_inputed] = ' ';
				}
			}
			if (input.getInput("KEY_ENTER").getInputStatus() == VtInputStatus.PUSH_KEY
					|| input.getInput("KEY_SPACE").getInputStatus() == VtInputStatus.PUSH_KEY)
			{
				// 選択された文字を挿入
				if (m_selected <= (CHARACTER_MAX - 2))
				{
					if (m_inputed < MAX_NAME)
					{
						m_name[m_inputed++] = getSelectedChar(m_selected);
					}
					// After the tenth char the cursor jumps to END, so the next confirm submits.
					if (m_inputed == MAX_NAME)
					{
						// カーソルを終了に
						m_selected = CHARACTER_MAX;
					}
				}
				// １文字消す
				else if (m_selected <= (CHARACTER_MAX - 1))
				{
					if (m_inputed > 0)
					{
						m_name[--m_inputed] = ' ';
					}
				}
				else if (m_selected <= (CHARACTER_MAX - 0))
				{
					// 書き込んでない場合はNONAME
					if (m_inputed == 0)
					{
						m_name[0] = 'N';
						m_name[1] = 'o';
						m_name[2] = 'N';
						m_name[3] = 'a';
						m_name[4] = 'm';
						m_name[5] = 'e';
						m_inputed = 6;
					}
					// 成功してもしなくても戻す（リトライは10回まで）
					for (int retry = 0; retry < 10; retry++)
					{
						// Sends only the first m_inputed chars, with the seed as a decimal string.
						if (HttpRegistRecodeTool.registRecode(new String(m_name, 0, m_inputed), this.m_level, this.m_score, m_replay, Long.toString(m_seed)))
						{
							// 登録できたのでループを抜ける
							break;
						}
					}

					// Reached after ten failed tries as well as after a success.
					manage.setScene(new LogoScene());
				}

			}
		}
	}

	@Override
	public void draw(ImageContainer images, Graphics2D g)
	{
		g.setColor(new Color(0));
		g.fillRect(0, 0, MaronSlips.SCREEN_WIDTH, MaronSlips.SCREEN_HEIGHT);
		// フォントの色を白にしておく
		g.setColor(new Color(0xFFFFFF));
		if (this.m_ranks < 0)
		{
			g.drawString("ランキングサーバに接続しています ...", 10, 460);
		}
		else
		{
			if (!images.isNull("FONT10"))
			{
				g.drawImage(images.getImage("FONT10").getImage(), 0, 0, MESSAGE_WIDTH, MESSAGE_HEIGHT, 0, 0, MESSAGE_WIDTH, MESSAGE_HEIGHT, this);
				// %2d pads to two chars, so rank 12 draws digits 1 and 2. Digit d is cut from
				// FONT10 at x 25 * d, y 120, just below the 640x120 message area.
				String ranksStr = String.format("%2d", this.m_ranks + 1);
				for (int i = 0; i < ranksStr.length(); i++)
				{
					int font = ranksStr.charAt(i) - '0';
					g.drawImage(images.getImage("FONT10").getImage(), RANK_X + FONT_WIDTH * i, 25, RANK_X + (FONT_WIDTH * (i + 1)),
							25 + FONT_HEIGHT, (font % CHARACTER_LINE) * FONT_WIDTH, ((font / CHARACTER_LINE) * FONT_HEIGHT + MESSAGE_HEIGHT),
							(font % CHARACTER_LINE + 1) * FONT_WIDTH, (font / CHARACTER_LINE + 1) * FONT_HEIGHT + MESSAGE_HEIGHT, this);
				}
			}
			if (!images.isNull("FONT8"))
			{
				int idx = 0;
				// アルファベット、アラビア数字(数字記号)
				for (int ctr = 0; ctr < 255; ctr++)
				{
					// Walks ASCII in order, so digits, then upper case, then lower case take
					// indexes 0..61, the order getSelectedChar uses.
					if ((ctr >= '0' && ctr <= '9') || (ctr >= 'A' && ctr <= 'Z') || (ctr >= 'a' && ctr <= 'z'))
					{
						// 20行を表示する
						int x = (20 + 30 * (idx % 20));
						int y = (20 + 30 * (idx / 20) + 100);
						int ascii = (ctr - 0x20);
						int x2 = (20 + 30 * (idx % 20)) + FONT_WIDTH;
						int y2 = (20 + 30 * (idx / 20)) + 100 + 25;
						// FONT8 is read as a 20-column grid of 25x25 glyphs starting at ASCII
						// 0x20. For example, 'A' (65) is glyph 33, at column 13, row 1, source x
						// 325, y 25.
						int asciix = (ascii % CHARACTER_LINE) * FONT_WIDTH;
						int asciiy = (ascii / CHARACTER_LINE) * 25;
						int asciix2 = (ascii % CHARACTER_LINE + 1) * FONT_WIDTH;
						int asciiy2 = (ascii / CHARACTER_LINE + 1) * 25;
						g.drawImage(images.getImage("FONT8").getImage(), x, y, x2, y2, asciix, asciiy, asciix2, asciiy2, this);
						idx++;
					}
				}
				// 入力を許可されている記号
				for (int i = 0; i < PERMIT_CHARACTER.length; i++)
				{
					// 20行を表示する
					int x = (20 + 30 * (idx % 20));
					int y = (20 + 30 * (idx / 20) + 100);
					// Symbols and commands continue from index 62; BS (127) and END (128) map to
					// glyphs 95 and 96, on row 4.
					int ascii = (PERMIT_CHARACTER[i] - 0x20);
					int x2 = (20 + 30 * (idx % 20)) + FONT_WIDTH;
					int y2 = (20 + 30 * (idx / 20)) + 100 + 25;
					int asciix = (ascii % CHARACTER_LINE) * FONT_WIDTH;
					int asciiy = (ascii / CHARACTER_LINE) * 25;
					int asciix2 = (ascii % CHARACTER_LINE + 1) * FONT_WIDTH;
					int asciiy2 = (ascii / CHARACTER_LINE + 1) * 25;
					g.drawImage(images.getImage("FONT8").getImage(), x, y, x2, y2, asciix, asciiy, asciix2, asciiy2, this);
					idx++;
				}
				// カーソルの表示をラインな感じで妥協
				int x = (20 + 30 * (m_selected % 20));
				int y = (20 + 30 * (m_selected / 20) + 100);
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
				g.fillRect(x, y, FONT_WIDTH, 25);
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
			}
			// The name row is 10 cells of 25 pixels, centred across the screen at y 350.
			int X = (MaronSlips.SCREEN_WIDTH - (FONT_WIDTH * MAX_NAME)) / 2;
			int endX = X + (FONT_WIDTH * MAX_NAME);
			int Y = 350;
			// 入力された文字
			g.drawLine(X, Y + 25, endX, Y + 25);
			drawImgString(X, Y, new String(m_name), "FONT8", images, g);
			if (m_inputed < MAX_NAME)
			{
				// Marks the next free slot; hidden once the name is full.
				int icX = X + FONT_WIDTH * m_inputed;
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
				g.fillRect(icX, Y, FONT_WIDTH, 25);
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
			}
			if (!images.isNull("HELP"))
			{
				int dst_x = 55;
				int dst_y = 435;
				// Copies the first 30-pixel strip of HELP.
				g.drawImage(images.getImage("HELP").getImage(), dst_x, dst_y, dst_x + HELP_WIDTH, dst_y + HELP_HEIGHT,
						0,
						0,
						HELP_WIDTH, HELP_HEIGHT, this);
			}
		}
	}
}
