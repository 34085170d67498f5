/*
 * Connects one location provider to GpsWarmupThread: each new location goes to handleLocation with
 * the provider index given at construction, which the thread sets to 0 for gps and 1 for network.
 * Provider enable, disable and status events are only logged.
 */
package app.gps;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

final class ProviderListener implements LocationListener {

	private GpsWarmupThread owner;
	private int providerIndex;

	public ProviderListener(GpsWarmupThread owner, int providerIndex) {
		this.owner = owner;
		this.providerIndex = providerIndex;
	}

	@Override
	public final void onLocationChanged(Location location) {
		owner.handleLocation(location, providerIndex);
	}

	@Override
	public final void onProviderDisabled(String arg0) {
		Log.i("GPS", "Provider disabled: " + arg0);
	}

	@Override
	public final void onProviderEnabled(String arg0) {
		Log.i("GPS", "Provider enabled: " + arg0);
	}

	@Override
	public final void onStatusChanged(String arg0, int status, Bundle arg2) {
		String st = "";
		// Maps the LocationProvider status constants to readable labels, using Unknown for any
		// other value.
		switch(status) {
		case LocationProvider.OUT_OF_SERVICE: 
			st = "Out Of Service";
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE: 
			st = "Temp Unavail";
			break;
		case LocationProvider.AVAILABLE:
			st = "Available";
			break;
		default:
			st = "Unknown";
			break;
		}
		Log.i("GPS", "Provider status change: " + arg0 + " status: " + st);
	}
	
}
