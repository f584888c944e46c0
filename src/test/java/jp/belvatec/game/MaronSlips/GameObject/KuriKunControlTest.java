/*
 * Places a player in a new GameObjectManage under a fixed seed and drops it on the ground. Each
 * test then adds burrs, marons or items at the player's position and steps the manager one frame
 * at a time, checking life, score and the player's jump and move limits. The booted GameDriver
 * only lends its images, sounds and input; no scene is involved.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jp.belvatec.game.MaronSlips.GameDriver;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;

/** The player's pick-ups and hits, run through GameObjectManage as the field runs them. */
class KuriKunControlTest {
	private GameDriver game;
	private GameObjectManage manage;
	private KuriKunControl player;

	@BeforeEach
	void landThePlayer() {
		game = GameDriver.booted();
		MaronSlipsGame.initialize(1414L);
		manage = new GameObjectManage();
		player = new KuriKunControl();
		manage.addTask(player);
		// Frames run until the player has fallen to GROUND_Y, so every test starts from the same
		// landed position and objects made at player.x and player.y sit on it.
		while (player.y < KuriKunControl.GROUND_Y) {
			frame();
		}
	}

	private void frame() {
		manage.proc(game.images, game.sounds, game.input);
	}

	@Test
	void aRipeBurrCostsLifeByItsTypeAndThenThePlayerIsSparedForAMoment() {
		MaronSlipsGame.gameLevel = 11;
		int life = player.getLife();
		// Each type should cost its ordinal plus one, e.g. 1 life for the first type and 3 for the
		// third.
		for (Burr.BURRTYPE type : Burr.BURRTYPE.values()) {
			manage.addTask(burr(type));
			frame();
			life -= type.ordinal() + 1;
			assertEquals(life, player.getLife(), type.name());
			manage.addTask(burr(Burr.BURRTYPE.NORMAL));
			frame();
			assertEquals(life, player.getLife(), "spared");
			// The second burr, still on the player, must hurt once the spared period ends, within
			// 60 frames; then 61 more frames let the new spared period pass before the next type
			// is tried.
			for (int i = 0; i < 60 && player.getLife() == life; i++) {
				frame();
			}
			assertEquals(--life, player.getLife(), "hurt again");
			for (int i = 0; i < 61; i++) {
				frame();
			}
		}
	}

	@Test
	void aMaronScoresByItsType() {
		// Points in MARONTYPE order; the maron is placed 10 left of and 20 above the player so
		// that it is picked up on the next frame.
		int[] points = { 250, 500, 1000 };
		for (Maron.MARONTYPE type : Maron.MARONTYPE.values()) {
			int score = MaronSlipsGame.gameScore;
			int got = MaronSlipsGame.gameEnemyGet;
			manage.addTask(new Maron(player.x - 10, player.y - 20, type));
			frame();
			assertEquals(score + points[type.ordinal()], MaronSlipsGame.gameScore, type.name());
			assertEquals(got + 1, MaronSlipsGame.gameEnemyGet);
		}
	}

	@Test
	void itemsActOnThePlayer() {
		// The limits are moved off their bounds first so each item's effect can be seen: JUMP_UP
		// must raise 28 to MAX_JUMP, and MOVE_DOWN must lower 4 to MIN_MOVE.
		player.m_iMaxJump = 28;
		pickUp(Item.ITEMTYPE.JUMP_UP);
		assertEquals(KuriKunControl.MAX_JUMP, player.m_iMaxJump);
		player.m_iMaxMove = 4;
		pickUp(Item.ITEMTYPE.MOVE_DOWN);
		assertEquals(KuriKunControl.MIN_MOVE, player.m_iMaxMove);

		int life = player.getLife();
		pickUp(Item.ITEMTYPE.LIFE);
		assertEquals(life + 1, player.getLife());

		// Three burrs made without a position are on the field when KURI_DELETE is picked up, and
		// each one must add 500 points.
		for (int i = 0; i < 3; i++) {
			manage.addTask(new Burr());
		}
		int score = MaronSlipsGame.gameScore;
		pickUp(Item.ITEMTYPE.KURI_DELETE);
		assertEquals(score + 3 * 500, MaronSlipsGame.gameScore);
	}

	private void pickUp(Item.ITEMTYPE type) {
		manage.addTask(new Item(player.x, player.y, type));
		frame();
	}

	/** A ripe burr of the given type on the player. */
	private Burr burr(Burr.BURRTYPE type) {
		Burr burr;
		// New burrs are made until the drawn type matches, so the loop ends only once that type
		// comes up.
		do {
			burr = new Burr(player.x, player.y);
		} while (burr.getBurrType() != type);
		return burr;
	}
}
