/*
 * Callbacks for location being enabled or disabled and for new Location fixes.
 */
package ru.zendavex.backend.listener;

import android.location.Location;

public interface OnLocationUpdateListener {
    public void onLocationStateChanged(boolean isEnabled);
	public void onLocationUpdate(Location location);
}
