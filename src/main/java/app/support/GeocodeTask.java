/*
 * Geocodes one query on a worker thread. A "lat,lng" query is reverse geocoded and anything else
 * is looked up by name. The results are wrapped as AddressInfo and passed to the callback on that
 * same thread.
 */
package app.support;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import app.MapApp;

import java.io.IOException;
import java.util.List;

final class GeocodeTask implements Runnable
{	
	private Context context;
	private String query;
	private GeocodeCallback callback;

	/** Constructor */
	GeocodeTask(final Context context, final String query, final GeocodeCallback callback) {
		this.context = context;
		this.query = query;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		String errorMessage;
		AddressInfo[] addrs = null;
		int max = MapApp.getInstance().getScreenMode();
		
		// The result limit comes from getScreenMode; a zero value is replaced by a limit of 50
		// results.
		if (max == 0) {
			max = 50;
		}		
		final Geocoder gc = new Geocoder(this.context);
		
		final double[] lp = GeoUtil.parseLatLng(this.query);
		List<Address> addrs2;
		if (lp != null) {
			try {
				addrs2 = gc.getFromLocation(lp[0], lp[1], max);
				errorMessage = null;
			}
			catch (IOException e) {
				// An IOException yields a null address array with the exception's message; other
				// exceptions escape run and the callback is not called.
				errorMessage = e.getMessage();
				addrs2 = null;
			}
		}
		else {
			try {
				addrs2 = gc.getFromLocationName(this.query, max);
				errorMessage = null;
			}
			catch (IOException e2) {
				errorMessage = e2.getMessage();
				addrs2 = null;
			}
		}
		// A null list also leaves addrs null, but with a null message; an empty list gives an
		// empty array.
		if (addrs2 != null) {
			addrs = new AddressInfo[addrs2.size()];
			for (int i = 0; i < addrs2.size(); ++i) {
				addrs[i] = new AddressInfo(addrs2.get(i));
			}
		}
		this.callback.onGeocoded(addrs, errorMessage);
	}
}
