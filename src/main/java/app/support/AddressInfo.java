/*
 * Wraps an Android Address so that callers get plain values, with most text getters returning an
 * empty string in place of null. getLocality falls back through coarser or finer area names before
 * giving up.
 */
package app.support;

import android.location.Address;

public final class AddressInfo {

	private Address address = null;

	public AddressInfo(Address addr) {
		address = addr;
	}

	public double getLatitude() {
		return address.getLatitude();
	}

	public double getLongitude() {
		return address.getLongitude();
	}

	/**
	 * A maximum line index below zero means the address has no lines, so index 0 is never read
	 * then.
	 */
	public String getFirstLine() {
		if (address.getMaxAddressLineIndex() < 0) {
			return "";
		} else {
			String rval = address.getAddressLine(0);
			return rval == null ? "" : rval;
		}
	}

	/**
	 * Tries locality first, then sub-admin area, then sub-locality, and returns "" only when all
	 * three are null.
	 */
	public String getLocality() {
		String rval = address.getLocality();
		if (rval == null) {
			rval = address.getSubAdminArea();
			if (rval == null) {
				rval = address.getSubLocality();
			}
			if (rval == null) {
				rval = "";
			}
		}
		return rval;
	}

	public String getAdminArea() {
		String area = address.getAdminArea();
		return area == null ? "" : area;
	}

	public String getPostalCode() {
		String rval = address.getPostalCode();
		return rval == null ? "" : rval;
	}

	public String getCountryName() {
		String cName = address.getCountryName();
		return cName == null ? "" : cName;
	}

	@Override
	public String toString() {

		StringBuilder s = new StringBuilder("");
		// The bound is inclusive because getMaxAddressLineIndex is an index, not a count; trim
		// drops the trailing space.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			s.append(address.getAddressLine(i)).append(" ");
		}
		return s.toString().trim();
	}
}
