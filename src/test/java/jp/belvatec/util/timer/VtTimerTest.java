/*
 * Checks that a 100 ms VtTimer paused for 150 ms has not passed on resume, passes 120 ms later,
 * and that isPassingReset starts a new period.
 */
package jp.belvatec.util.timer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VtTimerTest {

	@Test
	void aPausedTimerDoesNotPassAndResumesWithoutThePause() throws Exception {
		VtTimer timer = new VtTimer(100);
		timer.setRunning(false);
		Thread.sleep(150);
		assertFalse(timer.isPassing());
		timer.setRunning(true);
		assertFalse(timer.isPassing());
		Thread.sleep(120);
		assertTrue(timer.isPassingReset());
		assertFalse(timer.isPassing());
	}
}
