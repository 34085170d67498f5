/*
 * Holds a geocoding message and results so they can be posted as a Runnable, then passes them to
 * showResults with the fixed title "GeoCoding Successful".
 */
package com.garratra;

import app.support.AddressInfo;

final class GeoCodeSuccessRunnable implements Runnable
{
	private GeoCodeSelectionScreen screen;
	private String message;
	private AddressInfo[] results;

	GeoCodeSuccessRunnable(GeoCodeSelectionScreen screen, String message, AddressInfo[] results)
	{
		this.screen = screen;
		this.message = message;
		this.results = results;
	}

	public final void run()
	{
		GeoCodeSelectionScreen.showResults(screen, "GeoCoding Successful", message, results);
	}
}
