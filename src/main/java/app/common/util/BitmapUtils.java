/*
 * Helpers for bitmaps: writing one to a uniquely named JPEG in app storage, stretching one to
 * exact dimensions, and working out display dimensions that fit the screen while keeping the
 * aspect ratio. The methods are independent static calls with no shared state. saveBitmap takes
 * its file names from randomUuid, and computeScaledSize reads the screen size from ScreenUtil2.
 */
package app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class BitmapUtils {

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 保存bitmap到文件
     */
    public static String saveBitmap(Context context, Bitmap bm) {
        String path = "";
        String state = Environment.getExternalStorageState();
        // When external storage is mounted, the app's external files directory is used; otherwise a
        // folder under the app files directory. Every file gets a random UUID name, so calls never
        // overwrite each other.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            path = context.getExternalFilesDir(null).getAbsolutePath() + "/alc/pic/";
        } else {
            File rootDir = context.getApplicationContext().getFilesDir();
            path = rootDir.getAbsolutePath() + "/alc/pic/";
        }

        File file = null;
        try {
            file = new File(path + BitmapUtils.randomUuid() + ".jpg"); //保存到指定路径
            if (!file.exists()) {
                // mkdirs creates the missing pic folder on first use. If it fails, the failure
                // surfaces as an IOException from createNewFile or the stream.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // try-with-resources closes the stream even if compress throws. Quality 100 is the
            // highest JPEG setting. Any IOException makes the method return null instead of a
            // path.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 按新的宽高缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        // Each axis is scaled independently, so the aspect ratio is not kept: a 200x100 bitmap
        // asked for 100x100 gets sX 0.5 and sY 1.0. The true passed to createBitmap turns on
        // filtering for smoother resampling.
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        //设置缩放因子
        float sX = ((float) newWidth / width);
        float sY = ((float) newHeight / height);
        matrix.postScale(sX, sY);
        //产生缩放后的Bitmap对象
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * 计算图片显示尺寸，图片压缩尺寸不能大于屏幕的尺寸
     */
    public static BitmapUtils.ImageSize computeScaledSize(Context context, Bitmap bm) {
        int screenWidth = ScreenUtil2.getScreenWidth(context);
        int screenHeight = ScreenUtil2.getScreenHeight(context);
        int bitmapWidth = bm.getWidth();
        int bitmapHeight = bm.getHeight();
        int _x = 0;
        int _y = 0;
        // When both sides exceed the screen, the side that exceeds it by the larger ratio decides
        // which screen dimension it is fitted to.
        if (bitmapWidth > screenWidth && bitmapHeight > screenHeight) {
            // Cross-multiplying compares the two ratios without floating point. Example with a
            // 1080x1920 screen and a 2160x3000 bitmap: 2160*1920 = 4147200 exceeds 3000*1080 =
            // 3240000, so width wins, giving 1080 by 3000*1080/2160 = 1500. Integer division
            // truncates the derived side.
            if (bitmapWidth * screenHeight > bitmapHeight * screenWidth) {
                _x = screenWidth;
                _y = bitmapHeight * screenWidth / bitmapWidth;
            } else {
                _x = bitmapWidth * screenHeight / bitmapHeight;
                _y = screenHeight;
            }
        } else if (bitmapWidth > screenWidth) {
            _x = screenWidth;
            _y = bitmapHeight * screenWidth / bitmapWidth;
        } else if (bitmapHeight > screenHeight) {
            _x = bitmapWidth * screenHeight / bitmapHeight;
            _y = screenHeight;
        } else {
            // A bitmap that already fits keeps its own size; this method never enlarges.
            _x = bitmapWidth;
            _y = bitmapHeight;
        }

        return new BitmapUtils.ImageSize(_x, _y);
    }

    /**
     * 图片尺寸对象
     */
    public static class ImageSize {

        public int width;

        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

    }

}
