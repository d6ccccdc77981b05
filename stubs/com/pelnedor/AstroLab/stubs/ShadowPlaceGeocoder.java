package com.pelnedor.AstroLab.stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's geocoder, which Robolectric does not give: it looks places up in the
 * small table stubs/places.csv. By name: the places whose locality is the text, case aside. By
 * coordinates: the nearest place within 100 km.
 */
@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {

	private static final double MAX_DISTANCE_KM = 100;
	private static List<Address> sPlaces;

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		List<Address> found = new ArrayList<Address>();
		for (Address place : GetPlaces()) {
			// Only exact locality matches, case aside.
			if (found.size() < maxResults && place.getLocality().equalsIgnoreCase(locationName.trim()))
				found.add(place);
		}
		return found;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		Address nearest = null;
		double nearestKm = MAX_DISTANCE_KM;
		for (Address place : GetPlaces()) {
			double km = GetDistanceKm(latitude, longitude, place.getLatitude(), place.getLongitude());
			if (km <= nearestKm) {
				nearest = place;
				nearestKm = km;
			}
		}
		List<Address> found = new ArrayList<Address>();
		// Gives at most one place, the nearest within 100 km, whatever maxResults asks for.
		if (nearest != null && maxResults > 0)
			found.add(nearest);
		return found;
	}

	// great-circle distance on a sphere of the Earth's mean radius
	private static double GetDistanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371.0 * Math.asin(Math.sqrt(a));
	}

	private static synchronized List<Address> GetPlaces() throws IOException {
		if (sPlaces == null) {
			List<Address> places = new ArrayList<Address>();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					ShadowPlaceGeocoder.class.getResourceAsStream("/places.csv"), "UTF-8"));
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					if (line.startsWith("#") || line.trim().isEmpty()) continue;
					String[] f = line.split(",");
					Address place = new Address(Locale.getDefault());
					place.setLocality(f[0]);
					place.setAdminArea(f[1]);
					place.setCountryName(f[2]);
					place.setCountryCode(f[3]);
					place.setLatitude(Double.parseDouble(f[4]));
					place.setLongitude(Double.parseDouble(f[5]));
					places.add(place);
				}
			} finally {
				in.close();
			}
			sPlaces = places;
		}
		return sPlaces;
	}
}
