package ru.zendavex.backend;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's location as the system last knew it.
 */
public class GeoLocation {

    private final LocationManager locationManager;

    public GeoLocation(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest fix of the enabled providers, or null when there is none or location access is
     * not granted.
     */
    public Location getLastKnownLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
