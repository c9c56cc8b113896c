/*
 * Requests a device location through the AMap location client and publishes the result to the
 * shared LocationCache.location, to ProfilePrefs and to the optional LocationCallback. The
 * constructor configures the client, and startLocation begins a request. The listener handles the
 * first result, then stops and destroys the client.
 */
package app.common.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationClientOption;
import com.zaltefen.common.location.LocationData;

import app.common.log.Logger;
import app.common.util.ProfilePrefs;

public class LocationHelper {
    public Context context;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption clientOption = new AMapLocationClientOption();
    public LocationCallback listener;

    public LocationHelper(Context context) {
        this.context = context;
        initClientOption();
    }


    public final void initClientOption() {
        // Options ask for address details, refuse mock locations, skip cached positions, use
        // sensors, and repeat every 60 seconds with a 30-second network timeout, although the
        // listener stops the client after its first result.
        clientOption.setNeedAddress(true);
        clientOption.setOnceLocation(false);
        clientOption.setOnceLocationLatest(false);
        clientOption.setMockEnable(false);
        clientOption.setLocationCacheEnable(false);
        clientOption.setSensorEnable(true);
        // Each setter has its own try, so a failure in one still lets the client below be built.
        try {
            clientOption.setInterval(60 * 1000L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            clientOption.setHttpTimeOut(30 * 1000L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationClient.setLocationOption(clientOption);
        // locationListener is set by a field initializer, and field initializers run before the
        // constructor body that calls this method, so it is already non-null here.
        locationClient.setLocationListener(locationListener);
    }


    /**
     * Re-applies the stored options before starting, so changes made to clientOption after
     * construction take effect.
     */
    public void startLocation() {
        //启动定位
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }


    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (null != location) {
                    try {
                        int errorCode = location.getErrorCode();
                        // Error code 0 means success; only then are city, address and coordinates
                        // copied, otherwise only the code is recorded and earlier coordinates
                        // stay.
                        if (errorCode == 0) {
                            LocationCache.location.errorcode = 0;
                            //解析定位结果，
                            Logger.info("LocationToString " + location.toString());
                            if (null == LocationCache.location) {
                                LocationCache.location = new LocationData();
                            }
                            LocationCache.location.city = location.getCity();
                            LocationCache.location.addr = location.getAddress();
                            LocationCache.location.lat = location.getLatitude();
                            LocationCache.location.lon = location.getLongitude();

                            // Coordinates go to ProfilePrefs as String.valueOf text, for example
                            // 116.4 stored as "116.4".
                            ProfilePrefs.setLocationLon(context, String.valueOf(LocationCache.location.lon));
                            //纬度
                            ProfilePrefs.setLocationLat(context, String.valueOf(LocationCache.location.lat));

                        } else {
                            LocationCache.location.errorcode = location.getErrorCode();
                        }

                        if (listener != null) {
                            // The callback receives the raw error code on both success and
                            // failure, so 0 signals a usable result.
                            listener.onResult(location.getErrorCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs even when processing threw, since the catch above swallows the exception;
                // after this, the helper gets no further updates from this client.
                if (locationClient != null) {
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                }
            }
        }
    };

    public interface LocationCallback {

        void onResult(int status);
    }
}
