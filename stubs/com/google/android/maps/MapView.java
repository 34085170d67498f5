// Stand-in for the Google Maps API v1 MapView (the maps add-on is not served by any registry); it draws no tiles.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that keeps the map's overlays, centre and zoom level.
 */
public class MapView extends View
{
  private final MapController controller = new MapController(this);
  private final List<Overlay> overlays = new ArrayList<Overlay>();
  private GeoPoint center = new GeoPoint(0, 0);
  private int zoomLevel = 1;
  private boolean builtInZoomControls;

  public MapView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void setBuiltInZoomControls(boolean on)
  {
    builtInZoomControls = on;
  }

  public MapController getController()
  {
    return controller;
  }

  public List<Overlay> getOverlays()
  {
    return overlays;
  }

  public GeoPoint getMapCenter()
  {
    return center;
  }

  public int getZoomLevel()
  {
    return zoomLevel;
  }

  void setCenter(GeoPoint point)
  {
    center = point;
    invalidate();
  }

  int setZoom(int level)
  {
    zoomLevel = Math.max(1, Math.min(21, level));
    invalidate();
    return zoomLevel;
  }
}
