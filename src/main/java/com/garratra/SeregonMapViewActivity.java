/*
 * Shows one location from the intent on a Google map, with built-in zoom controls, a blue dot
 * marker and zoom level 15. The Latitude and Longitude extras are ints because GeoPoint takes
 * microdegrees, so 45.5 degrees arrives as 45500000.
 */
package com.garratra;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

/***
  Shows the location passed in the intent on a map.
*/
public class SeregonMapViewActivity extends MapActivity
{
  private MapView mapView;
  private MapController mapController;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mapview);
    
    mapView = (MapView) findViewById(R.id.mapview);
    mapView.setBuiltInZoomControls(true);

    mapController = mapView.getController();
    Bundle extras = getIntent().getExtras();

    // Missing extras read as 0, which centres the map and marker at 0,0.
    int lat = extras.getInt("Latitude");
    int lng = extras.getInt("Longitude");
    
    GeoPoint point = new GeoPoint(lat, lng);
    mapController.animateTo(point);
    
    OverlayItem overlayItem = new OverlayItem(point, "Selected Location", "");
    List<Overlay> mapOverlays = mapView.getOverlays();
    Drawable drawable = this.getResources().getDrawable(R.drawable.blue_dot);
    MapItemOverlay itemizedoverlay = new MapItemOverlay(drawable);
    
    itemizedoverlay.addItem(overlayItem);
    mapOverlays.add(itemizedoverlay);
        
    int zoom = 15;
    
    // Zoom in
    mapController.setZoom(zoom);

  }

  @Override
  protected boolean isRouteDisplayed()
  {
    // MapActivity requires every subclass to report whether a route is shown; none is drawn here.
    return false;
  }
}
