/*
 * Turns one location request into an RxJava Observable. Each subscription asks the shared
 * LocationHelper for a fix and emits the first fix it gets.
 */
package app.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LocationEmitter implements ObservableOnSubscribe<AMapLocation> {
    public final Context context;

    public LocationEmitter(Context context) {
        this.context = context;
    }

    @Override
    public void subscribe(final ObservableEmitter<AMapLocation> emitter) throws Exception {
        AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation mapLocation) {
                emitter.onNext(mapLocation);
                // Completing after the first fix makes the stream single-shot. Emissions after
                // completion are dropped by the emitter.
                emitter.onComplete();
            }
        };
        LocationHelper.getInstance(context).requestLocation(listener);
    }
}
