/*
 * Runs location acquisition on its own thread and hands each fix to a GpsTracker through
 * writeLocation and then sendLocation. run picks one of two paths. For the satellite type in GPS
 * mode 2 it starts GpsWarmupThread and polls its best location every pollInterval ms under a
 * partial wake lock. Otherwise it registers itself as a LocationListener on a Looper it prepares
 * on this thread. stopUpdates ends either path from another thread by unregistering, quitting the
 * looper and clearing running, while wakeUp notifies lock so a waiting poll loop rechecks running
 * at once.
 */
package app.support;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import app.MapApp;
import app.expr.ScriptRunner;
import app.gps.GpsLocation;
import app.gps.GpsTracker;
import app.gps.GpsWarmupThread;

import com.sun.lwuit.impl.android.LWUITActivity;

public
final
class GpsThread extends Thread
implements LocationListener
{	
    /**
     * Milliseconds between poll cycles, set in run from the project's read interval in seconds.
     */
    private int pollInterval;
    private LocationManager locationManager = null;
    private int providerType = 0;
    private GpsTracker listener = null;
    private String providerName = null;
    /**
     * Set only in listener mode, so stopUpdates can quit the message loop that run blocks in.
     */
    private Looper looper = null;
    private boolean running = false;
    /**
     * Monitor the poll loop waits on between cycles; wakeUp notifies it to cut a wait short.
     */
    private Object lock = new Object();

	/**
     * Constructs new gps driver thread.
     *
     * @param providerType  specifies what type of data to use (0 satellite, 1 network)
     * @param listener      listens for gps updates
     */
    public GpsThread(int providerType,
                                      GpsTracker listener) {
        super();
    	setName("GPS Thread " + describeType());

        locationManager = (LocationManager)LWUITActivity.e_3.getSystemService(Context.LOCATION_SERVICE);
        this.providerType = providerType;
        this.listener = listener;
    }

    public static GpsLocation buildFix(Location location, int providerType) {
        // The fix is stamped with the current system time rather than the Location's own time.
        long now = System.currentTimeMillis();
        GpsLocation fix = new GpsLocation(location.getLatitude(),
                                        location.getLongitude(),
                                        location.getSpeed(),
                                        location.getBearing(),
                                        location.getAccuracy(),
                                        providerType,
                                        now);
        Log.i("GPS", "Got location, " + fix.message + ", " + fix.latitude + "," + fix.longitude + " " + fix.accuracy);
        return fix;
    }

    private void reportFix(GpsLocation fix) {
    	
        Log.i("GPS", "ProviderType: " + describeType() + " updating gpsField/Table: " + fix);

        listener.writeLocation(fix, "Location not available");
        listener.sendLocation(fix);
    }

    /**
     * Description of type of provider
     */
    private String describeType() {
        return (providerType == 0 ? "Satelite" : "Cell");
    }

    private void pollLoop() {
        Log.i("GPS", "GPS Poll started, interval: " + pollInterval);

        PowerManager pm = (PowerManager)LWUITActivity.e_3.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running for the loop while the screen may be off; it
        // is released in finally even if reporting throws.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ScriptRunner.getAppName() + " GPS");        
        try {
            GpsWarmupThread.startWarmup();
            wl.acquire();
            while(running) {
                synchronized(lock) {
                    try {
                        // Waits up to pollInterval ms or until wakeUp; a pollInterval of 0 makes
                        // wait block until notified.
                        lock.wait(pollInterval);
                    } catch(Exception e) {}
                }
                // A null best location skips this cycle without reporting.
                GpsLocation fix = GpsWarmupThread.getBestLocation();
                if(fix != null)
                    reportFix(fix);
            }
        } finally {
            wl.release();
        }

        Log.i("GPS", "GPS Poll ended");
    }

    public final void stopUpdates() {
        // Unregisters first so no new fixes arrive, then quits the looper so Looper.loop in run
        // returns; clearing running and waking the lock let a poll loop exit without waiting out
        // its interval.
        locationManager.removeUpdates(this);
        if(looper != null) {
            looper.quit();
            looper = null;
        }
        running = false;
        wakeUp();
    }

    public final void wakeUp() {
        synchronized(lock) {
            lock.notify();
        }
    }

    // LocationListener implementation
    @Override
	public final void onLocationChanged(Location location) {
        reportFix(buildFix(location,providerType));
        // Updates are removed after the first fix, so listener mode delivers a single fix per
        // registration.
        locationManager.removeUpdates(this);
        listener.stop();
    }
    @Override
	public final void onProviderDisabled(String provider) {}
    @Override
	public final void onProviderEnabled(String provider) {}
    @Override
	public final void onStatusChanged(String provider, int status,
                                                  Bundle extras) {}

    @Override
    public final void run() {
        Log.i("GPS", "Provider started, Type " + describeType());
        running = true;

        // Seconds to milliseconds, e.g. a read interval of 5 gives 5000.
        pollInterval = (MapApp.project.getGpsReadInterval()*1000);

        // Only satellite type in tracking mode 2 polls the warm-up thread. Everything else, the
        // one-fix mode 1 too, registers a LocationListener.
        if (providerType == 0
            && MapApp.project.getGpsMode() == 2)
        {
            pollLoop();
        } else {

            int timeInterval;
            switch (providerType) {
            case 1:
                providerName = LocationManager.NETWORK_PROVIDER;
                // Minimum time in ms passed to requestLocationUpdates: 30 for network,
                // pollInterval for GPS; the distance minimum is 0.
                timeInterval = 30;
                break;               
            default:
                providerName = LocationManager.GPS_PROVIDER;
                timeInterval = pollInterval;
                break;
            }

            if (providerName != null) {
                LocationProvider provider =
                    locationManager.getProvider(providerName);
                if (provider != null) {
                    // requestLocationUpdates without a Looper argument needs the calling thread to
                    // have one, so it is prepared here; loop then blocks until stopUpdates quits
                    // it.
                    Looper.prepare();
                    locationManager.requestLocationUpdates(providerName, timeInterval, 0, this);
                    looper = Looper.myLooper();
                    Looper.loop();
                } else {
                    Log.i("GPS", "Provider does not exist: " + providerName);
                }
            } else {
                GpsLocation fix = new GpsLocation(0, 0, 0, 0, 0,
                                                 0, 0);
                listener.writeLocation(fix, "No Location Provider Available");
            }

            providerName = null;
        }
        Log.i("GPS", "Provider ended, Type " + describeType());
    }	
}
