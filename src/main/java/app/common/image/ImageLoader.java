/*
 * Wraps Glide for two jobs: handing a decoded Bitmap to a callback, and loading an address into an
 * ImageView with a fallback drawable. loadInto first uses isActivityGone to check that the view
 * and its Activity are still usable. It then builds one request, stacks the caller's options,
 * forces the default placeholder and error image, and attaches a logging listener. One lazily
 * created instance is reachable through getInstance.
 */
package app.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zaltefen.common.R;

public class ImageLoader {
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public static ImageLoader instance;

    /**
     * The inner null test is repeated inside the lock so a thread that waited on the lock does not
     * create a second instance.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * True when there is nothing to load into: a null context or view, or an Activity context that
     * is finishing or destroyed; any non-Activity context, such as the application, counts as
     * alive.
     */
    public final boolean isActivityGone(Context context, ImageView view) {

        if (context == null || view == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }


    public void loadBitmap(Context context, String url, BitmapCallback callback) {
        if (context == null) {
            return;
        }

        // asBitmap: a GIF arrives as its first frame rather than as a drawable no Bitmap comes from.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap rawBitmap, @Nullable Transition<? super Bitmap> transition) {
                // Called by Glide on the main thread once decoding succeeds; failures are not
                // overridden here, so the callback is simply never invoked.
                callback.onBitmap(rawBitmap);
            }
        });
    }

    public void loadInto(Context context, String url, ImageView view, RequestOptions... options) {
        if (isActivityGone(context, view)) {
            return;
        }


        RequestBuilder request = null;
        // 地址为空时加载占位图
        if (TextUtils.isEmpty(url)) {
            request = Glide.with(context).load(R.drawable.defaut_pic);
        } else {
            request = Glide.with(context).load(url);
        }
        // Caller options are applied in the order given, so a later option overrides an earlier
        // one on the same setting.
        for (int i = 0; i < options.length; i++) {
            request = request.apply(options[i]);
        }
        // Applied after the caller options, so the default placeholder and error drawable replace
        // any the caller set.
        request = request.apply(new ImageOptions().placeholder(R.drawable.defaut_pic).error(R.drawable.defaut_pic));
        request.listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                Log.e("RequestBuilder", "onLoadFailed  onException: " + e.toString() + "  model:" + model
                        + " isFirstResource: " + isFirstResource);
                // Sets the fallback directly on the view as well as through the error option;
                // returning false lets Glide still run its own error handling.
                view.setImageResource(R.drawable.defaut_pic);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,
                                           DataSource dataSource, boolean isFirstResource) {

                Log.e("RequestBuilder", "onResourceReady  model:" + model
                        + " isFirstResource: " + isFirstResource);
                // 返回false代表占位图和动画都正常处理
                return false;
            }
        });
        request.into(view);
    }
}
