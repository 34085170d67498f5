package com.garratra;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeregonMapViewActivityTest {

	@Test
	public void centresTheMapOnTheLocationItWasStartedWithAndMarksIt() {
		Intent intent = new Intent().putExtra("Latitude", 43650000).putExtra("Longitude", -79380000);
		SeregonMapViewActivity activity = Robolectric.buildActivity(SeregonMapViewActivity.class, intent).setup().get();

		MapView map = (MapView) activity.findViewById(R.id.mapview);
		assertEquals(43650000, map.getMapCenter().getLatitudeE6());
		assertEquals(-79380000, map.getMapCenter().getLongitudeE6());
		assertEquals(15, map.getZoomLevel());
		GeoPoint marked = ((MapItemOverlay) map.getOverlays().get(0)).getItem(0).getPoint();
		assertEquals(43650000, marked.getLatitudeE6());
		assertEquals(-79380000, marked.getLongitudeE6());
	}
}
