package com.garratra;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * class for overlay
 */
public final class MapItemOverlay extends ItemizedOverlay
{
	// The list of overlay items
	private ArrayList items;

	public MapItemOverlay(Drawable markerIcon)
	{
		// Anchors the marker at its bottom centre, so the icon's tip sits on the point.
		super(ItemizedOverlay.boundCenterBottom(markerIcon));

		items = new ArrayList();
	}

	public void addItem(OverlayItem item)
	{
		items.add(item);
		// populate must run after every change so the overlay reads size and createItem again
		// before drawing.
		populate();
	}

	protected OverlayItem createItem(int index)
	{
		// Return the OverlayItem of a particular item and give it an index
		return ((OverlayItem) items.get(index));
	}

	public int size()
	{
		// Return the amount of OverlayItems that exist in the overlay
		return (items.size());
	}

}
