/*
 * Asks CellLocator for the device's location and stores it in Codec with the country code of the
 * first geocoder address. Without a location, Codec is left untouched.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;

/**
 * Looks up the device's location through {@link CellLocator} and keeps it, with its country
 * code, in {@link Codec}.
 */
final class LocationGeocodeTask implements Runnable {

	private final CellLocator locator;
	private final Context context;

	LocationGeocodeTask(CellLocator locator, Context context) {
		this.locator = locator;
		this.context = context;
	}

	@Override
	public void run() {
		Location location = locator.lookupLocation(context);
		if (location == null) {
			return;
		}
		String countryCode = null;
		try {
			// Geocoder can throw, for example on network failure. The error is only printed, and
			// the location is still stored with a null country code.
			List<Address> addresses = new Geocoder(context).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				countryCode = addresses.get(0).getCountryCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Codec.setLocation(location, countryCode);
	}
}
