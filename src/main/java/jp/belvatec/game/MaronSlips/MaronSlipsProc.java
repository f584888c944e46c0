/*
 * Runs the main game loop started by MaronSlips, paced to PROC_FPS while isRunning is true. Each
 * pass runs the current scene's logic with the shared containers, input and scene manager,
 * advances the input status, and applies any scene change. It then draws, adds the debug fps
 * readouts, shows the buffer and sleeps off the rest of the frame, using the same timing scheme as
 * MaronSlipsDraw. The loop rate it measures is kept in a static field for the overlay.
 */
package jp.belvatec.game.MaronSlips;

import java.awt.Color;
import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.GameScene;

public class MaronSlipsProc implements Runnable {
	MaronSlips application;

	// 物理演算用
	private static volatile double procfps = 0.0;				// FPS情報
	/**
	 * 1,000,000,000 / 60 = 16,666,666 ns.
	 */
	private final long PERIOD = 1000000000L / MaronSlips.PROC_FPS;				// 1フレームの周期 : ナノ秒

	public MaronSlipsProc(MaronSlips application) {
		this.application = application;
	}

	/**
	 * FPSを取得する
	 * @return
	 */
	public static double getProcFPS() {
		return procfps;
	}

	/**
	 * ゲームループ
	 */
	public void run() {
		final long FPSCOUNT = MaronSlips.PROC_FPS;
		long beforeTime = System.nanoTime();
		long now = System.nanoTime();
		long subTime = System.nanoTime();
		long count = 0;
		long miss = 0;

		int yieldCount = 0;

		while (application.isRunning()) {

			// 演算
			GameScene scene = application.getSceneManage().getScene();
			if (scene != null) {
				scene.proc(application.getImageContainer(), application.getSoundContainer(), application.getInputManage(), application.getSceneManage());
				// Input status moves on only after the scene has read it, and only when a scene
				// exists; changeScene runs next.
				application.getInputManage().updateInputStatus();
			}
			// シーンチェンジ判断
			application.getSceneManage().changeScene();


			// 描画
			Graphics2D g = application.getGraphics2D();
			if (g != null) {
				// ゲームシーン描画
				if (scene != null) {
					// Draws the scene taken before changeScene, so the pass that switches scenes
					// still shows the old one.
					scene.draw(application.getImageContainer(), g);
				}
				g.dispose();
			}

			// デバッグモード描画
			if ( MaronSlips.isDebugMode() ) {
				// バッファリング
				g =application.getGraphics2D();
				if (g != null) {
					// fpsを描画
					g.setColor(new Color(0xFFAA00));
					g.drawString("GPU fps : " + String.format("%.1f", MaronSlipsDraw.getDrawFPS()) + " / " + MaronSlips.DRAW_FPS +".0", 20, 20);
					g.drawString("CPU fps : " + String.format("%.1f", MaronSlipsProc.getProcFPS()) + " / " + MaronSlips.PROC_FPS +".0", 20, 40);
					g.dispose();
				}
			}

			// 画面を切り替える
			application.updateScreen();

	    	// 最後に画面転送を余裕にする為にスリープ
			now = System.nanoTime();
			// Subtracting miss shortens this sleep by the previous oversleep; a negative result
			// means the frame ran late.
			long sleepTime = PERIOD - (now - beforeTime) - miss;

			if (sleepTime >= 0) {
				try {
					// Truncated to whole ms: 12,400,000 ns left sleeps 12 ms.
					Thread.sleep(sleepTime / 1000000L);
				} catch (Exception e) { e.printStackTrace(); }
				miss = System.nanoTime() - now - sleepTime;
			} else {
				miss = 0;
				if (++yieldCount >= 16) {
					Thread.yield();
					yieldCount = 0;
				}
			}
			beforeTime = System.nanoTime();

			if ( ++count >= FPSCOUNT ) {
				// Over 60 passes, 1.05 s gives 17,500,000 ns each, which is about 57.1 fps.
				procfps  = 1000000000.0 / ( (System.nanoTime() - subTime) / FPSCOUNT );
				subTime = System.nanoTime();
				count = 0;
			}
		}
	}
}
