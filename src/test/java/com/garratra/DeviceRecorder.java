package com.garratra;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the device's microphone, which Robolectric leaves silent: the launcher's shadow of MediaRecorder.
 * Stopping a recording writes the short sound stubs/device/recorded.wav (a half-second 440 Hz tone) to the output
 * file the app set, as the take the microphone heard; the device's player then plays that file for as long as its
 * bytes last at the tone's rate (16000 bytes a second).
 */
@Implements(MediaRecorder.class)
public class DeviceRecorder extends ShadowMediaRecorder {
	static File sound = new File("stubs/device/recorded.wav");

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		final File take = new File(getOutputPath());
		try {
			Files.copy(sound.toPath(), take.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo((int) (take.length() * 1000 / 16000), 0);
			}
		});
	}
}
