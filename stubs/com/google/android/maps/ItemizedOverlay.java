// Stand-in for the Google Maps API v1 ItemizedOverlay (the maps add-on is not served by any registry).
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of marked items, all drawn with one marker. Subclasses hand out the items through
 * size and createItem; populate reads them.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay
{
  private final Drawable defaultMarker;
  private final List<Item> items = new ArrayList<Item>();

  public ItemizedOverlay(Drawable defaultMarker)
  {
    this.defaultMarker = defaultMarker;
  }

  /**
   * Sets the marker's bounds so that its bottom centre sits on the point.
   */
  protected static Drawable boundCenterBottom(Drawable marker)
  {
    int w = marker.getIntrinsicWidth();
    int h = marker.getIntrinsicHeight();
    marker.setBounds(-w / 2, -h, w - w / 2, 0);
    return marker;
  }

  /**
   * Reads the items again from the subclass.
   */
  protected final void populate()
  {
    items.clear();
    int n = size();
    for (int i = 0; i < n; i++)
    {
      items.add(createItem(i));
    }
  }

  public final Item getItem(int position)
  {
    return items.get(position);
  }

  protected abstract Item createItem(int i);

  public abstract int size();
}
