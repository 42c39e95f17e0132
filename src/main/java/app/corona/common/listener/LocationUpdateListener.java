/*
 * Location listener that copies each fix into the static GlobalValues longitude and latitude.
 * Provider and status changes are ignored, so the last fix stays in place when a provider is
 * disabled.
 */
package app.corona.common.listener;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.Values.GlobalValues;

/**
 * Keeps the latest longitude and latitude in GlobalValues, where GpsTask reads them.
 */
public class LocationUpdateListener implements LocationListener {
    public final MainActivity activity;

    public LocationUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Longitude is written before latitude; every update overwrites both.
        GlobalValues.longitude = location.getLongitude();
        GlobalValues.latitude = location.getLatitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
