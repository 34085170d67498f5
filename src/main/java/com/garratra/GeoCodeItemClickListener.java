/*
 * Handles a tap on a geocoding result: an AddressInfo item goes to finishWithResult and the screen
 * closes, while other items are ignored.
 */
package com.garratra;

import android.view.View;
import android.widget.AdapterView;

import app.support.AddressInfo;

final class GeoCodeItemClickListener implements AdapterView.OnItemClickListener
{
	private GeoCodeSelectionScreen screen;

	GeoCodeItemClickListener(GeoCodeSelectionScreen screen)
	{
		this.screen = screen;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Object item = parent.getItemAtPosition(position);
		if (item instanceof AddressInfo)
		{
			AddressInfo info = (AddressInfo) item;
			screen.finishWithResult(info);
			screen.finish();
		}
	}
}
