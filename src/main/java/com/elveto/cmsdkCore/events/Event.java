/*
 * Base class for all serializable events, holding a timestamp, a location and string extras.
 * Subclasses build their wire format on top of toMap, and save themselves through saveToDb. The
 * single-argument constructor reads the last known location when the config allows it and
 * permission is granted. addExtra creates the extras map and then calls putExtra, which subclasses
 * override to rename reserved keys. addMarkers copies the MarkerManager markers in as extras.
 */
package com.elveto.cmsdkCore.events;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.CmsdkConfig;
import com.elveto.cmsdkCore.db.DbEntity;
import com.elveto.cmsdkCore.logic.location.LocationManager;
import com.elveto.cmsdkCore.managers.markers.MarkerManager;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.NetworkUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class Event implements Serializable {
    private static final long serialVersionUID = -372566030966285846L;
    public static final String TAG = Event.class.getSimpleName();

    public String timestamp;
    /**
     * Double.MAX_VALUE is outside the valid range, so an event without a location leaves both keys
     * out of toMap.
     */
    public double latitude = Double.MAX_VALUE, longitude = Double.MAX_VALUE;
    public HashMap<String, String> extras;

    public Event() {}

    public Event(String ts, double latitude, double longitude) {
        this.timestamp = ts;
        this.latitude = latitude;
        this.longitude = longitude;
    }
    public Event(String ts) {
        timestamp = ts;

        fetchLocation();
    }

    // tells if latitude and longitude params are within valid location range
    public static boolean isValidLocation(double latitude, double longitude) {
        // The bounds are inclusive: a latitude of exactly 90 and a longitude of -180 pass.
        return (Math.abs(latitude) <= 90
                && Math.abs(longitude) <= 180);
    }

    /**
     * Both keys are written or neither is, so receivers never get half a location.
     */
    public static void putLocation(Map<Object,Object> map, double latitude, double longitude) {
        if (! isValidLocation(latitude, longitude)) {
            return;
        }
        map.put("latitude", latitude);
        map.put("longitude", longitude);
    }

    /**
     * The map is created here so that the overridable putExtra, which ignores a null map, always
     * has somewhere to store.
     */
    public Event addExtra(String key, String value) {
        if (extras == null) {
            extras = new HashMap<String, String>();
        }
        putExtra(key, value);
        return this;
    }

    public void putExtra(String key, String value) {
        if (extras != null) {
            extras.put(key, value);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public abstract DbEntity getDbRecord();
    public abstract String describe();
    public abstract String getTableName();
    public abstract String getEventName();


    /**
     * Subclasses start from this map and add their own keys, several of them dropping event_time.
     */
    public Map<Object, Object> toMap(boolean embedded) {
        Map<Object, Object> map = new HashMap<Object, Object>();

        map.put("event_time", timestamp);
        putLocation(map, latitude, longitude);

        return map;
    }


    public Event addExtras(Map<String, String> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                addExtra(key, map.get(key));
            }
        }
        return this;
    }

    public void fetchLocation() {
        // Returns early when no config instance exists, leaving the coordinates at their defaults.
        if ((CmsdkConfig.instance == null || !CmsdkConfig.isLocationEnabled())) {
            return;
        }

        if (NetworkUtils.hasLocationPermission()) {
            Location l = LocationManager.getInstance().getLastLocation();
            // No last known location also leaves the defaults in place.
            if (l == null) {
                return;
            }

            latitude = l.getLatitude();
            longitude = l.getLongitude();
        } else {
            Logger.log(TAG, "Event: permission ACCESS_COARSE_LOCATION has NOT been granted!");
        }
    }

    //Add markers as extras
    public void addMarkers() {
        // Entries with an empty or null value are skipped; other marker values replace existing
        // extras with the same key.
        Map<String, String> markers = MarkerManager.getInstance().getMarkers();
        if (markers == null || markers.isEmpty()) return;

        for (String key: markers.keySet()) {
            String value = markers.get(key);
            if (!TextUtils.isEmpty(value) )addExtra(key, value);
        }
    }

    //Stores the event through the database helper
    public abstract void saveToDb(Context ctx, long dbId);
}
