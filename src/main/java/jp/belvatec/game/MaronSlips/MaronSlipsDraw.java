/*
 * Runs a render-only loop paced to DRAW_FPS while MaronSlips.isRunning is true. Each pass draws
 * the current scene into the back buffer, adds the two fps readouts in debug mode, shows the
 * buffer, then sleeps off the rest of the frame. The rate it measures is kept in a static field
 * that the debug overlays read.
 */
package jp.belvatec.game.MaronSlips;

import java.awt.Color;
import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.GameScene;

public class MaronSlipsDraw implements Runnable {
	MaronSlips application;

	// 画面描画用
	private static volatile double drawfps = 0.0;
	/**
	 * 1,000,000,000 / 60 = 16,666,666 ns per frame.
	 */
	private final long PERIOD = 1000000000L / MaronSlips.DRAW_FPS;

	public MaronSlipsDraw(MaronSlips application) {
		this.application = application;
	}

	/**
	 * FPSを取得する
	 * @return
	 */
	public static double getDrawFPS() {
		return drawfps;
	}

	/**
	 * ゲームループ
	 */
	// FPS情報の取得向け
	public void run() {
		final long FPSCOUNT = MaronSlips.DRAW_FPS;
		long beforeTime = System.nanoTime();
		long now = System.nanoTime();
		long subTime = System.nanoTime();
		long count = 0;
		long miss = 0;

		int yieldCount = 0;

		while (application.isRunning()) {
			// 描画
			Graphics2D g = application.getGraphics2D();
			// Null means the back buffer was lost and rebuilt this pass, so the frame is skipped.
			if (g != null) {
				// ゲームシーン描画
				GameScene scene = application.getSceneManage().getScene();
				if (scene != null) {
					scene.draw(application.getImageContainer(), g);
				}
				g.dispose();
			}

			// デバッグモード描画
			if ( MaronSlips.isDebugMode() ) {
				// バッファリング
				g =application.getGraphics2D();
				// A second Graphics taken after the scene, so the text lands on top of it.
				if (g != null) {
					// fpsを描画
					g.setColor(new Color(0xFFAA00));
					g.drawString("GPU fps : " + String.format("%.1f", MaronSlipsDraw.getDrawFPS()) + " / " + MaronSlips.DRAW_FPS +".0", 20, 20);
					g.drawString("CPU fps : " + String.format("%.1f", MaronSlipsProc.getProcFPS()) + " / " + MaronSlips.PROC_FPS +".0", 20, 40);
					g.dispose();
				}
			}

			application.updateScreen();

	    	// 最後に画面転送を余裕にする為にスリープ
			now = System.nanoTime();
			// The oversleep of the previous pass (miss) is subtracted so the average frame length
			// stays near PERIOD.
			long sleepTime = PERIOD - (now - beforeTime) - miss;

			if (sleepTime >= 0) {
				try {
					// Whole milliseconds only: 9,800,000 ns left sleeps 9 ms.
					Thread.sleep(sleepTime / 1000000L);
				} catch (Exception e) { e.printStackTrace(); }
				// How much longer the sleep lasted than asked, carried into the next pass.
				miss = System.nanoTime() - now - sleepTime;
			} else {
				miss = 0;
				// When frames run late there is no sleep; every 16th late frame yields so other
				// threads still get CPU time.
				if (++yieldCount >= 16) {
					Thread.yield();
					yieldCount = 0;
				}
			}
			beforeTime = System.nanoTime();

			if ( ++count >= FPSCOUNT ) {
				// Average frame time over 60 frames turned into a rate: 60 frames in 1.02 s gives
				// 17,000,000 ns each and about 58.8 fps.
				drawfps  = 1000000000.0 / ( (System.nanoTime() - subTime) / FPSCOUNT );
				subTime = System.nanoTime();
				count = 0;
			}
		}
	}
}
