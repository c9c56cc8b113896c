package app.weather.media;

import android.app.Activity;
import android.provider.MediaStore;

import com.zaltefen.weather.models.Folder;

import java.util.ArrayList;

/**
 * Loads the device's videos from MediaStore off the main thread; folder 0 holds them all.
 */
public class VideoLoader {
    public interface Callback {
        void onLoaded(ArrayList<Folder> folders);
    }

    public static void load(Activity activity, Callback callback) {
        new Thread(() -> callback.onLoaded(MediaFolders.query(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI))).start();
    }
}
