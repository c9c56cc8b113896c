/*
 * Builds one location client per process with battery-saving mode, Wi-Fi scanning, mock locations
 * allowed, address lookup and no GPS preference. requestLocation attaches a wrapping listener and
 * starts the client only if it is idle. The first fix goes to the caller, after which the client
 * is stopped and destroyed.
 */
package app.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationClientOption;

/**
 * Process-wide holder for one AMapLocationClient client built with a fixed option set. Every caller of
 * getInstance shares that client and its listeners.
 */
public class LocationHelper {

    public AMapLocationClient locationClient;

    /**
     * The field is volatile so that the double-checked locking in getInstance never publishes a
     * half-built instance to another thread.
     */
    public static volatile LocationHelper instance;

    public LocationHelper(Context context) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setWifiScan(true);
        option.setMockEnable(true);
        option.setNeedAddress(true);
        option.setGpsFirst(false);
        option.setOnceLocationLatest(false);
        // Only the application context is given to the client, so the singleton does not hold an
        // Activity.
        this.locationClient = new AMapLocationClient(context.getApplicationContext());
        this.locationClient.setLocationOption(option);
    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AMapLocationClient.class) {
                if (instance == null) {
                    instance = new LocationHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    public void requestLocation(final AMapLocationListener listener) {
        // Calls listener first, then unregisters itself and stops, so the caller's
        // callback runs before the stop.
        AMapLocationListener wrapper = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                listener.onLocationChanged(aMapLocation);
                //把改变监听的监听带走
                locationClient.unRegisterLocationListener(this);
                stopLocation();
            }
        };
        locationClient.setLocationListener(wrapper);
        // A request made while the client is already running reuses it instead of starting it
        // again.
        if(!locationClient.isStarted()){
            locationClient.startLocation();
        }
    }

    public void stopLocation() {
        // The client is stopped before onDestroy releases it.
        locationClient.stopLocation();
        locationClient.onDestroy();
    }
}
