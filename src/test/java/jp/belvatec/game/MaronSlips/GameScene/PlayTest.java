/*
 * Plays whole games on the booted driver: a time-limit game run to its end, a survival game ended
 * by burrs, pausing and quitting, the level-up thresholds and the title's music item. Each test
 * seeds MaronSlipsGame and builds a mode scene, then reads its gameStatus, the player taken from
 * objectManage, and the static score counters. At the end of a game it presses Enter until
 * RegistRecodeScene appears and reads that scene's private fields to see what would be registered.
 */
package jp.belvatec.game.MaronSlips.GameScene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import jp.belvatec.game.MaronSlips.GameDriver;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.game.MaronSlips.GameObject.Burr;
import jp.belvatec.game.MaronSlips.GameObject.KuriKunControl;

class PlayTest {

	@Test
	void timeLimitGameCountsDownToTheEndAndHandsItsSeedAndReplayLogOn() throws Exception {
		GameDriver game = GameDriver.booted();
		// firstBoot is set here so that the end of a first game can be seen to clear it.
		MaronSlipsGame.firstBoot = true;
		MaronSlipsGame.initialize(271828L);
		TimeLimitMode field = new TimeLimitMode(FieldScene.GAMEMODE.TIMELIMIT);
		game.start(field);
		KuriKunControl player = (KuriKunControl) field.objectManage.getUserObject();
		// Left stays held for the whole game; the 13000-frame cap leaves room above the 12120
		// frames that READY, GO and the countdown take.
		game.hold(KeyEvent.VK_LEFT);
		int frames = 0;
		while (field.gameStatus != FieldScene.GAMESTATUS.EXIT) {
			game.frame();
			assertTrue(++frames < 13000);
		}
		game.release(KeyEvent.VK_LEFT);
		// READY and GO take 60 frames each, then 200 counts of 60 frames; a life of 0 or more
		// means the countdown, not the player's life, ended it
		assertTrue(frames >= 120 + 200 * 60, "ended after " + frames + " frames");
		assertTrue(player.getLife() >= 0);

		int score = MaronSlipsGame.gameScore;
		game.pressUntil(KeyEvent.VK_ENTER, () -> game.scene() instanceof RegistRecodeScene, 60);
		// the time-limit clear bonus, and the no-hit bonus of 10000 a level
		assertEquals(0, MaronSlipsGame.gameEnemyHit);
		// 50000 is the clear bonus, so at level 3 the score must rise by 80000.
		assertEquals(score + 50000 + MaronSlipsGame.gameLevel * 10000, MaronSlipsGame.gameScore);
		RegistRecodeScene regist = (RegistRecodeScene) game.scene();
		assertEquals(271828L, (long) GameDriver.get(regist, "m_seed"));
		// The seed given to initialize and a replay log holding the held Left are passed on to
		// registration.
		assertTrue(((String) GameDriver.get(regist, "m_replay")).contains(":L,\n"));
		assertEquals(total(), (int) GameDriver.get(regist, "m_score"));
		assertFalse(MaronSlipsGame.firstBoot);
	}

	@Test
	void survivalGameEndsWhenLifeRunsOutAndRegistersTotalPlusOneWithoutReplay() throws Exception {
		GameDriver game = GameDriver.booted();
		FieldScene field = play(game, 1618L, () -> new SurvivalMode(FieldScene.GAMEMODE.SURVIVAL));
		KuriKunControl player = (KuriKunControl) field.objectManage.getUserObject();
		for (int f = 0; field.gameStatus != FieldScene.GAMESTATUS.EXIT; f++) {
			// a ripe burr dropped on the player every half second
			if (f % 30 == 0) field.objectManage.addTask(new Burr(player.x, player.y));
			game.frame();
			// A burr every 30 frames must drain the player's life within 2000 frames.
			assertTrue(f < 2000);
		}
		assertTrue(player.getLife() < 0);
		assertTrue(MaronSlipsGame.gameEnemyHit > 0);

		int score = MaronSlipsGame.gameScore;
		game.pressUntil(KeyEvent.VK_ENTER, () -> game.scene() instanceof RegistRecodeScene, 60);
		// neither the time-limit bonus nor, after hits, the no-hit bonus
		assertEquals(score, MaronSlipsGame.gameScore);
		RegistRecodeScene regist = (RegistRecodeScene) game.scene();
		// Survival registers total() plus one, with seed -100 and replay "NULL", so a survival
		// record carries no replay.
		assertEquals(total() + 1, (int) GameDriver.get(regist, "m_score"));
		assertEquals(-100L, (long) GameDriver.get(regist, "m_seed"));
		assertEquals("NULL", GameDriver.get(regist, "m_replay"));
	}

	@Test
	void enterPausesPlayAndThePauseMenuResumesOrQuitsToTheLogo() throws Exception {
		GameDriver game = GameDriver.booted();
		FieldScene field = play(game, 4142L, () -> new TimeLimitMode(FieldScene.GAMEMODE.TIMELIMIT));
		KuriKunControl player = (KuriKunControl) field.objectManage.getUserObject();
		// The first Enter in play pauses the game; while paused, 30 frames with Right held must
		// leave the player where it was.
		game.press(KeyEvent.VK_ENTER);
		assertEquals(FieldScene.GAMESTATUS.STOP, field.gameStatus);
		int x = player.x;
		int y = player.y;
		game.hold(KeyEvent.VK_RIGHT);
		for (int i = 0; i < 30; i++) {
			game.frame();
		}
		assertEquals(x, player.x);
		assertEquals(y, player.y);
		game.press(KeyEvent.VK_ENTER);
		assertEquals(FieldScene.GAMESTATUS.PLAY, field.gameStatus);
		// After resuming, the Right still held must move the player within 10 frames.
		game.runUntil(() -> player.x > x, 10);
		game.release(KeyEvent.VK_RIGHT);

		// Enter pauses again, Down moves to the second pause item, and Enter on that item quits to
		// LogoScene.
		game.press(KeyEvent.VK_ENTER);
		game.press(KeyEvent.VK_DOWN);
		game.press(KeyEvent.VK_ENTER);
		assertInstanceOf(LogoScene.class, game.scene());
	}

	@Test
	void aLevelUpComesOnceElevenTimesTheLevelInMaronsAreGot() throws Exception {
		GameDriver game = GameDriver.booted();
		play(game, 1732L, () -> new TimeLimitMode(FieldScene.GAMEMODE.TIMELIMIT));
		// marons got, and the level after one frame
		int[][] steps = { { 10, 1 }, { 11, 2 }, { 21, 2 }, { 22, 3 } };
		for (int[] step : steps) {
			// Setting gameEnemyGet directly skips play: from level 1, 10 marons keep it, 11 (11 ×
			// 1) lifts it to 2, 21 keeps 2, and 22 (11 × 2) lifts it to 3.
			MaronSlipsGame.gameEnemyGet = step[0];
			game.frame();
			assertEquals(step[1], MaronSlipsGame.gameLevel, step[0] + " got");
		}
	}

	@Test
	void theFourthTitleItemCyclesTheMusicAfterAFirstGame() throws Exception {
		// With firstBoot false the fourth item is shown, so Up from item 0 wraps to index 3.
		MaronSlipsGame.firstBoot = false;
		MaronSlipsGame.musicName = "BGM01";
		GameDriver game = GameDriver.booted().start(new TitleScene());
		game.press(KeyEvent.VK_UP);
		assertEquals(3, StartTest.highlightedItem(game));
		// Each Enter moves the music on from BGM01 to BGM04, then BGM03, then back to BGM01, and
		// starts it playing.
		for (String music : new String[] { "BGM04", "BGM03", "BGM01" }) {
			game.press(KeyEvent.VK_ENTER);
			assertEquals(music, MaronSlipsGame.musicName);
			assertTrue(game.sounds.getSound(music).isPlaying());
		}
		assertInstanceOf(TitleScene.class, game.scene());
	}

	/** Seeds the game, builds the field and runs it past READY and GO. */
	private static FieldScene play(GameDriver game, long seed, Supplier<FieldScene> mode) {
		// Seeding before the mode is built puts anything its constructor draws into the seeded
		// sequence.
		MaronSlipsGame.initialize(seed);
		FieldScene field = mode.get();
		game.start(field);
		// READY and GO take 120 frames, well inside the 200 allowed.
		game.runUntil(() -> field.gameStatus == FieldScene.GAMESTATUS.PLAY, 200);
		return field;
	}

	/** The result screen's total, as the game computes it. */
	private static int total() {
		// At level 2 with 22 marons and 1 hit, this adds 10000 + 11000 − 500 to the score.
		return MaronSlipsGame.gameScore + MaronSlipsGame.gameLevel * 5000 + MaronSlipsGame.gameEnemyGet * 500 - MaronSlipsGame.gameEnemyHit * 500;
	}
}
