/*
 * Taps a button whose always-firing trigger runs ShowLocation on a gpslocation field hinted with
 * 43.65,-79.38. The test takes the activity intent that this starts and builds
 * SeregonMapViewActivity from it. It then checks that the map is centred on that point at zoom 15
 * and that the first overlay's first item marks the same place.
 */
package com.garratra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SeregonMapViewActivityTest {

	@Test
	public void locationFieldShowsItsPlaceOnTheMap() throws Exception {
		StartedApp app = StartedApp.withFields("<field type=\"gpslocation\" id=\"Where\" label=\"Where\" hint=\"43.65,-79.38\"/>"
				+ "<field type=\"button\" id=\"Show\" label=\"Show\"><fieldactions><fieldtrigger operator=\"always\">"
				+ "<action action=\"ShowLocation\" field=\"Where\"/></fieldtrigger></fieldactions></field>");
		app.tap("Show");
		// await retries until an intent has been started. getNextStartedActivity removes the
		// intent it returns.
		Intent show = StartedApp.await(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		});
		SeregonMapViewActivity activity = Robolectric.buildActivity(SeregonMapViewActivity.class, show).setup().get();

		MapView map = (MapView) activity.findViewById(R.id.mapview);
		// Coordinates are in millionths of a degree: 43.65 gives 43,650,000 and -79.38 gives
		// -79,380,000.
		assertEquals(43650000, map.getMapCenter().getLatitudeE6());
		assertEquals(-79380000, map.getMapCenter().getLongitudeE6());
		assertEquals(15, map.getZoomLevel());
		GeoPoint marked = ((MapItemOverlay) map.getOverlays().get(0)).getItem(0).getPoint();
		assertEquals(43650000, marked.getLatitudeE6());
		assertEquals(-79380000, marked.getLongitudeE6());
	}
}
