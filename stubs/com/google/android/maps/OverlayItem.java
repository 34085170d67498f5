// Stand-in for the Google Maps API v1 OverlayItem (the maps add-on is not served by any registry).
package com.google.android.maps;

/**
 * A marked point with a title and a snippet.
 */
public class OverlayItem
{
  private final GeoPoint point;
  private final String title;
  private final String snippet;

  public OverlayItem(GeoPoint point, String title, String snippet)
  {
    this.point = point;
    this.title = title;
    this.snippet = snippet;
  }

  public GeoPoint getPoint()
  {
    return point;
  }

  public String getTitle()
  {
    return title;
  }
}
