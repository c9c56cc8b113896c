/*
 * Helpers for taking a photo with a camera app. createTempImageFile picks a timestamped path under
 * a DEMOWEATHER/tempImage folder, getFileUri turns a file into a Uri, createCameraIntent asks the
 * camera to write to that Uri, and scanMediaFile announces a file to the media scanner. The
 * helpers share no state.
 */
package app.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class MediaFileUtils {

    public static Uri getFileUri(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API N the Uri comes from FileProvider with the package name plus .fileurl as
            // authority. That authority must match a provider declared for the app, and the file
            // must lie in one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileurl", file);

        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static void scanMediaFile(Context context, File file) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        Uri contentUri = Uri.fromFile(file);

        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);
    }

    public static Intent createCameraIntent(Uri fileUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 相机应用需要写入FileProvider提供的Uri
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); //指定了拍照后存放位置的Uri对象
        return intent;
    }


    public static String generateImageFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        Date date = new Date();
        String dateStr = format.format(date);
        StringBuilder builder = new StringBuilder();
        builder.append(dateStr).append("_").append(randomFourDigits()).append(".jpeg");
        return builder.toString();
    }

    public static File createTempImageFile(Context context) {
        File rootDir = getStorageDir(context);
        File tempDir = new File(rootDir, "DEMOWEATHER/tempImage");
        File imageFile = new File(tempDir, generateImageFileName());

        // Only the folder is created. The image file itself is left absent, and an old file with
        // the same name is deleted, so the camera writes a fresh file at this path.
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        if (imageFile.exists()) {
            imageFile.delete();
        }
        return imageFile;
    }


    public static File getStorageDir(Context context) {
        File sdcard = Environment.getExternalStorageDirectory();
        // When the external storage root does not exist, the app's internal files directory is
        // used instead.
        return sdcard.exists() ? sdcard : context.getFilesDir();
    }


    public static int randomFourDigits() {
        Random rnd = new Random();
        // nextInt(9999) yields 0 to 9998, and the modulo and offset map that into 1000 to 9999.
        // For example, 9500 gives 500 + 1000 = 1500, so the name part always has four digits.
        int i = rnd.nextInt(9999);
        return i % 9000 + 1000;
    }


}
