package app.weather.media;

import android.app.Activity;
import android.provider.MediaStore;

import com.zaltefen.weather.models.Folder;

import java.util.ArrayList;

/**
 * Loads the device's photos from MediaStore off the main thread; folder 0 holds them all.
 */
public class PhotoLoader {
    public interface Callback {
        void onLoaded(ArrayList<Folder> folders);
    }

    public static void load(Activity activity, Callback callback) {
        new Thread(() -> callback.onLoaded(MediaFolders.query(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))).start();
    }
}
