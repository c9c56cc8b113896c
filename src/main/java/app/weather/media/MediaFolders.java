/*
 * Queries one MediaStore table sorted by date added, newest first. Each row with an existing,
 * non-empty file becomes an Image. Every Image goes into the first folder and into the folder of
 * its parent directory. The result lists the first folder, then the directory folders.
 */
package app.weather.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zaltefen.weather.bean.Image;
import com.zaltefen.weather.models.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads one MediaStore table, newest first, into folders: folder 0 holds every file, then one folder
 * per parent directory. Rows whose file is gone or empty are left out.
 */
class MediaFolders {
    /**
     * The column order fixes the cursor indices used below (0 path, 1 name, 2 date, 3 size).
     * Reordering this array breaks the reads.
     */
    static final String[] PROJECTION = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE};

    static ArrayList<Folder> query(Context context, Uri uri) {
        Folder all = new Folder("全部", new ArrayList<>());
        // Insertion order is kept, so directory folders follow the first appearance of each
        // directory, which is its newest file.
        LinkedHashMap<String, Folder> dirs = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File file = path == null ? null : new File(path);
                // Rows without a path, or whose file is missing or 0 bytes, are skipped.
                if (file == null || !file.exists() || file.length() <= 0) {
                    continue;
                }
                Image image = new Image(path, cursor.getLong(2), cursor.getString(1), cursor.getLong(3));
                all.addImage(image);
                // Folders are keyed by the directory's name only. Two directories with the same
                // name in different places share one folder.
                String dir = file.getParentFile().getName();
                if (!dirs.containsKey(dir)) {
                    dirs.put(dir, new Folder(dir));
                }
                dirs.get(dir).addImage(image);
            }
            // The cursor is closed only when the query returned one. A null cursor yields just the
            // empty first folder.
            cursor.close();
        }
        ArrayList<Folder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(dirs.values());
        return folders;
    }
}
