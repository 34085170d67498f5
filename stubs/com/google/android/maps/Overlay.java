// Stand-in for the Google Maps API v1 Overlay (the maps add-on is not served by any registry).
package com.google.android.maps;

/**
 * Something drawn over a MapView.
 */
public abstract class Overlay
{
}
