package com.garratra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.database.TableAccess;
import app.field.ImagePageTest;
import app.filter.CellList;
import app.filter.GridCell;
import app.filter.GridRow;
import app.filter.ListCell;
import app.log.LicenseInfo;
import app.screen.TabItem;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.zxing.client.android.c.n;
import com.sun.lwuit.a_2;
import com.sun.lwuit.ac;
import com.sun.lwuit.c_2;
import com.sun.lwuit.d_2;
import com.sun.lwuit.e_2;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.l;
import com.sun.lwuit.o;
import com.sun.lwuit.s;
import com.sun.lwuit.t;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.DataServer;

/**
 * Starts the program under Robolectric, its host, with the data server stand-in beside it. As the
 * toolkit stand-in paints nothing, this is the device's screen and keys: each form or dialog is
 * printed as it is shown, and typed lines act on it (see HELP). End of input ends the run.
 */
public final class Launcher {
	static final String HELP = "keys: N tap component N | N=text type into field N | N:K pick item K of list N"
			+ " | !K press command K | back | menu | search | power | notification N | answer TEXT | cancel | start | gps LAT,LON | push TEXT"
			+ " | date YYYY-MM-DD | time HH:MM"
			+ " | on the app's text editor: TEXT types at the end, 1=TEXT in place of its text, enter | done | back"
			+ " | on its browser or file browser: N taps link or entry N | back"
			+ " | empty line shows the screen again";

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(Device.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(AppTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = { DeviceGeocoder.class, DeviceRecorder.class })
	public static final class Device {
		private static final String END = new String("end of input");
		private Vector components = new Vector();
		private Vector commands = new Vector();
		private ActivityController<SeregonMapActivity> controller;
		private boolean appEnded;
		/** What the app hands to the device: the last activity started for a result, notifications shown, the screen's state. */
		private ShadowActivity.IntentForResult waiting;
		private ActivityController<GeoCodeSelectionScreen> selection;
		/** The app's own map screen while it is shown. */
		private ActivityController<SeregonMapViewActivity> map;
		/** The app's own text editor, browser or file browser while it is shown, and the links of the browser's page. */
		private ActivityController<? extends Activity> own;
		private Vector ownLinks = new Vector();
		/** The app's own service, once the app has started it, and how many starts it was handed. */
		private ServiceController<SeregonMapService> service;
		private int serviceStarts;
		/** Notification N is the one with the Nth id posted; the ones shown now by id. */
		private Vector notificationIds = new Vector();
		private Map<Integer, Notification> notifications = new HashMap<Integer, Notification>();
		private boolean screenOff;
		/** The device's media players, each printed once it plays. */
		private final Vector players = new Vector();

		@Test
		public void run() throws Exception {
			DataServer server = new DataServer();
			server.start(new File(System.getProperty("app", "stubs/server/app")), 0);
			System.out.println("Data server: http://127.1:" + server.getPort());
			System.out.println(HELP);
			final LinkedBlockingQueue lines = new LinkedBlockingQueue();
			Thread reader = new Thread(new Runnable() {
				public void run() {
					try {
						BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
						for (String line = in.readLine(); line != null; line = in.readLine()) {
							lines.add(line);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					lines.add(END);
				}
			});
			reader.setDaemon(true);
			reader.start();

			// The device has its SD card in, and a media store that keeps the pictures it is given.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// Its card holds a picture, which the app's file browser finds there.
			System.out.println("SD card: " + Environment.getExternalStorageDirectory());
			File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
			pictures.mkdirs();
			Files.copy(new File("src/main/assets/mediafieldimages/play_active.png").toPath(), new File(pictures, "play.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
			ImagePageTest.MediaFiles.dir = Files.createTempDirectory("media").toFile();
			Robolectric.setupContentProvider(ImagePageTest.MediaFiles.class, MediaStore.AUTHORITY);
			// Its alarm volume is up, as on a phone; its sounds (the notification sound too) last half a second,
			// and each player is watched.
			((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
			ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
				public ShadowMediaPlayer.MediaInfo get(DataSource source) {
					return new ShadowMediaPlayer.MediaInfo(500, 0);
				}
			});
			ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
				public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
					players.addElement(shadow);
				}
			});
			// The device's identity, which the client sends as its PIN.
			Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
			// With -Demulator=true the device reports itself as the emulator.
			if (Boolean.getBoolean("emulator")) {
				ReflectionHelpers.setStaticField(Build.class, "PRODUCT", "sdk");
			}
			// The server setting points at the stand-in, as the setup screen's Change would save it;
			// with -Dsetup=true it stays unset, and the app starts at its setup screen.
			if (!Boolean.getBoolean("setup")) {
				SeregonMapActivity.e_3 = RuntimeEnvironment.getApplication();
				LicenseInfo settings = new LicenseInfo();
				settings.setServer("http://127.1:" + server.getPort());
				TableAccess.open("System").setServerConfig(settings);
			}
			controller = Robolectric.buildActivity(SeregonMapActivity.class).setup();
			String shown = "";
			int settling = 0;
			int quiet = 0;
			boolean ended = false;
			long clock = System.nanoTime();
			try {
				while (true) {
					for (int i = 0; i < 5; i++) {
						Thread.sleep(20);
						// The device's clock moves on by the time that has passed, so 10 s here are 10 s on the device.
						long now = System.nanoTime();
						shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock));
						clock = now;
					}
					reportDevice();
					if (controller.get().isFinishing() != appEnded) {
						appEnded = !appEnded;
						System.out.println(appEnded ? "(the app has ended)" : "(the app has started again)");
					}
					String screen = appEnded ? shown : describe(shown);
					if (!screen.equals(shown)) {
						System.out.print(screen);
						System.out.flush();
						shown = screen;
						settling = Math.max(settling, 5);
						quiet = 0;
					}
					// After a key or a new screen the app gets a moment to show what it brings before the next line is read.
					if (settling > 0 || shown.length() == 0 && !appEnded) {
						settling--;
						continue;
					}
					// After the last line the run ends once the screen has stayed the same for a while.
					if (ended) {
						if (++quiet > 30) {
							return;
						}
						continue;
					}
					Object line = lines.poll(100, TimeUnit.MILLISECONDS);
					if (line == END) {
						ended = true;
						continue;
					}
					if (line != null) {
						if (((String) line).trim().length() == 0) {
							shown = "";
							if (appEnded) {
								System.out.println("(the app has ended)");
							}
						} else {
							act(((String) line).trim());
							settling = 5;
						}
					}
				}
			} finally {
				server.stop();
			}
		}

		/** Prints each activity and service the app starts, its move to the background and each notification it posts. */
		private void reportDevice() {
			Application app = RuntimeEnvironment.getApplication();
			for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
				System.out.println("(activity started: " + describe(started) + ")");
				if (started.getComponent() != null && started.getComponent().getClassName().equals(SeregonMapActivity.class.getName())) {
					// The app's own single-task activity gets the intent, as a tapped notification brings it; after the
					// app has ended, it is created anew with it.
					if (controller.get().isFinishing()) {
						controller = Robolectric.buildActivity(SeregonMapActivity.class, started).setup();
					} else {
						controller.newIntent(started);
					}
				}
				if (started.getComponent() != null && started.getComponent().getClassName().equals(SeregonMapViewActivity.class.getName())) {
					// The app's own map screen is shown; Back returns to the app.
					map = Robolectric.buildActivity(SeregonMapViewActivity.class, started).setup();
				}
			}
			ShadowActivity.IntentForResult forResult = shadowOf(controller.get()).getNextStartedActivityForResult();
			// The app's own activity, brought by a tapped notification, answers nothing.
			if (forResult != null && forResult.requestCode >= 0
					&& !new Intent(app, SeregonMapActivity.class).getComponent().equals(forResult.intent.getComponent())) {
				waiting = forResult;
				if (forResult.intent.getComponent() != null && forResult.intent.getComponent().getClassName().equals(GeoCodeSelectionScreen.class.getName())) {
					// The app's own geocode selection screen is shown; its pick or Back answers the app.
					selection = Robolectric.buildActivity(GeoCodeSelectionScreen.class, forResult.intent).setup();
				} else if (!showOwn(forResult.intent)) {
					System.out.println("(the app waits for that app's answer: answer TEXT or cancel)");
				}
			}
			if (selection != null && selection.get().isFinishing()) {
				System.out.println(shadowOf(selection.get()).getResultCode() == Activity.RESULT_OK ? "(selection screen closed: picked)" : "(selection screen closed: nothing picked)");
				shadowOf(controller.get()).receiveResult(waiting.intent, shadowOf(selection.get()).getResultCode(), shadowOf(selection.get()).getResultIntent());
				selection = null;
				waiting = null;
			}
			closeOwn();
			if (map != null && map.get().isFinishing()) {
				System.out.println("(map closed)");
				map = null;
			}
			ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
			if (sms != null) {
				// The device sends the text, then the app's sent intent.
				shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
				System.out.println("(SMS sent to " + sms.getDestinationAddress() + ": " + sms.getText() + ")");
				try {
					sms.getSentIntent().send();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
				System.out.println("(service started: " + describe(started) + ")");
				if (started.getComponent() != null && started.getComponent().getClassName().equals(SeregonMapService.class.getName())) {
					// The device creates the app's own service once and hands it each start.
					if (service == null) {
						service = Robolectric.buildService(SeregonMapService.class, started).create();
					}
					service.withIntent(started).startCommand(0, ++serviceStarts);
				}
				if ("com.google.android.c2dm.intent.REGISTER".equals(started.getAction())) {
					// The device's push service registers the app and hands it its registration id.
					app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName())
							.putExtra("registration_id", "REG-" + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID)));
				}
			}
			if (shadowOf(controller.get()).isTaskMovedToBack()) {
				// Robolectric keeps the flag set; it is cleared so that the next move prints again.
				ReflectionHelpers.setField(shadowOf(controller.get()), "isTaskMovedToBack", false);
				System.out.println("(moved to background)");
			}
			StatusBarNotification[] active = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
			Arrays.sort(active, new Comparator<StatusBarNotification>() {
				public int compare(StatusBarNotification a, StatusBarNotification b) {
					return Integer.compare(a.getId(), b.getId());
				}
			});
			Map<Integer, Notification> shown = new HashMap<Integer, Notification>();
			for (StatusBarNotification posted : active) {
				shown.put(posted.getId(), posted.getNotification());
				if (!notificationIds.contains(posted.getId())) {
					notificationIds.addElement(posted.getId());
				}
				if (notifications.get(posted.getId()) != posted.getNotification()) {
					Bundle extras = posted.getNotification().extras;
					System.out.println("(notification " + (notificationIds.indexOf(posted.getId()) + 1) + ": " + extras.getCharSequence(Notification.EXTRA_TITLE)
							+ " - " + extras.getCharSequence(Notification.EXTRA_TEXT) + ")");
				}
			}
			for (Integer id : notifications.keySet()) {
				if (!shown.containsKey(id)) {
					System.out.println("(notification " + (notificationIds.indexOf(id) + 1) + " cleared)");
				}
			}
			notifications = shown;
			for (int i = players.size() - 1; i >= 0; i--) {
				ShadowMediaPlayer player = (ShadowMediaPlayer) players.elementAt(i);
				if (player.getState() == ShadowMediaPlayer.State.STARTED) {
					System.out.println("(sound playing)");
					players.removeElementAt(i);
				}
			}
			// Each vibration the app starts, however short: the vibrator keeps its length until it is read here.
			if (shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() > 0) {
				ReflectionHelpers.setStaticField(ShadowVibrator.class, "milliseconds", 0L);
				System.out.println("(vibrating)");
			}
		}

		private static String describe(Intent intent) {
			return (intent.getAction() != null ? intent.getAction() : "") + (intent.getDataString() != null ? " " + intent.getDataString() : "")
					+ (intent.getComponent() != null ? " " + intent.getComponent().getClassName() : "")
					+ (intent.getExtras() != null ? " " + values(intent.getExtras()) : "");
		}

		/** Lines for what the device does beside the screen; false when the line is none of them. */
		private boolean device(String line) throws Exception {
			String word = line.indexOf(' ') > 0 ? line.substring(0, line.indexOf(' ')) : line;
			String rest = line.substring(word.length()).trim();
			Application app = RuntimeEnvironment.getApplication();
			if (word.equals("power")) {
				screenOff = !screenOff;
				System.out.println(screenOff ? "(screen off)" : "(screen on)");
				app.sendBroadcast(new Intent(screenOff ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
			} else if (word.equals("notification")) {
				Notification tapped = notifications.get(notificationIds.elementAt(Integer.parseInt(rest) - 1));
				if (tapped == null) {
					System.out.println("(notification " + rest + " is cleared)");
					return true;
				}
				tapped.contentIntent.send();
			} else if (word.equals("answer") || word.equals("cancel")) {
				if (waiting == null) {
					System.out.println("(no app is waiting for an answer)");
					return true;
				}
				answer(waiting, word.equals("answer") ? rest : null);
				waiting = null;
			} else if (word.equals("start")) {
				// The launcher icon: a new activity when the app has ended, else the running one is brought to the front.
				Intent icon = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SeregonMapActivity.class);
				if (appEnded) {
					controller = Robolectric.buildActivity(SeregonMapActivity.class, icon).setup();
				} else {
					controller.newIntent(icon);
				}
			} else if (word.equals("gps")) {
				String[] at = rest.split("[ ,]+");
				Location fix = new Location(LocationManager.GPS_PROVIDER);
				fix.setLatitude(Double.parseDouble(at[0]));
				fix.setLongitude(Double.parseDouble(at[1]));
				fix.setAccuracy(5);
				fix.setTime(System.currentTimeMillis());
				// The device's clock since boot too: a running listener takes a fix only once its interval has passed on it.
				fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
				shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
			} else if (word.equals("push")) {
				app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("message", rest));
			} else if (word.equals("date") || word.equals("time")) {
				setPicker(word, rest.split("[-:]"));
			} else if (map != null) {
				// On the map screen the device's Back key returns to the app; nothing else there takes a key.
				if (line.equalsIgnoreCase("back")) {
					pressKey(map.get(), KeyEvent.KEYCODE_BACK);
				} else {
					System.out.println("(the map is shown: back returns to the app)");
				}
			} else {
				return false;
			}
			return true;
		}

		/**
		 * The other app's answer, as the app reads it for the request code: the barcode it returns, or the picture or
		 * signature file it writes where the app told it to (the text names a file to copy there); null cancels.
		 */
		private void answer(ShadowActivity.IntentForResult request, String text) throws Exception {
			Intent data = new Intent();
			switch (request.requestCode) {
				case 1240:
				case 1242:
					if (text != null) {
						Files.copy(new File(text).toPath(), new File(request.requestCode == 1240 ? SeregonMapActivity.imagePath : SeregonMapActivity.pngPath).toPath(),
								StandardCopyOption.REPLACE_EXISTING);
					}
					break;
				default:
					data.putExtra("SCAN_RESULT", text);
			}
			shadowOf(controller.get()).receiveResult(request.intent, text != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
		}

		/** The screen shown now; what was shown before while the screen is changing under the read. */
		private String describe(String before) {
			// What was numbered on the screen last shown stays while the screen is changing.
			Vector shownComponents = components;
			Vector shownCommands = commands;
			try {
				components = new Vector();
				commands = new Vector();
				StringBuffer out = new StringBuffer();
				if (selection != null) {
					// An Android list screen: its title and numbered items.
					out.append("== ").append(selection.get().getTitle()).append('\n');
					return listItems(selection.get().getListAdapter(), out);
				}
				if (map != null) {
					return mapScreen();
				}
				if (own != null) {
					return ownScreen();
				}
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				if (alert != null && alert.isShowing()) {
					out.append("== Message\n").append(shadowOf(alert).getMessage()).append('\n').append(picked(alert));
					int[] which = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL };
					for (int i = 0; i < which.length; i++) {
						Button button = alert.getButton(which[i]);
						if (button != null && button.getVisibility() == View.VISIBLE && button.getText().length() > 0) {
							commands.addElement(button);
						}
					}
				} else {
					o form = l.b().n();
					if (form == null) {
						components = shownComponents;
						commands = shownCommands;
						return before;
					}
					String title = ((s) form.bn()).aA();
					out.append("== ").append(title != null && title.length() > 0 ? title : form.getClass().getSimpleName()).append('\n');
					list(form, out);
					for (int i = 0; i < form.getCommandCount(); i++) {
						commands.addElement(form.getCommand(i));
					}
				}
				if (!commands.isEmpty()) {
					out.append("commands:");
					for (int i = 0; i < commands.size(); i++) {
						Object command = commands.elementAt(i);
						out.append("  !").append(i + 1).append(' ')
								.append(command instanceof Button ? ((Button) command).getText() : command.toString());
					}
					out.append('\n');
				}
				return out.toString();
			} catch (RuntimeException changing) {
				components = shownComponents;
				commands = shownCommands;
				return before;
			}
		}

		private void list(h_2 container, StringBuffer out) {
			for (int i = 0; i < container.aB(); i++) {
				f_2 cmp = container.d(i);
				if (cmp instanceof t) {
					t items = (t) cmp;
					out.append('[').append(number(cmp)).append("] list:\n");
					for (int k = 0; k < items.i(); k++) {
						out.append(k == items.o() ? "   *" : "    ").append(k + 1).append(". ").append(items.r().a(k)).append('\n');
					}
				} else if (cmp instanceof CellList) {
					// A grid's header, then its rows with the cells in the header's order; a cell with a menu is numbered.
					header = (CellList) cmp;
					for (int k = 0; k < header.aB(); k++) {
						out.append(k == 0 ? "    " : " | ").append(header.d(k).X() ? "[" + number(header.d(k)) + "] " : "").append(((GridCell) header.d(k)).getFieldName());
					}
					out.append('\n');
				} else if (cmp instanceof GridRow) {
					out.append('[').append(number(cmp)).append("] ");
					for (int k = 0; header != null && k < header.aB(); k++) {
						ListCell cell = ((GridRow) cmp).findCellByKey(((GridCell) header.d(k)).getLabel());
						out.append(k == 0 ? "" : " | ").append(cell == null ? "" : cell.getText());
					}
					out.append('\n');
				} else if (cmp instanceof c_2) {
					out.append('[').append(number(cmp)).append("] [").append(((c_2) cmp).r() ? 'x' : ' ').append("] ").append(((s) cmp).aA()).append('\n');
				} else if (cmp instanceof a_2) {
					// A button without text shows its icon, named by the image it came from.
					String text = ((s) cmp).aA();
					out.append('[').append(number(cmp)).append("] <").append(text == null || text.length() == 0 ? ((s) cmp).aB() : text).append(">\n");
				} else if (cmp instanceof ac) {
					ac text = (ac) cmp;
					if (text.i()) {
						out.append('[').append(number(cmp)).append("] ____ ").append(text.h()).append('\n');
					} else if (cmp.X()) {
						// Read-only text that takes the focus (a date field's value) can be tapped, so it is numbered.
						out.append('[').append(number(cmp)).append("] ").append(text.h()).append('\n');
					} else if (text.h() != null && text.h().length() > 0) {
						out.append(text.h()).append('\n');
					}
				} else if (cmp instanceof s) {
					// Text that takes the focus (a picture) can be tapped, so it is numbered; a picture shows its image's size.
					String text = ((s) cmp).aA();
					if ((text == null || text.length() == 0) && ((s) cmp).aB() != null) {
						text = "<image " + ((s) cmp).aB().b() + "x" + ((s) cmp).aB().c() + ">";
					}
					if (cmp.X()) {
						out.append('[').append(number(cmp)).append("] ");
					}
					if (text != null && text.length() > 0 || cmp.X()) {
						out.append(text).append('\n');
					}
				} else if (cmp instanceof TabItem) {
					// A tab of the form's strip; the filler after the tabs has no label.
					String label = ReflectionHelpers.getField(cmp, "label");
					if (label.length() > 0) {
						out.append('[').append(number(cmp)).append("] <").append(label).append(">\n");
					}
				} else if (cmp instanceof com.sun.lwuit.d.n) {
					// An HTML page: its text, each link numbered; a tap follows it.
					Vector hrefs = new Vector();
					out.append(pageText(((com.sun.lwuit.d.n) cmp).getPage(), components.size() + 1, hrefs));
					for (int k = 0; k < hrefs.size(); k++) {
						number(link((com.sun.lwuit.d.n) cmp, (String) hrefs.elementAt(k)));
					}
				} else if (cmp instanceof h_2) {
					list((h_2) cmp, out);
				} else if (cmp.getClass().getName().equals("app.forms.ProgressScreen")) {
					// The progress screen's spinner draws its title and, beneath it, the sync screen's last status line.
					String title = ReflectionHelpers.getField(cmp, "title");
					String status = ReflectionHelpers.getField(ReflectionHelpers.getField(cmp, "syncScreen"), "lastMessage");
					if (title != null && title.length() > 0) {
						out.append(title).append('\n').append(status != null ? status + "\n" : "");
					}
				}
			}
		}

		private CellList header;

		private int number(f_2 cmp) {
			components.addElement(cmp);
			return components.size();
		}

		private void act(String line) {
			try {
				if (selection != null) {
					// On the selection screen N taps item N; back or cancel presses the device's Back key.
					if (line.equalsIgnoreCase("back") || line.equalsIgnoreCase("cancel")) {
						pressKey(selection.get(), KeyEvent.KEYCODE_BACK);
					} else {
						tapItem(selection.get().getListView(), line);
					}
				} else if (own != null) {
					actOwn(line);
				} else if (device(line)) {
					return;
				} else if (line.equalsIgnoreCase("back")) {
					for (int i = 0; i < commands.size(); i++) {
						if (commands.elementAt(i).toString().equalsIgnoreCase("back")) {
							press(i + 1);
							return;
						}
					}
					// No form takes the Back key: it goes on to the activity, as Android hands on a key the app leaves.
					pressKey(controller.get(), KeyEvent.KEYCODE_BACK);
				} else if (line.equalsIgnoreCase("menu")) {
					// The device's Menu key, pressed and released on the activity.
					pressKey(controller.get(), KeyEvent.KEYCODE_MENU);
				} else if (line.equalsIgnoreCase("search")) {
					// The device's Search key, pressed and released on the activity.
					pressKey(controller.get(), KeyEvent.KEYCODE_SEARCH);
				} else if (line.startsWith("!")) {
					press(Integer.parseInt(line.substring(1).trim()));
				} else if (line.indexOf('=') > 0) {
					final f_2 cmp = component(line.substring(0, line.indexOf('=')));
					if (!(cmp instanceof ac)) {
						System.out.println("(not a text field)");
						return;
					}
					// The text comes back as from the device's text editor.
					l.a(cmp, line.substring(line.indexOf('=') + 1));
				} else if (line.indexOf(':') > 0) {
					final f_2 cmp = component(line.substring(0, line.indexOf(':')));
					final int item = Integer.parseInt(line.substring(line.indexOf(':') + 1).trim()) - 1;
					if (!(cmp instanceof t)) {
						System.out.println("(not a list)");
						return;
					}
					l.b().a(new Runnable() {
						public void run() {
							t list = (t) cmp;
							o form = l.b().n();
							if (cmp instanceof d_2) {
								// A combo box is picked in the list it pops up.
								cmp.b(0, 0);
								list = l.b().n() != form ? (t) l.b().n().d(0) : list;
							}
							list.a(item, true);
							list.b(0, 0);
						}
					});
				} else {
					// A tap: the form focuses a focusable component, then it is pressed and released.
					final f_2 cmp = component(line);
					l.b().a(new Runnable() {
						public void run() {
							if (cmp.X()) {
								cmp.aj();
							}
							cmp.a_(0, 0);
							cmp.b(0, 0);
						}
					});
				}
			} catch (Exception e) {
				System.out.println("(" + HELP + ")");
			}
		}

		private f_2 component(String number) {
			return (f_2) components.elementAt(Integer.parseInt(number.trim()) - 1);
		}

		private void press(int number) {
			final Object command = commands.elementAt(number - 1);
			if (command instanceof Button) {
				((Button) command).performClick();
				return;
			}
			final o form = l.b().n();
			l.b().a(new Runnable() {
				public void run() {
					form.dispatchCommand((e_2) command, new n((e_2) command));
				}
			});
		}

		/** A link of an HTML page on the screen: a tap follows it. */
		private static f_2 link(final com.sun.lwuit.d.n page, final String href) {
			return new f_2() {
				public void b(int x, int y) {
					page.followLink(href);
				}
			};
		}

		/**
		 * An HTML page as plain text, a line a block, with each link as "<text> href", numbered on from first and its href
		 * added to hrefs. No HTML engine: other tags are dropped and a few entities read.
		 */
		private static String pageText(String html, int first, Vector hrefs) {
			if (html == null) {
				return "";
			}
			String text = html.replaceAll("(?is)<(head|style|script)\\b.*?</\\1\\s*>", "").replaceAll("\\s+", " ")
					.replaceAll("(?i)</?(br|p|div|h\\d|li|tr|table|ul|ol)\\b[^>]*>", "\n");
			Matcher link = Pattern.compile("(?is)<a\\b[^>]*?href\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)[^>]*>(.*?)</a\\s*>").matcher(text);
			StringBuffer out = new StringBuffer();
			int at = 0;
			for (; link.find(); at = link.end()) {
				String href = link.group(1).replaceAll("^[\"']|[\"']$", "");
				hrefs.addElement(entities(href));
				out.append(text.substring(at, link.start()).replaceAll("<[^>]*>", "")).append("[" + (first + hrefs.size() - 1) + "] ")
						.append('<').append(link.group(2).replaceAll("<[^>]*>", "").trim()).append("> ").append(href);
			}
			out.append(text.substring(at).replaceAll("<[^>]*>", ""));
			StringBuffer lines = new StringBuffer();
			for (String line : entities(out.toString()).split("\n")) {
				if (line.trim().length() > 0) {
					lines.append(line.trim()).append('\n');
				}
			}
			return lines.toString();
		}

		private static String entities(String text) {
			return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
		}

		/** The extras with their values: an intent among them is described as one, an array shows its items. */
		private static String values(Bundle extras) {
			StringBuffer out = new StringBuffer();
			for (Object key : new java.util.TreeSet(extras.keySet())) {
				Object value = extras.get((String) key);
				out.append(out.length() == 0 ? "{" : ", ").append(key).append('=')
						.append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
			}
			return out.append('}').toString();
		}

		/** The day or time a shown picker is set to, as the date and time lines take it. */
		private static String picked(AlertDialog alert) {
			if (alert instanceof DatePickerDialog) {
				android.widget.DatePicker picker = ((DatePickerDialog) alert).getDatePicker();
				return String.format("date %04d-%02d-%02d\n", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
			}
			if (alert instanceof TimePickerDialog) {
				android.widget.TimePicker picker = ReflectionHelpers.getField(alert, "mTimePicker");
				return String.format("time %02d:%02d\n", picker.getHour(), picker.getMinute());
			}
			return "";
		}

		/** Sets the shown picker's day (year, month, day) or time (hour, minute), as its wheels would. */
		private void setPicker(String word, String[] at) {
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			if (word.equals("date") && alert instanceof DatePickerDialog && alert.isShowing()) {
				((DatePickerDialog) alert).getDatePicker().updateDate(Integer.parseInt(at[0]), Integer.parseInt(at[1]) - 1, Integer.parseInt(at[2]));
			} else if (word.equals("time") && alert instanceof TimePickerDialog && alert.isShowing()) {
				((TimePickerDialog) alert).updateTime(Integer.parseInt(at[0]), Integer.parseInt(at[1]));
			} else {
				System.out.println("(no " + word + " picker is shown)");
			}
		}

		/** Builds and shows the app's own text editor, browser or file browser with the app's intent; false for another app's. */
		private boolean showOwn(Intent intent) {
			for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(SeregonTextInputActivity.class, SeregonBrowserActivity.class,
					SeregonFileBrowserActivity.class)) {
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
					own = Robolectric.buildActivity(screen, intent).setup();
					// The editor's box has the focus, as the keyboard that the editor shows for it needs.
					if (own.get() instanceof SeregonTextInputActivity) {
						own.get().findViewById(R.id.EditText01).requestFocus();
					}
					return true;
				}
			}
			return false;
		}

		/** Once the app's own screen has finished, what it set as its result answers the app, as Android hands it on. */
		private void closeOwn() {
			if (own == null || !own.get().isFinishing()) {
				return;
			}
			ShadowActivity shown = shadowOf(own.get());
			System.out.println("(" + own.get().getClass().getSimpleName() + " closed: "
					+ (shown.getResultCode() == Activity.RESULT_OK ? "OK " + values(shown.getResultIntent().getExtras()) : "cancelled") + ")");
			shadowOf(controller.get()).receiveResult(waiting.intent, shown.getResultCode(), shown.getResultIntent());
			own = null;
			waiting = null;
		}

		/** The app's own screen: the editor's text box as it shows it, the browser's page with its links numbered, or the file browser's entries. */
		private String ownScreen() {
			Activity shown = own.get();
			StringBuffer out = new StringBuffer("== ").append(shown.getClass().getSimpleName()).append('\n');
			if (shown instanceof SeregonTextInputActivity) {
				EditText box = (EditText) shown.findViewById(R.id.EditText01);
				out.append("[1] ____ ").append(box.getTransformationMethod() == null ? box.getText() : box.getTransformationMethod().getTransformation(box.getText(), box)).append('\n');
			} else if (shown instanceof SeregonBrowserActivity) {
				// The page as the WebView was given it, its escapes read back.
				ownLinks = new Vector();
				out.append(pageText(Uri.decode(shadowOf((WebView) shadowOf(shown).getContentView()).getLastLoadData().data), 1, ownLinks));
			} else {
				listItems(((ListActivity) shown).getListAdapter(), out);
			}
			return out.toString();
		}

		/**
		 * A line on the app's own screen. back is the device's Back key. On the editor, enter is the Enter key, done the
		 * keyboard's Done action, and any other line is typed at the end of its text (1=TEXT in its place) as keys
		 * reach it from a keyboard; on the browser N clicks link N, on the file browser N taps entry N.
		 */
		private void actOwn(String line) {
			Activity shown = own.get();
			if (line.equalsIgnoreCase("back")) {
				pressKey(shown, KeyEvent.KEYCODE_BACK);
			} else if (shown instanceof SeregonTextInputActivity) {
				EditText box = (EditText) shown.findViewById(R.id.EditText01);
				if (line.equalsIgnoreCase("enter")) {
					pressKey(shown, KeyEvent.KEYCODE_ENTER);
				} else if (line.equalsIgnoreCase("done")) {
					box.onEditorAction(EditorInfo.IME_ACTION_DONE);
				} else {
					if (line.startsWith("1=")) {
						box.selectAll();
						line = line.substring(2);
						if (line.length() == 0) {
							// Nothing in its place: the Delete key takes the selected text away.
							pressKey(shown, KeyEvent.KEYCODE_DEL);
						}
					} else {
						box.setSelection(box.length());
					}
					for (char c : line.toCharArray()) {
						KeyEvent[] keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[] { c });
						// A character without a key comes as the keyboard sends text.
						for (KeyEvent key : keys != null ? keys : new KeyEvent[] { new KeyEvent(SystemClock.uptimeMillis(), String.valueOf(c), KeyCharacterMap.VIRTUAL_KEYBOARD, 0) }) {
							shown.dispatchKeyEvent(key);
						}
					}
				}
			} else if (shown instanceof SeregonBrowserActivity) {
				// The WebView hands a clicked link to its client, and loads it where the client leaves it.
				WebView page = (WebView) shadowOf(shown).getContentView();
				String href = (String) ownLinks.elementAt(Integer.parseInt(line) - 1);
				if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, href)) {
					page.loadUrl(href);
					System.out.println("(the browser loads " + href + ")");
				}
			} else {
				tapItem(((ListActivity) shown).getListView(), line);
			}
		}

		/** Presses and releases the key on the activity, as the device hands a key to the activity in front. */
		private static void pressKey(Activity activity, int keyCode) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		}

		/** An Android list's items, numbered, after what out holds. */
		private static String listItems(ListAdapter items, StringBuffer out) {
			for (int k = 0; items != null && k < items.getCount(); k++) {
				out.append('[').append(k + 1).append("] ").append(items.getItem(k)).append('\n');
			}
			return out.toString();
		}

		/** Taps item N of an Android list. */
		private static void tapItem(ListView list, String number) {
			int k = Integer.parseInt(number) - 1;
			list.performItemClick(list.getAdapter().getView(k, null, list), k, k);
		}

		/** The map screen: its title, centre, zoom and each marker. */
		private String mapScreen() {
			MapView view = (MapView) map.get().findViewById(R.id.mapview);
			StringBuffer out = new StringBuffer("== ").append(map.get().getTitle()).append('\n');
			out.append("centre ").append(degrees(view.getMapCenter())).append(", zoom ").append(view.getZoomLevel()).append('\n');
			for (Overlay overlay : view.getOverlays()) {
				for (int k = 0; overlay instanceof ItemizedOverlay && k < ((ItemizedOverlay) overlay).size(); k++) {
					out.append("marker ").append(degrees(((ItemizedOverlay) overlay).getItem(k).getPoint())).append(' ')
							.append(((ItemizedOverlay) overlay).getItem(k).getTitle()).append('\n');
				}
			}
			return out.toString();
		}

		private static String degrees(GeoPoint point) {
			return point.getLatitudeE6() / 1e6 + "," + point.getLongitudeE6() / 1e6;
		}
	}
}
