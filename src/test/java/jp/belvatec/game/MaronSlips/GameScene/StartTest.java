/*
 * Covers starting the game. Boot must load every sound and image listed in BootScene and register
 * the keys, Enter must skip the logo to the title, the title menu must wrap and start either mode,
 * and a full-screen start on a display without the mode must exit. The resource lists are read
 * from BootScene's private fields by reflection. Menu state is read from the pixels that
 * GameDriver drew on its off-screen screen.
 */
package jp.belvatec.game.MaronSlips.GameScene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import jp.belvatec.game.MaronSlips.GameDriver;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;

class StartTest {

	@Test
	void bootLoadsEverySoundAndImageRegistersTheKeysAndHandsOnToTheLogo() throws Exception {
		GameDriver game = GameDriver.booted();
		// Each entry's first element is the lookup key; its second is shown in the message when
		// the lookup is null.
		for (String[] entry : list("listSound")) {
			assertNotNull(game.sounds.getSound(entry[0]), entry[1]);
		}
		for (String[] entry : list("listImage")) {
			assertNotNull(game.images.getImage(entry[0]), entry[1]);
		}
		for (String key : new String[] { "KEY_SPACE", "KEY_ENTER", "KEY_UP", "KEY_LEFT", "KEY_DOWN", "KEY_RIGHT", "KEY_BSPACE" }) {
			assertNotNull(game.input.getInput(key), key);
		}
		assertInstanceOf(LogoScene.class, GameDriver.afterBoot());
	}

	/** On X11 the 640x480x16 mode is not listed, so a -f start fails after its window went full-screen. */
	@Test
	void aFailedFullScreenStartLeavesNoWindowBehind() throws Exception {
		// Skipped where Xvfb cannot run; the one-second sleep below gives the X server time to
		// open display :57 before the game connects.
		assumeTrue(new File("/usr/bin/Xvfb").canExecute(), "needs Xvfb");
		Process xvfb = new ProcessBuilder("/usr/bin/Xvfb", ":57", "-screen", "0", "1024x768x24").start();
		Process game = null;
		try {
			Thread.sleep(1000);
			ProcessBuilder start = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
					"-cp", System.getProperty("java.class.path"), MaronSlips.class.getName(), "-f");
			start.environment().put("DISPLAY", ":57");
			game = start.redirectErrorStream(true).start();
			// The process must end within 20 seconds, and its merged output must name the invalid
			// display mode.
			assertTrue(game.waitFor(20, TimeUnit.SECONDS), "the game still runs");
			assertTrue(new String(game.getInputStream().readAllBytes()).contains("Invalid display mode"));
		} finally {
			// Both processes are ended, and waitFor leaves no X server running after the test.
			if (game != null) game.destroyForcibly();
			xvfb.destroy();
			xvfb.waitFor();
		}
	}

	@Test
	void enterSkipsTheLogoToTheTitle() throws Exception {
		GameDriver game = GameDriver.booted().start(new LogoScene());
		// One frame runs first so the logo is under way before Enter.
		game.frame();
		game.press(KeyEvent.VK_ENTER);
		assertInstanceOf(TitleScene.class, game.scene());
	}

	@Test
	void titleMenuWrapsOverThreeItemsAndStartsBothGames() throws Exception {
		// With firstBoot true only three items are shown, so Up from item 0 wraps to item 2.
		MaronSlipsGame.firstBoot = true;
		GameDriver game = GameDriver.booted().start(new TitleScene());
		game.frame();
		assertEquals(0, highlightedItem(game));
		game.press(KeyEvent.VK_UP);
		assertEquals(2, highlightedItem(game));
		game.press(KeyEvent.VK_DOWN);
		assertEquals(0, highlightedItem(game));
		game.press(KeyEvent.VK_DOWN);
		game.press(KeyEvent.VK_DOWN);
		assertEquals(2, highlightedItem(game));
		game.press(KeyEvent.VK_DOWN);
		assertEquals(0, highlightedItem(game));
		game.press(KeyEvent.VK_ENTER);
		// waitUntil paces frames in real time, because the title waits on its timers before the
		// game scene appears.
		game.waitUntil(() -> game.scene() instanceof TimeLimitMode, 5000);

		game.start(new TitleScene());
		game.press(KeyEvent.VK_DOWN);
		game.press(KeyEvent.VK_ENTER);
		game.waitUntil(() -> game.scene() instanceof SurvivalMode, 5000);
	}

	/** The item under TitleScene's translucent white highlight, or -1. */
	static int highlightedItem(GameDriver game) {
		for (int i = 0; i < 4; i++) {
			// Items start at y 240 and are 48 pixels apart; any non-black pixel at x 300, 10 below
			// an item's top, marks the highlight. Item 2, for example, is sampled at y 346.
			if ((game.screen.getRGB(300, 192 + 48 * (i + 1) + 10) & 0xFFFFFF) != 0) return i;
		}
		return -1;
	}

	private static String[][] list(String name) throws Exception {
		Field field = BootScene.class.getDeclaredField(name);
		field.setAccessible(true);
		// A new BootScene is made only to read the instance field.
		return (String[][]) field.get(new BootScene());
	}
}
