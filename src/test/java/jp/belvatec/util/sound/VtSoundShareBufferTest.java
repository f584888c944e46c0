/*
 * Checks that a share buffer made from a static buffer has its own audio line and accepts volumes
 * only from 0 to 1. It must also play without the static buffer it came from playing.
 */
package jp.belvatec.util.sound;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VtSoundShareBufferTest {

	@Test
	void aShareBufferPlaysTheStaticBuffersSoundOnItsOwnLineAtTheVolumeGiven() throws Exception {
		VtSoundStaticBuffer sound = (VtSoundStaticBuffer) VtSoundStaticBuffer.createVtSoundInstance(
				getClass().getClassLoader().getResource("resource/sound/001.wav"));
		VtSoundBuffer share = VtSoundShareBuffer.createVtSoundInstance(sound);
		assertNotSame(sound.m_audioLine, share.m_audioLine);

		assertTrue(share.setMasterVolume(0.0f));
		assertTrue(share.setMasterVolume(0.5f));
		assertTrue(share.setMasterVolume(1.0f));
		assertFalse(share.setMasterVolume(-0.1f));
		assertFalse(share.setMasterVolume(1.1f));

		long start = System.currentTimeMillis();
		share.play();
		// Waiting for playback to start first means the check on the source comes while the share
		// is actually sounding.
		while (!share.isPlaying()) {
			Thread.sleep(1);
		}
		assertFalse(sound.isPlaying());
		while (share.isPlaying()) {
			Thread.sleep(5);
		}
		// 0.2 s of sound, written out at the device's pace
		assertTrue(System.currentTimeMillis() - start >= 150);
		share.dispose();
		sound.dispose();
	}
}
