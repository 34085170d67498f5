/*
 * Runs tracking mode 2 with a position interval of 1 against the shadow `LocationManager` and
 * checks that each of two successive fixes becomes a row in the Track table. After the app's GPS
 * listener registers, the test simulates two fixes ten seconds apart on the elapsed-realtime
 * clock. After each one it polls the table until some row's Track.Lat equals that fix's latitude
 * text.
 */
package app.gps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import app.MapApp;
import app.database.DataTable;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class GpsTrackingTest {

	@Test
	public void trackingModeTwoLogsEachFixOfTheRunningListener() throws Exception {
		final LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Tracking mode 2 keeps listening from the start and logs the best recent fix every second (position).
		StartedApp.start("<project version=\"1\" defaultapp=\"Device\" gpstracking=\"2\" position=\"1\"><applications>"
				+ "<application name=\"Device\" initialscreen=\"Form: DeviceForm\" gpstable=\"Track\"><metadata><tables>"
				+ "<table name=\"Track\"><fields><field name=\"Id\" type=\"text\" pk=\"true\"/><field name=\"GpsTime\" type=\"text\"/>"
				+ "<field name=\"Lat\" type=\"text\"/><field name=\"Lng\" type=\"text\"/><field name=\"Msg\" type=\"text\"/></fields></table>"
				+ "</tables></metadata><forms name=\"DeviceForm\"><tab name=\"Device\"><fields>"
				+ "<field type=\"label\" id=\"Title\" label=\"Tracking\"/></fields></tab></forms></application></applications></project>", "Device");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size() > 0;
			}
		});
		final DataTable table = MapApp.project.getInitialPage();
		// The base time comes from `SystemClock`, so the fixes' elapsed-realtime stamps sit on the
		// same clock the app reads.
		long clock = SystemClock.elapsedRealtimeNanos();
		String[] lats = { "43.65", "43.66" };
		for (int i = 0; i < lats.length; i++) {
			// Each fix comes the listener's 10 s interval after the one before on the device's clock.
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(Double.parseDouble(lats[i]));
			fix.setLongitude(-79.38);
			fix.setAccuracy(5);
			fix.setTime(System.currentTimeMillis());
			// The long literal keeps the product in long arithmetic: for i = 1 the stamp is clock
			// + 10,000,000,000 ns, 10 s later, a value an int could not hold.
			fix.setElapsedRealtimeNanos(clock + i * 10000000000L);
			shadowOf(locations).simulateLocation(fix);
			// A final copy of the current latitude for the anonymous callable.
			final String lat = lats[i];
			StartedApp.await(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					for (int k = 0; k < table.getRowCount(); k++) {
						// The stored text is compared exactly, so the row must hold "43.66" as
						// given, not a reformatted number.
						if (lat.equals(table.getRowAt(k).getField("Track.Lat"))) {
							return true;
						}
					}
					return false;
				}
			});
		}
	}
}
