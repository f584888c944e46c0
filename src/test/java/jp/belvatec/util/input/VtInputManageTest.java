/*
 * Checks that one key event drives every control registered for its key code. A press, a held
 * update, a release and an idle update must give PUSH_KEY, HOLD_KEY, PULL_KEY and FREE_KEY in
 * turn.
 */
package jp.belvatec.util.input;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class VtInputManageTest {

	@Test
	void aKeyReportsPushHoldPullAndFreeOneUpdateEach() {
		VtInputManage manage = new VtInputManage();
		manage.registInput("KEY_SPACE", new VtInputControl(KeyEvent.VK_SPACE));
		manage.registInput("KEY_JUMP", new VtInputControl(KeyEvent.VK_SPACE));
		Component source = new Component() {};
		// The event is only recorded here; the status changes at the next updateInputStatus, which
		// is the order GameDriver's frame follows.
		manage.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
		manage.updateInputStatus();
		assertEquals(VtInputStatus.PUSH_KEY, manage.getInput("KEY_SPACE").getInputStatus());
		assertEquals(VtInputStatus.PUSH_KEY, manage.getInput("KEY_JUMP").getInputStatus());
		manage.updateInputStatus();
		assertEquals(VtInputStatus.HOLD_KEY, manage.getInput("KEY_SPACE").getInputStatus());
		manage.keyReleased(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' '));
		manage.updateInputStatus();
		assertEquals(VtInputStatus.PULL_KEY, manage.getInput("KEY_SPACE").getInputStatus());
		manage.updateInputStatus();
		assertEquals(VtInputStatus.FREE_KEY, manage.getInput("KEY_SPACE").getInputStatus());
	}
}
