/*
 * Runs as a started service that, from creation until destruction, takes location updates from the
 * GPS and network providers and logs each fix's latitude and longitude. onBind returns null, so
 * clients can start it but not bind to it.
 */
package com.quanelio.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

/**
 * Listens to location updates while the service is started.
 */
public class GPSTracker extends Service implements LocationListener {

    LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Zero minimum time and distance ask for every fix. Without permission the GPS call
            // throws first, so the network request is skipped too and the service runs with no
            // updates.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("GPSTracker", location.getLatitude() + "," + location.getLongitude());
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
