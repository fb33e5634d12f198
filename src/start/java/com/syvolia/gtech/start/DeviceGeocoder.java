package com.syvolia.gtech.start;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the Robolectric host: the device's geocoder. Robolectric's own keeps its answer per
 * Geocoder object, while the app makes a new one for every lookup; this one gives every Geocoder the
 * device's addresses, as a real device does.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    /** What the geocoder finds for any place; empty until the device knows where it is. */
    public static final List<Address> ADDRESSES = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        // Reports a geocoder, so a caller that checks isPresent goes on to the lookup.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Returns a copy, so the caller's list is separate from ADDRESSES. maxResults is capped at
        // the size: 5 asked of 1 address gives 1.
        return new ArrayList<>(ADDRESSES.subList(0, Math.min(maxResults, ADDRESSES.size())));
    }
}
