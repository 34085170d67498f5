package app.support;

import android.content.Context;

import app.log.UrlUtils;

public
final
class GeoUtil
{
    /**
     * Asynchronously geocode
     * @param query          geocoding query; either address or "lat,lng"
     */
    public static void startGeocode(String query, GeocodeCallback callback, Context context) {
    	// Runs on a minimum-priority background thread, so the callback is invoked there, not on
    	// the UI thread.
    	GeocodeTask task = new GeocodeTask(context,query,callback);
        Thread thread = new Thread(task);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Check if query is "lat,lon" and if so, parse it and return { lat, lon }
     * @return array with {lat,lon} if query is lat,lon else null
     */
    public static double[] parseLatLng(String query) {
        // Needs exactly two parts that both parse. "51.5,-0.12" gives {51.5, -0.12}; "Main St,
        // Springfield" fails to parse and gives null, so it is treated as an address.
        String[] parts = UrlUtils.splitByChar(query, ',');
        if(parts.length == 2) {
            try {
                return new double[] { Double.parseDouble(parts[0]),
                                      Double.parseDouble(parts[1]) };
            } catch(Exception e) {
                // fall through
            }
        }
        return null;
    }    
}
