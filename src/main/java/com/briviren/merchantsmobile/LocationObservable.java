/*
 * Finds the device's province and city once, on a background thread, by reverse-geocoding the
 * network provider's last known location. The getters return null until that lookup ends. They
 * stay null if the permission, a location or a geocoder is missing.
 */
package com.briviren.merchantsmobile;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import java.util.List;
import java.util.Locale;

/**
 * 当前所在的省、市。取系统最后一次定位的位置，反查地址得到；无权限或无定位时为null
 */
public class LocationObservable {

    private String mProvince;
    private String mCity;
    private String mCityCode;

    public LocationObservable(final Context context) {
        // Only the application context is handed to the thread, so the lookup does not keep the
        // caller's context alive.
        final Context appContext = context.getApplicationContext();
        // Without coarse location permission no thread starts, and every getter returns null.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                locate(appContext);
            }
        }).start();
    }

    private void locate(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null || !Geocoder.isPresent()) {
                return;
            }
            // Asks for at most one address in the Chinese locale; its admin area becomes the
            // province and its locality the city, and either can itself be null.
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                mProvince = addresses.get(0).getAdminArea();
                mCity = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    /**
     * 系统定位不提供城市编码
     */
    public String getCityCode() {
        return mCityCode;
    }
}
