/*
 * Runs score registration, the ranking screen and replays against the score server in
 * stubs/ScoreServer.java. The server runs as its own java process on a free port and is reached by
 * setting http.proxyHost and http.proxyPort. It keeps its records in memory for the whole class,
 * best score first, so tests find rows by name through rowOf rather than by a fixed index. Names
 * are typed on RegistRecodeScene's character grid by moving m_selected with held arrows and
 * pressing Enter. The ranking shows five rows a page, as the replay test's paging arithmetic
 * assumes.
 */
package jp.belvatec.game.MaronSlips.GameScene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jp.belvatec.game.MaronSlips.GameDriver;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.game.MaronSlips.GameEngine.HttpReadRecode;
import jp.belvatec.game.MaronSlips.GameEngine.HttpRegistRecodeTool;

/** Score registration, the ranking and replays against stubs/ScoreServer.java, reached as the README says: through the proxy properties. */
class RecodeTest {
	private static Process s_server;

	@BeforeAll
	static void startServer() throws Exception {
		int port;
		// Binding port 0 picks a free port, which is released at once so the server process can
		// take it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Error output is merged in, so the readLine below returns on a start-up error message as
		// well as on the listening line.
		s_server = new ProcessBuilder(java, "stubs/ScoreServer.java", Integer.toString(port)).redirectErrorStream(true).start();
		// the stand-in prints one line once it listens
		new BufferedReader(new InputStreamReader(s_server.getInputStream())).readLine();
		// With these properties set, the game's HTTP requests go to the local server whatever host
		// they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
	}

	@AfterAll
	static void stopServer() {
		s_server.destroy();
		// The proxy properties are cleared so later test classes do not inherit them.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	void registrationPostsTheTypedNameAndTheRankOfALowerScoreFollows() throws Exception {
		GameDriver game = GameDriver.booted().start(new RegistRecodeScene(7, 700007, 77L, "0:L,\n"));
		// Two frames let the scene finish its start, in which m_ranks is fetched from the server,
		// before any input.
		game.frame();
		game.frame();
		// cells 0, 20 and 21 are '0', 'K' and 'L'; Backspace takes the 'L' back
		enterName(game, true, 0, 20, 21);
		assertInstanceOf(LogoScene.class, game.scene());

		// The record is found by name, since other tests in this class add records around it.
		HttpReadRecode.SCOREINFO recode = row(rowOf("0K"));
		assertEquals(7, recode.level);
		assertEquals(700007, recode.score);

		RegistRecodeScene second = new RegistRecodeScene(1, 700006, 78L, "NULL");
		game.start(second);
		game.frame();
		game.frame();
		// A score one below 700007 must rank one row after "0K", because the server counts only
		// strictly higher scores.
		assertEquals(rowOf("0K") + 1, (int) GameDriver.get(second, "m_ranks"));
	}

	@Test
	void rankingListsBestFirstAndPagesWithLeftAndRight() throws Exception {
		for (int i = 1; i <= 6; i++) {
			// Scores 9000001 to 9000006 are registered directly, with no replay, so P6 down to P1
			// must fill the first six rows.
			assertTrue(HttpRegistRecodeTool.registRecode("P" + i, i, 9000000 + i, "NULL", "-100"));
		}
		ReadRecodeScene ranking = new ReadRecodeScene();
		GameDriver game = GameDriver.booted().start(ranking);
		game.frame();
		game.frame();
		ArrayList<HttpReadRecode.SCOREINFO> list = GameDriver.get(ranking, "m_aryScoreList");
		for (int i = 0; i < 6; i++) {
			assertEquals("P" + (6 - i), list.get(i).name);
		}
		for (int i = 1; i < list.size(); i++) {
			assertTrue(list.get(i - 1).score >= list.get(i).score);
		}
		// Right turns to page 1; six more presses stop at page 5, and Left goes back to page 4.
		game.press(KeyEvent.VK_RIGHT);
		assertEquals(1, (int) GameDriver.get(ranking, "table"));
		for (int i = 0; i < 6; i++) {
			game.press(KeyEvent.VK_RIGHT);
		}
		assertEquals(5, (int) GameDriver.get(ranking, "table"));
		game.press(KeyEvent.VK_LEFT);
		assertEquals(4, (int) GameDriver.get(ranking, "table"));
		game.press(KeyEvent.VK_ENTER);
		assertInstanceOf(LogoScene.class, game.scene());
	}

	@Test
	void spaceOnARankedTimeLimitGameReplaysTheSameGame() throws Exception {
		GameDriver game = GameDriver.booted();
		MaronSlipsGame.initialize(31415926L);
		TimeLimitMode played = new TimeLimitMode(FieldScene.GAMEMODE.TIMELIMIT);
		game.start(played);
		for (int f = 0; played.gameStatus != FieldScene.GAMESTATUS.EXIT; f++) {
			// Inputs change every 120 frames, cycling through right, left and down. Space is held
			// for the first 20 of every 50 frames, and Down only in the other 30, so the replay
			// log records varied input.
			game.set(KeyEvent.VK_RIGHT, (f / 120) % 3 == 0);
			game.set(KeyEvent.VK_LEFT, (f / 120) % 3 == 1);
			game.set(KeyEvent.VK_DOWN, (f / 120) % 3 == 2 && f % 50 >= 20);
			game.set(KeyEvent.VK_SPACE, f % 50 < 20);
			game.frame();
			assertTrue(f < 13000);
		}
		// Score, level and maron count are taken at EXIT, before the Enter presses that lead to
		// registration, to match what the replay shows at its own EXIT.
		int[] result = { MaronSlipsGame.gameScore, MaronSlipsGame.gameLevel, MaronSlipsGame.gameEnemyGet };
		for (int key : new int[] { KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT, KeyEvent.VK_DOWN, KeyEvent.VK_SPACE }) {
			game.release(key);
		}
		game.pressUntil(KeyEvent.VK_ENTER, () -> game.scene() instanceof RegistRecodeScene, 60);
		game.frame();
		game.frame();
		// cell 27 is 'R'
		enterName(game, false, 27);

		ReadRecodeScene ranking = new ReadRecodeScene();
		game.start(ranking);
		game.frame();
		game.frame();
		// The row is looked up on the server; at five rows a page, row 7 would take one Right and
		// two Downs.
		int row = rowOf("R");
		for (int i = 0; i < row / 5; i++) {
			game.press(KeyEvent.VK_RIGHT);
		}
		for (int i = 0; i < row % 5; i++) {
			game.press(KeyEvent.VK_DOWN);
		}
		// Space on the selected row starts ReplayMode from that record, which must end with the
		// same score, level and count.
		game.press(KeyEvent.VK_SPACE);
		ReplayMode replay = (ReplayMode) game.scene();
		game.runUntil(() -> replay.gameStatus == FieldScene.GAMESTATUS.EXIT, 20000);
		assertEquals(result[0], MaronSlipsGame.gameScore);
		assertEquals(result[1], MaronSlipsGame.gameLevel);
		assertEquals(result[2], MaronSlipsGame.gameEnemyGet);
		game.pressUntil(KeyEvent.VK_ENTER, () -> game.scene() instanceof ReadRecodeScene, 60);
	}

	@Test
	void withoutAServerTheRankingFailsAndRegistrationGoesBackToTheLogo() throws Exception {
		// The current port is kept so finally can restore it; a port that was just bound and
		// released has nothing listening on it.
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", Integer.toString(socket.getLocalPort()));
		}
		try {
			ReadRecodeScene ranking = new ReadRecodeScene();
			GameDriver game = GameDriver.booted().start(ranking);
			game.frame();
			game.frame();
			// After two frames the failed read must be over: isSync is set and the list stays
			// null.
			assertTrue((boolean) GameDriver.get(ranking, "isSync"));
			assertNull(GameDriver.get(ranking, "m_aryScoreList"));

			game.start(new RegistRecodeScene(1, 100, 1L, "NULL"));
			game.frame();
			game.frame();
			// Without a server, registration must return to the logo rather than wait for a name.
			assertInstanceOf(LogoScene.class, game.scene());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Types the given cells of the character grid, a Backspace if asked, then END. */
	private static void enterName(GameDriver game, boolean backspace, int... cells) throws Exception {
		for (int cell : cells) {
			moveTo(game, cell);
			game.press(KeyEvent.VK_ENTER);
		}
		if (backspace) game.press(KeyEvent.VK_BACK_SPACE);
		// Cell CHARACTER_MAX is the END cell, which finishes entry.
		moveTo(game, RegistRecodeScene.CHARACTER_MAX);
		game.press(KeyEvent.VK_ENTER);
	}

	/** Moves the grid cursor with held arrows, one step each time the scene's 75 ms wait passes. */
	private static void moveTo(GameDriver game, int cell) throws Exception {
		while (true) {
			int now = GameDriver.get(game.scene(), "m_selected");
			// Rows are 20 cells wide: a target 20 or more cells away is reached with Up or Down, a
			// nearer one with Left or Right. From 0 to 27, for example, the cursor moves Down once
			// to 20, then Right seven times.
			int key = cell >= now + 20 ? KeyEvent.VK_DOWN : cell <= now - 20 ? KeyEvent.VK_UP
					: cell > now ? KeyEvent.VK_RIGHT : cell < now ? KeyEvent.VK_LEFT : 0;
			if (key == 0) return;
			// Two frames give PUSH and HOLD, the 80 ms sleep outlasts the 75 ms wait, and the
			// third frame lets the hold step. m_selected is read again on each pass, so the key is
			// always chosen from where the cursor actually is.
			game.hold(key);
			game.frame();
			game.frame();
			Thread.sleep(80);
			game.frame();
			game.release(key);
			game.frame();
		}
	}

	private static HttpReadRecode.SCOREINFO row(int n) {
		// Each call fetches the whole list from the server afresh.
		return new HttpReadRecode().getScoreList().get(n);
	}

	private static int rowOf(String name) {
		ArrayList<HttpReadRecode.SCOREINFO> list = new HttpReadRecode().getScoreList();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).name.equals(name)) return i;
		}
		// fail throws, so this return never yields a value; its generic type only lets it stand in
		// for the int result.
		return fail(name + " is not ranked");
	}
}
