/*
 * Drives one MediaRecorder and one MediaPlayer that share a single sound-cache file. Recording
 * writes that file and stopRecording loads it into audioData. Playback writes audioData back to
 * the file before playing it. A PlayerListener, if set, hears when playback ends.
 */
package app.support;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.util.Log;

import app.media.PlayerListener;

import com.garratra.SeregonMapActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Records the microphone into the sound-cache file in the cache folder of SeregonMapActivity.e_3 and
 * plays audioData back through that same file. recordState is 0 (idle), 1 (recording) or 4
 * (stopped). playState is 0 (idle), 2 (playing) or 3 (paused).
 */
public final class AudioController implements OnCompletionListener {

	private MediaRecorder recorder;
	private int recordState = 0;
	private MediaPlayer player;
	private int playState = 0;

	private PlayerListener listener;
	private byte[] audioData = null;

	public void startRecording() {
		try {
			// Any earlier recorder is released first, so a second start does not leave two
			// recorders holding the microphone.
			releaseRecorder();
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			recorder.setOutputFile(SoundCache
					.getSoundPath(SeregonMapActivity.e_3));
			recorder.prepare();
			recorder.start();
			// Set only after start succeeds; on either caught failure the state keeps its previous
			// value.
			recordState = 1;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			releaseRecorder();
		} catch (IOException e) {
			e.printStackTrace();
			releaseRecorder();
		}
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	public void seek(int ms) {
		if (player != null) {
			player.seekTo(ms);
		}
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	public AudioController(byte[] data) {
		audioData = data;
	}

	public AudioController() {
		
	}
	
	public void setAudioData(byte[] data) {
		audioData = data;
	}

	/**
	 * recordState becomes 4 even when no recorder exists or stopping fails. In that failure case
	 * audioData keeps its previous bytes.
	 */
	public void stopRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
				releaseRecorder();
				audioData = SoundCache
						.loadSound(SeregonMapActivity.e_3);
			} catch (Exception e) {
				Log.e("Stop Recorder", e.getMessage());
				releaseRecorder();
			}
		}
		recordState = 4;
	}

	public byte[] getAudioData() {
		return audioData;
	}

	/**
	 * Any state other than 3 builds a fresh player from audioData. playState is set to 2 after
	 * either branch.
	 */
	public void startPlaying() {
		// state 3 means paused: resume the existing player
		if (playState == 3) {
			player.start();
		} else {
			FileInputStream SoundStream = null;
			try {
				if (player != null) {
					player.release();
					player = null;
				}
				player = new MediaPlayer();
				// Writes audioData into the cache file, which is opened as a stream so its file
				// descriptor can be handed to the player.
				File file = SoundCache.saveSound(audioData,
						SeregonMapActivity.e_3);
				SoundStream = new FileInputStream(file);
				player.setOnCompletionListener(this);
				player.setDataSource(SoundStream.getFD());
				player.prepare();
				player.start();
			} catch (IOException e) {
				Log.e("StartPlaying 1", e.getMessage(), e);
				player.release();
				player = null;
			} finally {
				if (SoundStream != null) {
					try {
						SoundStream.close();
					} catch (IOException e) {
						Log.e("StartPlaying 2", e.getMessage(), e);
					}
				}
			}
		}
		playState = 2;
	}

	/**
	 * Releases both objects without calling stop, and returns both states to 0. Unlike
	 * stopPlaying, it leaves the cache file in place.
	 */
	public void reset() {
		if (player != null) {
			player.release();
		}
		if (recorder != null) {
			recorder.release();
		}
		player = null;
		recorder = null;
		playState = 0;
		recordState = 0;
	}

	public int getRecordState() {
		return recordState;
	}

	public int getPlayState() {
		return playState;
	}

	public void stopPlaying() {
		if (player != null) {
			try {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
				player = null;
				playState = 0;
				// The cache file is deleted only after a full stop, so a paused player keeps its
				// file.
				SoundCache.deleteSound(SeregonMapActivity.e_3);
			} catch (Exception e) {
				Log.e("STOP PLAYER", e.getMessage(), e);
			}
		}
	}

	public void pausePlaying() {
		// Pausing only counts while the player is actually playing, so playState moves to 3 only
		// from real playback.
		if (player != null && player.isPlaying()) {
			player.pause();
			playState = 3;
		}
	}

	public long getCurrentPosition() {
		if (player != null) {
			// MediaPlayer reports milliseconds, so this returns microseconds: 2500 ms becomes
			// 2,500,000. The value is -1 when no player exists.
			return player.getCurrentPosition() * 1000L;
		} else {
			return -1;
		}
	}

	public long getDuration() {
		if (player != null) {
			return player.getDuration() * 1000L;
		} else {
			return -1;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (listener != null) {
			listener.onPlayerEvent("END OF MEDIA");
		}
	}
}
