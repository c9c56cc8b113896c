package app.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;

/**
 * Process-wide holder for one f.d.a.a.a client built with a fixed option set. Every caller of
 * getInstance shares that client and its listeners.
 */
public class LocationHelper {

    public f.d.a.a.a locationClient;

    public static volatile LocationHelper instance;

    /**
     * Takes only the application context, so the singleton never holds an Activity.
     */
    public LocationHelper(Context context) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.e(true);
        option.f(true);
        option.d(true);
        option.c(false);
        option.b(false);
        this.locationClient = new f.d.a.a.a(context.getApplicationContext());
        this.locationClient.a(option);
    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            // Double-checked locking. It relies on instance being volatile so other threads never
            // see a half-built object.
            synchronized (f.d.a.a.a.class) {
                if (instance == null) {
                    instance = new LocationHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    public void requestLocation(final f.d.a.a.b listener) {
        // Calls listener first, then passes itself to locationClient.b and stops, so the caller's
        // callback runs before the stop.
        f.d.a.a.b wrapper = new f.d.a.a.b() {
            @Override
            public void a(AMapLocation aMapLocation) {
                listener.a(aMapLocation);
                //把改变监听的监听带走
                locationClient.b(this);
                stopLocation();
            }
        };
        locationClient.a(wrapper);
        if(!locationClient.a()){
            locationClient.c();
        }
    }

    public void stopLocation() {
        locationClient.d();
        locationClient.b();
    }
}
