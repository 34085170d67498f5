/*
 * Starts the app with a Where text box and a Find button whose trigger runs GeocodeLocation on
 * Where. It checks the intent the app starts for GeoCodeSelectionScreen, then hands results back
 * through onActivityResult with request code 1241. An OK result turns the field's value into a
 * GpsLocation, a cancelled one leaves the field as it was, and newly typed text replaces the
 * place. Results are polled because the app answers on the toolkit's thread.
 */
package com.garratra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.gps.GpsLocation;

import com.sun.lwuit.ad;
import com.sun.lwuit.l;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class GeoCodeSelectionScreenTest {

	@Test
	public void addressIsGeocodedOnTheDeviceAndThePickedPlaceFillsTheField() throws Exception {
		final StartedApp app = StartedApp.withFields("<field type=\"textbox\" id=\"Where\" label=\"Where\" hint=\"1 Main St\"/>"
				+ "<field type=\"button\" id=\"Find\" label=\"Find\"><fieldactions><fieldtrigger operator=\"always\">"
				+ "<action action=\"GeocodeLocation\" field=\"Where\"/></fieldtrigger></fieldactions></field>");
		app.tap("Find");
		Intent geocode = next(app);
		assertEquals(GeoCodeSelectionScreen.class.getName(), geocode.getComponent().getClassName());
		assertEquals("1 Main St", geocode.getStringExtra("GeocodeRequestValue"));
		assertEquals(1, geocode.getIntExtra("GeocodeSelectionType", 0));

		// Extras carry the picked place; the selection type 1 echoes the one the request sent.
		app.activity.onActivityResult(1241, Activity.RESULT_OK, new Intent().putExtra("GeocodeSelectionType", 1)
				.putExtra("GeocodeResultLatitude", 43.65).putExtra("GeocodeResultLongitude", -79.38));
		// The value is set asynchronously, so it is read until it has become a GpsLocation.
		GpsLocation place = StartedApp.await(new Callable<GpsLocation>() {
			public GpsLocation call() {
				Object value = app.field("Where").getValue();
				return value instanceof GpsLocation ? (GpsLocation) value : null;
			}
		});
		assertEquals(43.65, place.latitude, 1e-6);
		assertEquals(-79.38, place.longitude, 1e-6);

		// Back (or no match) hands nothing on: the field keeps the place. The next search starts
		// only once the toolkit's thread is through with the cancelled one.
		app.tap("Find");
		assertEquals(GeoCodeSelectionScreen.class.getName(), next(app).getComponent().getClassName());
		app.activity.onActivityResult(1241, Activity.RESULT_CANCELED, new Intent().putExtra("GeocodeSelectionType", 1));
		app.tap("Find");
		// A second selection screen starting here shows the cancelled search was released; the
		// field still holds latitude 43.65.
		next(app);
		assertEquals(43.65, ((GpsLocation) app.field("Where").getValue()).latitude, 1e-6);

		// Typing another address drops the place: the next search looks up the text.
		app.activity.onActivityResult(1241, Activity.RESULT_CANCELED, new Intent().putExtra("GeocodeSelectionType", 1));
		l.a(app.part("Where", ad.class), "Quay Street");
		app.tap("Find");
		assertEquals("Quay Street", next(app).getStringExtra("GeocodeRequestValue"));
	}

	private static Intent next(final StartedApp app) throws Exception {
		return StartedApp.await(new Callable<Intent>() {
			public Intent call() {
				// getNextStartedActivity consumes the intent it returns, so each call of next sees
				// a later start.
				return shadowOf(app.activity).getNextStartedActivity();
			}
		});
	}
}
