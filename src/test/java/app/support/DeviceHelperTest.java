/*
 * Drives field actions that call on the device and checks what reaches Android through
 * Robolectric's shadows. One form holds input fields and one button per action. The test taps them
 * in turn and, for each, waits on the recorded intent, field value, media player, vibrator or
 * thread. button wraps an action in an always-firing trigger, and nextStarted waits for the next
 * activity start. awaitShown and closeWithFirstCommand handle the recorder and player forms, and
 * played carries the newest player from the shadow callback to the test.
 */
package app.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import app.media.MediaPlayerForm;
import app.media.RecorderForm;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.google.zxing.client.android.c.n;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.l;
import com.sun.lwuit.o;

import java.io.FileOutputStream;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(AppTestRunner.class)
public class DeviceHelperTest {

	/** A button field running the given action when tapped. */
	static String button(String id, String action) {
		return "<field type=\"button\" id=\"" + id + "\" label=\"" + id + "\"><fieldactions><fieldtrigger operator=\"always\">"
				+ action + "</fieldtrigger></fieldactions></field>";
	}

	/** Waits until a form of the given class is on screen. */
	static o awaitShown(final Class<? extends o> type) throws Exception {
		return StartedApp.await(new Callable<o>() {
			public o call() {
				return type.isInstance(l.b().n()) ? l.b().n() : null;
			}
		});
	}

	/** Presses the form's first command (Close on the recorder and the player). */
	static void closeWithFirstCommand(final o form) {
		l.b().a(new Runnable() {
			public void run() {
				form.dispatchCommand(form.getCommand(0), new n(form.getCommand(0)));
			}
		});
	}

	static Intent nextStarted(final StartedApp app) throws Exception {
		return StartedApp.await(new Callable<Intent>() {
			public Intent call() {
				// Each call takes the next recorded start off the shadow's list, so every tap
				// below consumes its own intent.
				return shadowOf(app.activity).getNextStartedActivity();
			}
		});
	}

	@Test
	public void fieldActionsHandTheirRequestsToTheDevice() throws Exception {
		// A one-element array lets the create listener hand the newest player to the test's waits.
		final MediaPlayer[] played = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				played[0] = player;
			}
		});
		// Robolectric's shadow player needs media info registered for a data source; this entry,
		// for the default notification sound, lasts 500 ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
		final StartedApp app = StartedApp.withFields("<field type=\"phone\" id=\"Phone\" label=\"Phone\" hint=\"5551234\"/>"
				+ "<field type=\"email\" id=\"Mail\" label=\"Mail\" hint=\"ann@example.com\"/>"
				+ "<field type=\"textbox\" id=\"Site\" label=\"Site\" hint=\"example.com/a\"/>"
				+ "<field type=\"textbox\" id=\"Where\" label=\"Where\" hint=\"1 Main St\"/>"
				+ "<field type=\"textbox\" id=\"Code\" label=\"Code\"/>"
				+ "<field type=\"phone\" id=\"Mine\" label=\"Mine\"/>"
				+ button("Call", "<action action=\"Dial\" field=\"Phone\"/>")
				+ button("Paste", "<action action=\"PastePhoneNumber\" field=\"Mine\"/>")
				+ button("Send", "<action action=\"Email\" field=\"Mail\"/>")
				+ button("Open", "<action action=\"OpenUrl\" field=\"Site\"/>")
				+ button("Go", "<action action=\"Navigate\" field=\"Where\"/>")
				+ button("Scan", "<action action=\"ScanBarcode\" field=\"Code\"/>")
				+ button("ScanOther", "<action action=\"ScanBarcodeExternal\" field=\"Code\"/>")
				+ button("Ring", "<action action=\"Alert\"/>")
				+ button("Buzz", "<action action=\"Vibrate\"/>")
				+ button("RingLater", "<action action=\"Alert\" actionstring=\"2\"/>")
				+ button("BuzzLater", "<action action=\"Vibrate\" actionstring=\"2\"/>")
				+ "<field type=\"audio\" id=\"Voice\" label=\"Voice\"/>"
				+ button("Rec", "<action action=\"RecordAudio\" field=\"Voice\"/>")
				+ button("Play", "<action action=\"PlayAudio\" field=\"Voice\"/>"));

		app.tap("Call");
		Intent call = nextStarted(app);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5551234", call.getDataString());

		// The device's own number is pasted into the field.
		shadowOf((TelephonyManager) app.activity.getSystemService(Activity.TELEPHONY_SERVICE)).setLine1Number("5559876");
		// The number is set on the shadow telephony service before the tap reads it.
		app.tap("Paste");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return "5559876".equals(app.field("Mine").getValue());
			}
		});

		app.tap("Send");
		Intent chooser = nextStarted(app);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent travels inside the chooser as its EXTRA_INTENT.
		Intent mail = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"ann@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		app.tap("Open");
		Intent browse = nextStarted(app);
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		// A scheme is added when the address has none.
		assertEquals("http://example.com/a", browse.getDataString());

		app.tap("Go");
		// Spaces in the address are sent as %20, so "1 Main St" becomes "1%20Main%20St".
		assertEquals("google.navigation:q=1%20Main%20St", nextStarted(app).getDataString());

		// The scan blocks the toolkit's thread until the scanner's result comes back.
		app.tap("Scan");
		assertEquals("com.google.zxing.client.android.CaptureActivity", nextStarted(app).getComponent().getClassName());
		// The scanner's answer is delivered by calling onActivityResult directly with a
		// SCAN_RESULT extra.
		app.activity.onActivityResult(1234, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4006381333931"));
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return "4006381333931".equals(app.field("Code").getValue());
			}
		});
		app.tap("ScanOther");
		assertEquals("com.google.zxing.client.android", nextStarted(app).getPackage());
		// A cancelled result, sent with a null intent.
		app.activity.onActivityResult(1243, Activity.RESULT_CANCELED, null);

		// The sound plays only at a non-zero alarm volume.
		((AudioManager) app.activity.getSystemService(Activity.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		// The alarm stream's volume was set to 5 just before, so the sound is expected to start.
		app.tap("Ring");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				// played[0] stays null until the listener sees a player created.
				return played[0] != null && shadowOf(played[0]).getState() == ShadowMediaPlayer.State.STARTED;
			}
		});
		// The cancelled scan handed nothing on: the field kept the first code.
		assertEquals("4006381333931", app.field("Code").getValue());

		app.tap("Buzz");
		final Vibrator vibrator = (Vibrator) app.activity.getSystemService(Activity.VIBRATOR_SERVICE);
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(vibrator).isVibrating();
			}
		});

		// With a delay the alert and the vibration still happen, on their timer threads.
		played[0] = null;
		// played is reset so only a player created after this tap meets the wait.
		app.tap("RingLater");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return played[0] != null && shadowOf(played[0]).getState() == ShadowMediaPlayer.State.STARTED;
			}
		});
		// Waits for the first vibration to end, so the check after BuzzLater can only be met by
		// the delayed one.
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return !shadowOf(vibrator).isVibrating();
			}
		});
		app.tap("BuzzLater");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(vibrator).isVibrating();
			}
		});

		// The recorder keeps what the microphone wrote; closing it hands the recording to the field.
		app.tap("Rec");
		o recorder = awaitShown(RecorderForm.class);
		// These bytes, written to the SoundCache path, are what the recorder is expected to hand
		// to Voice.
		byte[] take = "#!AMR\nvoice".getBytes();
		FileOutputStream microphone = new FileOutputStream(SoundCache.getSoundPath(app.activity));
		microphone.write(take);
		microphone.close();
		f_2 record = ((h_2) recorder.d(recorder.aB() - 1)).d(0);
		StartedApp.tap(record);
		StartedApp.tap(record);
		closeWithFirstCommand(recorder);
		// The field's value is compared byte for byte with what was written to the sound path.
		assertArrayEquals(take, StartedApp.await(new Callable<byte[]>() {
			public byte[] call() {
				return (byte[]) app.field("Voice").getValue();
			}
		}));

		// Closing the player stops its position updater.
		app.tap("Play");
		closeWithFirstCommand(awaitShown(MediaPlayerForm.class));
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				// The callable yields null while any thread named PlayLabelUpdater is alive, and
				// true once none is.
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if ("PlayLabelUpdater".equals(thread.getName())) {
						return null;
					}
				}
				return true;
			}
		});
	}
}
