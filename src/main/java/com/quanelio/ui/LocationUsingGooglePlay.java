/*
 * Shows placeholder text, makes sure fine-location permission is granted, then passes a position
 * to MainActivity as the extras user_latitude and user_longitude and finishes. A last known fix
 * from GPS, or else from the network, is used at once. Without one it listens on both providers,
 * and the first update does the handoff. Both paths end in onLocationChanged, which stops updates
 * before starting MainActivity.
 */
package com.quanelio.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Takes one location fix from the platform LocationManager and opens MainActivity with it.
 */
public class LocationUsingGooglePlay extends Activity implements LocationListener {

    private static final int REQUEST_LOCATION = 1;
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Finding your location...");
        setContentView(textView);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before indexing. On denial only a toast is shown, and the screen stays on its
        // placeholder text.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else {
            Toast.makeText(this, "Location permission is needed to find pubs near you.", Toast.LENGTH_LONG).show();
        }
    }

    public void getLocation() {
        // Reached only once permission is granted, which getLastKnownLocation and
        // requestLocationUpdates need.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            onLocationChanged(location);
        } else {
            Toast.makeText(this, "Waiting for a location fix...", Toast.LENGTH_LONG).show();
            // Zero minimum time and distance mean the first fix from either provider is taken.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates are removed first so that later fixes don't start MainActivity again.
        locationManager.removeUpdates(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("user_latitude", location.getLatitude());
        intent.putExtra("user_longitude", location.getLongitude());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Also removes updates when the screen is left while it is still waiting for a fix.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }
}
