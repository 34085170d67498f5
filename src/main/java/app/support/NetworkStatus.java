/*
 * Reports whether the active network is connected, using the platform ConnectivityManager;
 * isRadioOk adds a user message on failure. The four bounds are only stored and returned.
 */
package app.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.combo.Dialog;

import com.sun.lwuit.impl.android.LWUITActivity;

public final class NetworkStatus {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public NetworkStatus() {
    }

    public NetworkStatus(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    
    public static boolean isRadioOk() {
          // The message is shown only on failure, so callers need only the boolean.
          if(!isNetworkConnected()) {
              Dialog.showMessage("The radio signal state is off or too low");
              return false;
          } 
          return true;
    }
    
    public static boolean isNetworkConnected() {
    	ConnectivityManager cm = (ConnectivityManager) LWUITActivity.e_3.getSystemService(
                Context.CONNECTIVITY_SERVICE);    
    	    	
    	// No active network counts as disconnected.
    	NetworkInfo ni = cm.getActiveNetworkInfo();
    	NetworkState ns;
    	
    	if (ni != null) {
    		// Case labels name NetworkInfo.State constants; any other state, such as suspended,
    		// maps to DISCONNECTED.
    		switch (ni.getState()) {
    			case CONNECTED:
    				ns = NetworkState.CONNECTED; break;
    			case DISCONNECTED:
    				ns = NetworkState.DISCONNECTED; break;
    			case CONNECTING:
    				ns = NetworkState.CONNECTING; break;
    			case DISCONNECTING:
    				ns = NetworkState.DISCONNECTING; break;
    				
    			default: 
    				ns = NetworkState.DISCONNECTED;
    		}
    		
    	} else ns = NetworkState.DISCONNECTED;
    			
    	// Only CONNECTED returns true, so a network still CONNECTING counts as not connected.
    	return ns == NetworkState.CONNECTED;
    }

    public final int getLeft() {
        return left;
    }

    public final int getTop() {
        return top;
    }

    public final int getRight() {
        return right;
    }

    public final int getBottom() {
        return bottom;
    }
}
