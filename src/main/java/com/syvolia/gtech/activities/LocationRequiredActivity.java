/*
 * Screen that blocks progress until device location is on. Tapping the button checks the location
 * settings through Play services. If they already satisfy a high-accuracy request, it reads GPS
 * coordinates into TempStoreData and reverse-geocodes the state; otherwise it shows the system
 * dialog to enable location. onResume moves on once GPS is enabled. If "USERLOGIN" holds STATUS
 * "TRUE", it logs in again with the saved credentials and fills GlobalStore before opening the
 * dashboard. If it holds "FALSE", it opens the dashboard directly.
 */
package com.syvolia.gtech.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvolia.gtech.R;
import com.syvolia.gtech.others.MyHelper;
import com.syvolia.gtech.others.TempStoreData;
import com.syvolia.gtech.parsers.PostDataParserObjectResponse;
import com.syvolia.gtech.services.GPSTracker;
import com.syvolia.gtech.util.GlobalStore;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationRequiredActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed with the location-settings dialog, so its result can be told apart from
     * other activity results.
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;
    private Button mBtn_allowLocation;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_required);

        setViewReferences();
        bindEventHandlers();

        // Assigned here because onResume, which always follows onCreate, reads it.
        sharedPreferences = getSharedPreferences("USERLOGIN", Context.MODE_PRIVATE);
    }

    private void setViewReferences() {
        mBtn_allowLocation = findViewById(R.id.btn_activity_location_required_allow);
    }

    private void bindEventHandlers() {
        mBtn_allowLocation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtn_allowLocation) {
            turnOnLocIfNotOn();
        }
    }

    private void turnOnLocIfNotOn() {
        // A new client is built on every tap. It is connected here and disconnected as the first
        // step of the result callback, so each check uses a client only briefly.
        GoogleApiClient googleApiClient = new
                GoogleApiClient.Builder(LocationRequiredActivity.this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                // Only SUCCESS and RESOLUTION_REQUIRED are handled; any other status code leaves
                // the screen as it is.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.The client can
                        // initialize location requests here.
                        getCurrentLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied.But could be fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(LocationRequiredActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }

    private void getCurrentLocation() {
        GPSTracker gpsTracker = new GPSTracker(this);
        // The coordinates go into shared static fields, so other screens can read the last
        // position taken here.
        TempStoreData.lat = gpsTracker.getLatitude();
        TempStoreData.lng = gpsTracker.getLongitude();

        getAddress(LocationRequiredActivity.this, TempStoreData.lat, TempStoreData.lng);
    }

    /**
     * Asks the Geocoder for at most one address. Only the admin area (state) is stored in
     * TempStoreData.currentLocation, and the locality is only shown in a toast, where a null
     * locality prints as "null". An empty or null result stores nothing, and an IOException is
     * only logged.
     */
    public void getAddress(Context context, double latitude, double longitude) {
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses != null && addresses.size() > 0) {
                String state = addresses.get(0).getAdminArea();
                String locality = addresses.get(0).getLocality();

                TempStoreData.currentLocation = state;

                Toast.makeText(context, "" + locality, Toast.LENGTH_SHORT).show();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on the first display and again after the location dialog closes. Enabling
        // location there therefore continues the flow without another tap.
        MyHelper myHelper = new MyHelper(LocationRequiredActivity.this);
        if (myHelper.isGPSEnabled()){
            // STATUS defaults to "FALSE" when nothing has been saved, so a first run goes straight
            // to the dashboard. Any stored value other than "TRUE" or "FALSE" leaves the user on
            // this screen.
            if (sharedPreferences.getString("STATUS", "FALSE").equals("TRUE")) {
                putDataToServer(sharedPreferences.getString("USERNAME", "USERNAME"), sharedPreferences.getString("PASSWORD", "PASSWORD"));
            }else if (sharedPreferences.getString("STATUS", "FALSE").equals("FALSE")){
                startActivity(new Intent(LocationRequiredActivity.this, AppDashboardActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }else {
            Toast.makeText(this, "Disabled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same login request as the registration screen: it fills GlobalStore from the response, but
     * does not write the preferences again, since they were the source of these credentials.
     */
    private void putDataToServer(String userName, String password){
        HashMap<String, String> params = new HashMap<>();
        params.put("UserName", userName);
        params.put("Password", password);
        new PostDataParserObjectResponse(this,
                "https://api.example/api/dial/userlogin",
                params,
                true,
                new PostDataParserObjectResponse.OnGetResponseListner() {
                    @Override
                    public void onGetResponse(JSONObject response) {
                        if (response!=null){
                            try {
                                GlobalStore.userTypeId = response.getString("UserTypeID");
                                GlobalStore.userId = response.getString("UserID");
                                GlobalStore.userName = response.getString("UserName");
                                GlobalStore.name = response.getString("Name");
                                GlobalStore.mobileNumber = response.getString("MobileNo");
                                GlobalStore.profilePic = "https://api.example" + response.getString("ProfilePicLink");

                                startActivity(new Intent(LocationRequiredActivity.this, AppDashboardActivity.class));
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            } catch (JSONException je){
                                je.printStackTrace();
                                Toast.makeText(LocationRequiredActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Toast.makeText(LocationRequiredActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
