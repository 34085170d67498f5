/*
 * Connection states onto which NetworkStatus maps the platform's NetworkInfo states.
 */
package app.support;

public enum NetworkState {

    CONNECTED,
    DISCONNECTED,
    CONNECTING,
    DISCONNECTING;
}
