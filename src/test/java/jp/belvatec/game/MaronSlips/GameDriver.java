package jp.belvatec.game.MaronSlips;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import jp.belvatec.game.MaronSlips.GameEngine.GameScene;
import jp.belvatec.game.MaronSlips.GameEngine.GameSceneManage;
import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameScene.BootScene;
import jp.belvatec.util.input.VtInputManage;

/**
 * Runs scenes frame by frame as MaronSlipsProc does (proc, input update, scene change, draw), with
 * real containers and input, drawing on an off-screen 640x480 image. The first use boots through
 * BootScene; that booted driver is shared by all tests, as its sounds hold open lines.
 */
public class GameDriver {
	private static GameDriver s_booted;
	private static GameScene s_afterBoot;

	public final ImageContainer images = new ImageContainer();
	public final SoundContainer sounds = new SoundContainer();
	public final VtInputManage input = new VtInputManage();
	public final GameSceneManage scenes = new GameSceneManage(new BootScene());
	public final BufferedImage screen = new BufferedImage(MaronSlips.SCREEN_WIDTH, MaronSlips.SCREEN_HEIGHT, BufferedImage.TYPE_INT_RGB);
	private final Component source = new Component() {};

	public static synchronized GameDriver booted() {
		if (s_booted == null) {
			GameDriver driver = new GameDriver();
			driver.scenes.changeScene();
			driver.runUntil(() -> !(driver.scene() instanceof BootScene), 1000);
			s_afterBoot = driver.scene();
			s_booted = driver;
		}
		return s_booted;
	}

	/** The scene that BootScene handed on to. */
	public static GameScene afterBoot() {
		booted();
		return s_afterBoot;
	}

	public GameDriver start(GameScene scene) {
		scenes.setScene(scene);
		scenes.changeScene();
		return this;
	}

	public GameScene scene() {
		return scenes.getScene();
	}

	public GameScene frame() {
		GameScene scene = scenes.getScene();
		scene.proc(images, sounds, input, scenes);
		input.updateInputStatus();
		scenes.changeScene();
		Graphics2D g = screen.createGraphics();
		scene.draw(images, g);
		g.dispose();
		return scenes.getScene();
	}

	/** Runs frames at full speed until done holds; fails after maxFrames. */
	public void runUntil(BooleanSupplier done, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (done.getAsBoolean()) return;
			frame();
		}
		if (!done.getAsBoolean()) fail("not reached in " + maxFrames + " frames");
	}

	/** Runs frames about 100 a second, for scenes that wait on their timers. */
	public void waitUntil(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("not reached in " + millis + " ms");
			frame();
			Thread.sleep(10);
		}
	}

	public void hold(int keyCode) {
		input.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	public void release(int keyCode) {
		input.keyReleased(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	/** A press the scene sees as one PUSH frame and one HOLD frame, after the menu sounds end. */
	public void press(int keyCode) throws InterruptedException {
		quiet();
		hold(keyCode);
		frame();
		frame();
		release(keyCode);
		frame();
	}

	/** Presses key until done holds; fails after maxPresses. */
	public void pressUntil(int keyCode, BooleanSupplier done, int maxPresses) throws InterruptedException {
		for (int i = 0; i < maxPresses && !done.getAsBoolean(); i++) {
			press(keyCode);
		}
		if (!done.getAsBoolean()) fail("not reached in " + maxPresses + " presses");
	}

	public void set(int keyCode, boolean down) {
		if (down) hold(keyCode);
		else release(keyCode);
	}

	/** A private field of a scene, for what the scene keeps to itself. */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/** Waits until the menu sounds, which gate repeated presses, have ended. */
	public void quiet() throws InterruptedException {
		Thread.sleep(100);
		while (sounds.getSound("SE03").isPlaying() || sounds.getSound("SE04").isPlaying()) {
			Thread.sleep(10);
		}
	}
}
