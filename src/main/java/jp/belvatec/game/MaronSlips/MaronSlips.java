/*
 * Starts the game and owns the window that all drawing goes through. main picks full-screen or
 * windowed mode from config.ini and the command-line flags, then builds the frame on the Swing
 * event thread. The constructor adds a canvas with a two-buffer BufferStrategy and can switch the
 * display to exclusive 640x480x16. It registers key and window listeners, creates the image and
 * sound containers and a scene manager that begins with BootScene, and starts a thread running
 * MaronSlipsProc. That thread reaches everything through the getters and polls isRunning; exit
 * clears the flag, waits for the thread, releases sound and screen, and ends the process.
 */
package jp.belvatec.game.MaronSlips;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.DisplayMode;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.io.FileReader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.belvatec.game.MaronSlips.GameEngine.GameSceneManage;
import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameScene.BootScene;
import jp.belvatec.util.input.VtInputManage;

public class MaronSlips extends JFrame implements FocusListener {
	public final static String SOFTWARE_NAME = "栗はすべる 2nd Season";
	public final static String SOFTWARE_VERSION = "1.00";

	/**
	 * Logical screen size and colour depth: the display mode in full-screen, the client area
	 * inside the borders in a window.
	 */
	public final static int SCREEN_WIDTH = 640;
	public final static int SCREEN_HEIGHT = 480;
	public final static int SCREEN_DEPTH = 16;
	/**
	 * Frame-rate targets; each loop's period is one second in nanoseconds divided by these,
	 * 1,000,000,000 / 60 = 16,666,666 ns.
	 */
	public final static int PROC_FPS = 60;
	public final static int DRAW_FPS = 60;
	/**
	 * Passed to createBufferStrategy: one back buffer to draw into plus the front buffer on
	 * screen.
	 */
	public final static int BUFFERSTRATEGY_COUNT = 2;

	/**
	 * Set by main's -d and -r flags; enables the fps overlay and the exit without confirmation.
	 */
	private static boolean m_isDebugMode = false;	// デバッグモードかどうか

	// スクリーン
	private static boolean m_isFullScreen = false;

	/**
	 * Stays null in windowed mode, which makes screenDispose a no-op.
	 */
	private GraphicsDevice m_gDevice = null; 			// GraphicsDevice
	private GraphicsPanel m_gPanel = null;					// BufferStrategy

	// 共通の入力・描画・音声・シーン管理オブジェクト
	private ImageContainer m_imageContainer;
	private SoundContainer m_soundContainer;
	private VtInputManage m_inputManage;
	private GameSceneManage m_sceneManage;

	// ゲームループ
	private Thread m_gameLoop;
	/**
	 * volatile because the loop thread polls it through isRunning while exit clears it from the
	 * event thread.
	 */
	volatile private boolean m_isRunning;

	public MaronSlips(boolean isFullScreen) throws Exception {
		super(SOFTWARE_NAME + " " + SOFTWARE_VERSION);

		// The screen changes only when the buffer strategy is shown, so system repaint requests
		// are ignored.
		setIgnoreRepaint(true);
		m_gPanel = new GraphicsPanel();
		add(m_gPanel, BorderLayout.CENTER);

		// フルスクリーンへ
		if (isFullScreen) {
			try {
				// initFullScreen runs before setVisible because setUndecorated is only allowed
				// while the frame is not yet displayable.
				if (	! initFullScreen(SCREEN_WIDTH, SCREEN_HEIGHT, SCREEN_DEPTH) )		throw new Exception("this computer isn't supporting fullscreen mode.");
			} catch (Exception e) {
				// A failure after the window went full-screen leaves full-screen and closes it again.
				screenDispose();
				throw e;
			}
		}
		setResizable(false);
		// Shown first because insets are only real once the frame has a native peer, and the
		// canvas must be displayable before createScreen can build its buffer strategy; adding the
		// insets keeps the drawable area at 640x480.
		setVisible(true);
		setSize(SCREEN_WIDTH + getInsets().left + getInsets().right,
				SCREEN_HEIGHT + getInsets().top + getInsets().bottom);
		if (!isFullScreen) setLocationRelativeTo(null);

		// ダブルバッファリングへ
		m_gPanel.createScreen();

		// 入力を有効化

		addFocusListener(this);
		// Esc takes the same exit path as the close button; super.keyPressed keeps the manager's
		// own key tracking.
		m_inputManage = new VtInputManage() {
			public void keyPressed(KeyEvent ke) {
				super.keyPressed(ke);
	             if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
	           		 MaronSlips.this.exit();
	             }
			}
		};
		// Keys are heard on the frame, so the frame must keep keyboard focus; the canvas gives
		// focus back in its focusGained.
		addKeyListener(m_inputManage);
		// Closing the window is routed through exit so the loop thread is stopped and a
		// confirmation can be shown.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				MaronSlips.this.exit();
			}
		} );

		// 共通の入力・描画・音声・シーン管理ハンドラを生成する
		m_imageContainer = new ImageContainer();
		m_soundContainer = new SoundContainer();

		// ゲームループを生成する
		m_gameLoop = new Thread(new MaronSlipsProc(this), "GameProc-Thread");
		// 最初のゲームシーンを生成する
		m_sceneManage = new GameSceneManage(new BootScene());
		// スレッドを起動する.
		m_isRunning = true;
		// Started last, after every field the loop reads through the getters is set and
		// m_isRunning is true; otherwise the loop would see null or stop at once.
		m_gameLoop.start();
	}

	/**
	 * フォーカスを喪失した際に、再度フォーカスをあてる
	 */
	public void focusGained(FocusEvent event) {
	}
	public void focusLost(FocusEvent event) {
		setFocusable(true);
	}

	/**
	 * Takes the default screen device, hides decorations and the cursor, then makes this frame the
	 * full-screen window and sets a 640x480, 16-bit mode; false means the caller must abort.
	 */
	private boolean initFullScreen(int w, int h, int bit) {
		m_gDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		setUndecorated(true);
		setShowCursor(false);
		if (!m_gDevice.isFullScreenSupported()) return false;
		m_gDevice.setFullScreenWindow(this);
        // By this point the window is already full-screen, so a false return here relies on the
        // caller's screenDispose to leave full-screen.
        if (! m_gDevice.isDisplayChangeSupported()) return false;
        DisplayMode disp = new DisplayMode(w, h, bit, DisplayMode.REFRESH_RATE_UNKNOWN);
        m_gDevice.setDisplayMode(disp);
        return true;
	}

	/**
	 * Disposes the device's full-screen window, then hands the screen back to the desktop.
	 */
	private void screenDispose() {
		if (m_gDevice != null) {
			Window w = m_gDevice.getFullScreenWindow();
		    if (w != null) {
		        w.dispose();
		    }
		    m_gDevice.setFullScreenWindow(null);
		}
	}

	/*
     * Hide the mouse cursor. The cursor is a 16x16 transparent image.
     */
    public void setShowCursor(boolean showCursor) {
        if (showCursor)
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        else {
            BufferedImage transparentCursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_4BYTE_ABGR);
            Graphics2D g = transparentCursorImg.createGraphics();
            g.setColor(new Color(0,0,0,0));
            g.fillRect(0, 0, 16, 16);
            g.dispose();
            Cursor transparentCursor = Toolkit
                    .getDefaultToolkit().createCustomCursor(
                            transparentCursorImg, new Point(0, 0), "HIDE");
            setCursor(transparentCursor);
        }
    }

	/**
	 * フレームバッファ描画クラス
	 *
	 */
	private class GraphicsPanel extends Canvas implements FocusListener {
		/**
		 * Null until createScreen runs, so updateScreen and getGraphics2D must not be used before
		 * the constructor reaches that call.
		 */
		private BufferStrategy bufferStrategy;

		// キーボードフォーカスを取得する
		public GraphicsPanel() {
			addFocusListener(this);
		}

		// ダブルバッファリングを生成する
		public void createScreen() {
			createBufferStrategy(BUFFERSTRATEGY_COUNT);
			bufferStrategy = getBufferStrategy();
		}

		// スクリーンを切り替える
		public void updateScreen() {
			// A lost back buffer is not shown; the strategy is rebuilt and that frame is dropped.
			// Toolkit.sync then flushes pending drawing to the display.
			if (! bufferStrategy.contentsLost()) {
				bufferStrategy.show();
			} else {
				// バッファを再構築する
				createScreen();
			}
			// 同期合わせ
			Toolkit.getDefaultToolkit().sync();
		}

		/**
		 * Returns null on a frame whose buffer was lost and rebuilt, so every caller must check
		 * for null and skip drawing.
		 */
		public Graphics2D getGraphics2D() {
			if (! bufferStrategy.contentsLost()) {
				return (Graphics2D) bufferStrategy.getDrawGraphics();
			} else {
				// バッファを再構築する
				createScreen();
			}
			return null;
		}

		/**
		 * キーボードフォーカスのちからを維持する
		 */
		public void focusGained(FocusEvent arg0) {
			// The canvas refuses focus once it gets it, so focus falls back to the frame that
			// holds the key listener.
			setFocusable(false);
		}
		public void focusLost(FocusEvent arg0) {
		}

	}

	/**
	 * スレッド生存判定
	 * @return
	 */
	public boolean isRunning() {
		return m_isRunning;
	}

	/**
	 * Graphics2Dを取得する
	 * @return
	 */
	public Graphics2D getGraphics2D() {
		return m_gPanel.getGraphics2D();
	}

	/**
	 * 画像ロードクラス
	 * @return
	 */
	public ImageContainer getImageContainer() {
		return m_imageContainer;
	}
	/**
	 * サウンドロードクラス
	 * @return
	 */
	public SoundContainer getSoundContainer() {
		return m_soundContainer;
	}

	/**
	 * 入力管理クラス
	 * @return
	 */
	public VtInputManage getInputManage() {
		return m_inputManage;
	}

	/**
	 * シーン管理クラス
	 * @return
	 */
	public GameSceneManage getSceneManage() {
		return m_sceneManage;
	}

	/**
	 * 画面描画
	 */
	public void updateScreen() {
		m_gPanel.updateScreen();
	}

	/**
	 * 終了処理
	 */
	private void exit() {
		// In full-screen or debug mode the game quits without asking.
		int result = JOptionPane.YES_OPTION;
		// Only a windowed, non-debug session asks for confirmation; any other answer than Yes
		// leaves the game running.
		if ( ! m_isFullScreen && ! MaronSlips.isDebugMode() ) {
			result = JOptionPane.showConfirmDialog(MaronSlips.this, "ゲームを終了しますか？",
		        	"確認", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE );
		}
		if (result == JOptionPane.YES_OPTION) {
			// Cleared first so the loop leaves its while condition at the end of its current pass.
			m_isRunning = false;
			// ゲームの終了処理
			try {
				if (m_gameLoop != null) {
					// Waits at most 2 seconds; if the loop is still running, teardown goes ahead
					// anyway.
					m_gameLoop.join(2000);
					m_gameLoop = null;
					m_soundContainer.stop();
					m_soundContainer.dispose();
			        screenDispose();
					dispose();
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			} finally {
				// Runs even when teardown throws, and also when m_gameLoop is already null.
				System.exit(0);
			}
		}
	}

	/**
	 * 起動
	 */
	public static void main(String[] args) {

		// グラフィックスの設定をconfig.iniから読み込む
		try {
			// The first character of ./config.ini picks the mode: '0' means windowed, anything
			// else full-screen; a missing or unreadable file means windowed.
			FileReader fr = new FileReader("./config.ini");
		    if ((char)fr.read() == '0') {
		    	m_isFullScreen = false;
		    } else {
		    	m_isFullScreen = true;
		    }
		    fr.close();
		} catch (Exception ex) {
			m_isFullScreen = false;
		}
		// Flags override the file and are applied in order, so with "-f -w" the later -w wins and
		// the game is windowed.
		for (int i = 0; i < args.length; i++ ) {
			if ( args[i].equals("-f") ) m_isFullScreen = true;
			if ( args[i].equals("-w") ) m_isFullScreen = false;
			if ( args[i].equals("-d") ) m_isDebugMode = true;
			if ( args[i].equals("-r") ) m_isDebugMode = false;
		}

		// LookAndFeelをシステムに合わせる
		try {
			// If the look and feel cannot be set, startup stops here and no window is created.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}

		// Swingを初期化する
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					new MaronSlips(m_isFullScreen);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	public static boolean isDebugMode() {
		return m_isDebugMode;
	}
}
