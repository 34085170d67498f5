/*
 * Starts an app whose only field is a gpslocation field with hint HERE, using tracking mode 1 and
 * Track as its GPS table. It runs against Robolectric's shadow `LocationManager` with the GPS
 * provider enabled. The test waits until the app registers a GPS listener, feeds one fix through
 * `simulateLocation`, and checks that the field's `GpsLocation` has the fix's coordinates. It then
 * checks that `MapApp.project.getInitialPage()` is the Track table and that it reaches exactly one
 * row.
 */
package app.gps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.MapApp;
import app.database.DataTable;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class GpsTrackerTest {

	@Test
	public void locationFieldTakesTheDevicesFixAndTheFixIsLoggedInTheGpsTable() throws Exception {
		final LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled before the app starts, so its request for GPS updates finds the
		// provider on.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		String track = "<table name=\"Track\"><fields><field name=\"Id\" type=\"text\" pk=\"true\"/>"
				+ "<field name=\"GpsTime\" type=\"text\"/><field name=\"Lat\" type=\"text\"/><field name=\"Lng\" type=\"text\"/>"
				+ "<field name=\"Accuracy\" type=\"text\"/><field name=\"Course\" type=\"text\"/><field name=\"Speed\" type=\"text\"/>"
				+ "<field name=\"Msg\" type=\"text\"/></fields></table>";
		// A location field whose hint is HERE looks for the device's location as it is shown; tracking
		// mode 1 takes one fix from the device's listener, as mode 0 does.
		final StartedApp app = StartedApp.start("<project version=\"1\" defaultapp=\"Device\" gpstracking=\"1\"><applications>"
				+ "<application name=\"Device\" initialscreen=\"Form: DeviceForm\" gpstable=\"Track\"><metadata><tables>" + track
				+ "</tables></metadata><forms name=\"DeviceForm\"><tab name=\"Device\"><fields>"
				+ "<field type=\"gpslocation\" id=\"Where\" label=\"Where\" hint=\"HERE\"/>"
				+ "</fields></tab></forms></application></applications></project>", "Device");

		// A fix simulated before any listener is registered would reach no one, so the test first
		// waits for one to appear.
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size() > 0;
			}
		});
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(43.65);
		fix.setLongitude(-79.38);
		fix.setAccuracy(5);
		// The fix carries the current wall-clock time, as a live fix would.
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);

		GpsLocation found = StartedApp.await(new Callable<GpsLocation>() {
			public GpsLocation call() {
				return (GpsLocation) app.field("Where").getValue();
			}
		});
		// Doubles are compared with a 1e-6 tolerance rather than exact equality.
		assertEquals(43.65, found.latitude, 1e-6);
		assertEquals(-79.38, found.longitude, 1e-6);
		final DataTable table = MapApp.project.getInitialPage();
		assertEquals("Track", table.getTableName());
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				// The condition is exactly one row, so a table that went on to two rows, for
				// example by logging the same fix twice, would never satisfy it.
				return table.getRowCount() == 1;
			}
		});
	}
}
