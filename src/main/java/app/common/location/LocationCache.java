/*
 * Static shared state: the latest LocationData, written by LocationHelper's listener, and a helper
 * reference.
 */
package app.common.location;

import com.zaltefen.common.location.LocationData;

public class LocationCache {

    public static LocationData location = new LocationData();
    public static LocationHelper helper;
}
