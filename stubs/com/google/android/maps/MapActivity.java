// Stand-in for the Google Maps API v1 MapActivity (the maps add-on is not served by any registry).
package com.google.android.maps;

import android.app.Activity;

/**
 * An Activity that hosts a MapView.
 */
public abstract class MapActivity extends Activity
{
  /**
   * Tells whether the activity shows a route.
   */
  protected abstract boolean isRouteDisplayed();
}
