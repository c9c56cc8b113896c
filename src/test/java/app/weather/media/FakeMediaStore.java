/*
 * A test ContentProvider registered under MediaStore.AUTHORITY that keeps inserted rows in memory,
 * one list per table URI, and returns them through query. install clears the tables, marks
 * external storage mounted and registers the provider, so it has to run before a test adds rows.
 * add writes a real JPEG under external storage and inserts a row describing it through the
 * content resolver. await polls a condition while idling the main looper, for results that finish
 * off the test thread.
 */
package app.weather.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Robolectric serves no MediaStore: this one keeps the rows a test inserts, per table, on mounted storage. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static so that the helper methods and the provider instance Robolectric creates share the
     * same rows. install empties it between tests.
     */
    static final Map<Uri, List<ContentValues>> tables = new HashMap<>();

    public static void install() {
        tables.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a w x h JPEG under external storage and inserts its row into the table. */
    public static String add(Uri table, String relPath, int w, int h) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relPath);
        // Creates the folders named in relPath, e.g. DCIM for "DCIM/a.jpg".
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Compressing a blank w x h bitmap gives a real JPEG file whose bounds decode to w x
            // h.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getPath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        v.put(MediaStore.MediaColumns.SIZE, file.length());
        // DATE_ADDED is in seconds, the unit MediaStore uses for that column.
        v.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        v.put(MediaStore.MediaColumns.WIDTH, w);
        v.put(MediaStore.MediaColumns.HEIGHT, h);
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // The resolver routes this insert to the provider registered for the authority, and table
        // is the key its rows are stored under.
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, v);
        return file.getPath();
    }

    /** Runs the main looper until the condition holds, while worker threads finish. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 300 rounds of a 10 ms sleep plus a looper idle, about 3 seconds, before the
        // final assertion fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends rows in insertion order. The returned URI is the table's own, not a URI per row.
        tables.computeIfAbsent(uri, k -> new ArrayList<>()).add(values);
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : tables.getOrDefault(uri, new ArrayList<>())) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
