/*
 * Asks for location and storage permissions through RxPermissions. Each emitted permission result
 * is then mapped to a new Observable built from LocationEmitter. A subscriber therefore gets the
 * permission dialog followed by one AMapLocation.
 */
package app.location;

import android.Manifest;
import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Description:先请求定位及存储权限，再获取定位
 */
public class PermissionLocator {

    /**
     * This is a single shared instance that holds no state.
     */
    public static PermissionLocator instance = new PermissionLocator();


    public static PermissionLocator getInstance(){
        return instance;
    }


    /**
     * @return 返回AMapLocation的 Observable
     */
    public Observable<AMapLocation> requestLocation(final Activity activity){
        // Nothing is requested until the returned Observable is subscribed.
        return new RxPermissions(activity)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .flatMap(new Function<Boolean, ObservableSource<AMapLocation>>() {
                    @Override
                    public ObservableSource<AMapLocation> apply(Boolean granted) throws Exception {
                        return Observable.create(new LocationEmitter(activity));
                    }
                });
    }


}
