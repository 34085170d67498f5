/*
 * Receives GeocodeTask results: addresses or null, plus an error message or null.
 */
package app.support;

public
interface
GeocodeCallback
{
	public void onGeocoded(final AddressInfo[] addressInfo, final String message);
}
