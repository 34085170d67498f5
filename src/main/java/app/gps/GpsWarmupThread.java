/*
 * Singleton background thread that, in gps mode 2, prepares its own Looper, registers listeners
 * for the gps and network providers, and keeps the most accurate recent fix as bestLocation. In
 * other modes it clears the singleton and ends. stopWarmup, or a usable fix in mode 0 or 1,
 * removes the listeners, quits the looper so run returns, and clears instance so startWarmup can
 * create a new thread. Registration and stop both lock the class, so a stop either comes before
 * registration and ends run early, or comes after it and finds the looper set.
 */
package app.gps;

import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Looper;
import android.util.Log;

import app.MapApp;
import app.support.GpsThread;

import com.sun.lwuit.impl.android.LWUITActivity;

import java.util.Vector;

public class GpsWarmupThread extends Thread {


	/**
	 * Cleared by stopUpdates, and by run outside mode 2; getBestLocation returns null whenever it
	 * is null.
	 */
	private static GpsWarmupThread instance = null;
	private static String logTag = "GPSWarmup";
	private LocationManager locationManager = null;
	private Looper looper = null;
	private LocationProvider networkProvider;
	private ProviderListener networkListener;
	private LocationProvider gpsProvider;
		private ProviderListener gpsListener;
	private Vector recentLocations;
	private static GpsLocation bestLocation;

	protected GpsWarmupThread() {

		this.setName("GPS WarmupThread");

		this.locationManager = (LocationManager) LWUITActivity.e_3.getSystemService("location");
		gpsListener = new ProviderListener(this, 0);
		networkListener = new ProviderListener(this, 1);
	}

	public static synchronized void startWarmup() {
		if(instance == null) {
			instance = new GpsWarmupThread();
			instance.start();
		}
	}

	public static synchronized void stopWarmup() {
		if(instance != null) {
			instance.stopUpdates();
		}
	}

	public static synchronized GpsLocation getBestLocation() {
		// A fix counts only while it is under 120000 ms (two minutes) old by its own time field.
		if(instance != null && bestLocation != null && System.currentTimeMillis() - 120000 < bestLocation.time) {
			return bestLocation;
		}
		return null;
	}
	
	private void stopUpdates() {
		if(gpsProvider != null) {
			this.locationManager.removeUpdates(this.gpsListener);
			gpsProvider = null;
			gpsListener = null;

		}
		if(networkProvider != null) {
			this.locationManager.removeUpdates(this.networkListener);
			networkProvider = null;
			networkListener = null;
		}
		if(looper != null) {
			looper.quit();
		}
		instance = null;

	}

	public final void handleLocation(Location jlocation, int locationSource) {
		if(recentLocations == null) {
			recentLocations = new Vector();
		}
		GpsLocation location = GpsThread.buildFix(jlocation, locationSource);

		// Null fixes and fixes at exactly 0,0 are ignored and never stored.
		if(location != null && (location.latitude != 0 || location.longitude != 0)) {
			// pick the most accurate fix among those from the last minute
			GpsLocation best = location;
			// Only stored fixes less than 60 s older than the new one compete, and those with NaN
			// accuracy are skipped. For example, a new fix with accuracy 30, against stored fixes
			// of 10 (20 s old) and 5 (90 s old), picks the 10.
			for(int i = 0; i < recentLocations.size(); i++ ) {
				GpsLocation iLoc = (GpsLocation) recentLocations.elementAt(i);
				long diff = location.time - iLoc.time;
				if(diff < 1000 * 60) {
					if(!Float.isNaN(iLoc.accuracy)) {
					  if(iLoc.accuracy < best.accuracy) {
						best = iLoc;
					  }
					}
				}
			}
			recentLocations.addElement(location);
			// The history is capped at five entries, dropping the oldest.
			if(recentLocations.size() > 5) {
				recentLocations.removeElementAt(0);
			}
			if(bestLocation != best) {
				// Rounds the coordinates to six decimals for the log by adding half a millionth
				// and flooring.
				Log.i(logTag, "Best Location Updated: " + best.time + " " + Math.floor(best.latitude * 1000000 + 0.5) / 1000000 + "," + Math.floor(best.longitude * 1000000 + 0.5) / 1000000 + " " + best.accuracy );
			}
			synchronized(GpsWarmupThread.class) {
				bestLocation = best;
			}
			if(MapApp.project.getGpsMode() == 0 || MapApp.project.getGpsMode() == 1) {
				this.stopUpdates();
			}
		}


	}

    @Override
    public void run() {
		// Used as the minimum interval in milliseconds between updates, with a minimum distance of
		// zero.
		String refresh = "10000";
		Log.i(logTag, "Started, gpsRefresh: " + refresh);
    	if(MapApp.project.getGpsMode() == 2) {
			// A Looper must exist on this thread before requestLocationUpdates, and the callbacks
			// then arrive on it; Looper.loop blocks until stopUpdates quits it.
			Looper.prepare();
			synchronized(GpsWarmupThread.class) {
				// A stopWarmup that came before the looper was set has cleared instance: end here.
				if(instance != this) {
					return;
				}
				gpsProvider = this.locationManager.getProvider("gps");
				if(gpsProvider != null) {
					this.locationManager.requestLocationUpdates("gps", Integer.parseInt(refresh), 0, this.gpsListener);
				}
				else {
					Log.i("GPS", "Location provider does not exist: gps");
				}
				networkProvider = this.locationManager.getProvider("network");
				if(networkProvider != null) {
					this.locationManager.requestLocationUpdates("network", Integer.parseInt(refresh), 0, this.networkListener);
				}
				else {
					Log.i("GPS", "Location provider does not exist: network");
				}
				looper = Looper.myLooper();
			}
			Looper.loop();
		}
    	else {
    		if(MapApp.project.getGpsMode() == 1) {
    		}
    		instance = null;
    	}
        Log.i("GPS", "Ended");
    }

}
