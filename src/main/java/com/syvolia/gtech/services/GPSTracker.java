package com.syvolia.gtech.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * Reads the device's last known fix once, when created. Latitude and longitude are 0 when there is
 * no fix or the location permission has not been granted.
 */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        // Either permission is enough. The tracker gives up only when neither has been granted,
        // and then both coordinates stay 0.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The newest fix of the providers that are switched on.
        for (String provider : locationManager.getProviders(true)) {
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            // A provider with no fix is skipped. On equal times, the fix from the earlier provider
            // is kept.
            if (lastKnown != null && (location == null || lastKnown.getTime() > location.getTime())) {
                location = lastKnown;
            }
        }
    }

    public double getLatitude() {
        // Both getters read the one fix taken in the constructor, so later movement is not seen.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }
}
