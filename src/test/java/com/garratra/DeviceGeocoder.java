package com.garratra;

import android.location.Address;
import android.location.Geocoder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's geocoder, which Robolectric leaves empty: the launcher's shadow of Geocoder, answering
 * from the small address file stubs/device/addresses.txt. A name is found in the lines that hold it (any case); a
 * place is reverse geocoded to the lines within 5 km, nearest first.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
	static File addresses = new File("stubs/device/addresses.txt");

	@Implementation
	protected List<Address> getFromLocationName(String name, int max) throws IOException {
		List<Address> found = new ArrayList<Address>();
		for (String line : lines()) {
			if (line.toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT)) && found.size() < max) {
				found.add(address(line));
			}
		}
		return found;
	}

	@Implementation
	protected List<Address> getFromLocation(final double latitude, final double longitude, int max) throws IOException {
		List<Address> found = new ArrayList<Address>();
		for (String line : lines()) {
			if (km(address(line), latitude, longitude) <= 5) {
				found.add(address(line));
			}
		}
		Collections.sort(found, new Comparator<Address>() {
			public int compare(Address a, Address b) {
				return Double.compare(km(a, latitude, longitude), km(b, latitude, longitude));
			}
		});
		return found.subList(0, Math.min(max, found.size()));
	}

	/** The file's address lines, without its comments and empty lines. */
	private static List<String> lines() throws IOException {
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(addresses.toPath(), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				lines.add(line);
			}
		}
		return lines;
	}

	private static Address address(String line) {
		String[] part = line.split("\\|");
		Address address = new Address(Locale.ROOT);
		address.setFeatureName(part[0].trim());
		address.setAddressLine(0, part[1].trim());
		address.setAddressLine(1, part[3].trim() + " " + part[2].trim());
		address.setAddressLine(2, part[4].trim());
		address.setLocality(part[2].trim());
		address.setPostalCode(part[3].trim());
		address.setCountryName(part[4].trim());
		address.setLatitude(Double.parseDouble(part[5].trim()));
		address.setLongitude(Double.parseDouble(part[6].trim()));
		return address;
	}

	/** The distance along the earth's surface. */
	private static double km(Address a, double latitude, double longitude) {
		double dLat = Math.toRadians(a.getLatitude() - latitude);
		double dLon = Math.toRadians(a.getLongitude() - longitude);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(a.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}
}
