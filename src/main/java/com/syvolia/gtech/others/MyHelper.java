/*
 * Reports whether the GPS location provider is switched on, using the Context given at
 * construction to look up the system LocationManager on each call.
 */
package com.syvolia.gtech.others;

import android.content.Context;
import android.location.LocationManager;

public class MyHelper {

    private Context context;

    /*
    check whether gps is enabled or not
     */

    public MyHelper(Context context){
        this.context = context;
    }

    public boolean isGPSEnabled( ) {

        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


}
