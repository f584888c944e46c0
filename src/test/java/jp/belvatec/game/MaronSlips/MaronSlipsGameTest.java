/*
 * Checks that initialize with the same seed repeats the costume and every randomInt and
 * randomDouble draw, and that all draws stay in range.
 */
package jp.belvatec.game.MaronSlips;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MaronSlipsGameTest {

	@Test
	void sameSeedRepeatsTheDrawsAndRandomIntStaysInItsSpan() {
		int[] ints = new int[500];
		double[] doubles = new double[500];
		boolean[] seen = new boolean[5];
		MaronSlipsGame.initialize(20091225L);
		int costume = MaronSlipsGame.gameCostume;
		for (int i = 0; i < ints.length; i++) {
			// randomInt(0, 5) must stay within 0 to 4, and 500 draws must reach all five values.
			ints[i] = MaronSlipsGame.randomInt(0, 5);
			doubles[i] = MaronSlipsGame.randomDouble();
			assertTrue(ints[i] >= 0 && ints[i] <= 4, "randomInt(0, 5) gave " + ints[i]);
			assertTrue(doubles[i] >= 0.0 && doubles[i] < 1.0);
			seen[ints[i]] = true;
		}
		assertArrayEquals(new boolean[] { true, true, true, true, true }, seen);
		assertTrue(costume >= MaronSlipsGame.COSTUME_MIN && costume <= MaronSlipsGame.COSTUME_MAX);

		// Reseeding restarts the sequence, so the same costume and the same interleaved int and
		// double draws must come back.
		MaronSlipsGame.initialize(20091225L);
		assertEquals(costume, MaronSlipsGame.gameCostume);
		for (int i = 0; i < ints.length; i++) {
			assertEquals(ints[i], MaronSlipsGame.randomInt(0, 5));
			assertEquals(doubles[i], MaronSlipsGame.randomDouble());
		}
	}
}
