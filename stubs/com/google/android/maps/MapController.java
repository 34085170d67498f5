// Stand-in for the Google Maps API v1 MapController (the maps add-on is not served by any registry).
package com.google.android.maps;

/**
 * Moves and zooms the MapView it belongs to.
 */
public class MapController
{
  private final MapView mapView;

  MapController(MapView mapView)
  {
    this.mapView = mapView;
  }

  /**
   * Centres the map on the point. No tiles are drawn, so the move is immediate.
   */
  public void animateTo(GeoPoint point)
  {
    mapView.setCenter(point);
  }

  /**
   * Sets the zoom level, kept within 1..21, and returns the level set.
   */
  public int setZoom(int zoomLevel)
  {
    return mapView.setZoom(zoomLevel);
  }
}
