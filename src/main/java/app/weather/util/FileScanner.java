/*
 * Scans external storage for the cleaner. Each public call walks the whole tree again through
 * collect, skipping hidden files and hidden folders, and then classifies each file by its
 * lower-cased extension through TYPES. scanFiles and loadApkList keep only one type; scanDirectory
 * keeps every file under its path. Results are never cached, so each call repeats the full walk.
 */
package app.weather.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.zaltefen.basic.common.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.apk.ApkData;

/**
 * Walks external storage (hidden entries left out) for the cleaner: files of one type by their
 * extension, every file under a folder, and the APK files with what their packages say.
 */
public class FileScanner {
    private static final FileScanner INSTANCE = new FileScanner();
    /**
     * Maps extensions to file types. Several extensions share a type, such as doc and docx.
     * Unlisted extensions look up as null.
     */
    private static final Map<String, FileInfo.FileType> TYPES = new HashMap<>();

    static {
        TYPES.put("pdf", FileInfo.FileType.PDF);
        TYPES.put("doc", FileInfo.FileType.DOC);
        TYPES.put("docx", FileInfo.FileType.DOC);
        TYPES.put("xls", FileInfo.FileType.XLS);
        TYPES.put("xlsx", FileInfo.FileType.XLS);
        TYPES.put("ppt", FileInfo.FileType.PPT);
        TYPES.put("pptx", FileInfo.FileType.PPT);
        TYPES.put("txt", FileInfo.FileType.TXT);
        TYPES.put("zip", FileInfo.FileType.ZIP);
        TYPES.put("apk", FileInfo.FileType.APK);
    }

    /**
     * One shared scanner; it holds no per-call state.
     */
    public static FileScanner getInstance() {
        return INSTANCE;
    }

    public List<FileInfo> scanFiles(Context context, FileInfo.FileType type) {
        List<FileInfo> result = new ArrayList<>();
        for (File file : filesOfType(type)) {
            result.add(toFileInfo(file, type));
        }
        return result;
    }

    /**
     * Appends to the caller's list without clearing it. Files with unlisted extensions get a null
     * type.
     */
    public void scanDirectory(String path, List<FileInfo> list) {
        List<File> files = new ArrayList<>();
        collect(new File(path), files);
        for (File file : files) {
            list.add(toFileInfo(file, TYPES.get(extension(file))));
        }
    }

    /**
     * Label, icon and version come from the package manager reading the file; a file it cannot
     * read keeps its file name. The size is plain digits, as the row parses it.
     */
    public ArrayList<ApkData> loadApkList(Context context) {
        PackageManager pm = context.getPackageManager();
        ArrayList<ApkData> result = new ArrayList<>();
        for (File file : filesOfType(FileInfo.FileType.APK)) {
            String path = file.getAbsolutePath();
            String id = path, name = file.getName(), version = "";
            Drawable icon = null;
            // Returns null when the archive cannot be parsed, and then the file-based defaults
            // stay.
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo app = info.applicationInfo;
                // Pointing both source dirs at the archive lets loadLabel and loadIcon read
                // resources from the file itself.
                app.sourceDir = path;
                app.publicSourceDir = path;
                id = info.packageName;
                name = app.loadLabel(pm).toString();
                icon = app.loadIcon(pm);
                version = info.versionName == null ? "" : info.versionName;
            }
            // An unreadable archive keeps its path as id and an empty version. The size is the
            // byte count as plain digits, for example "1048576".
            result.add(new ApkData(id, path, name, version, String.valueOf(file.length()), icon, false));
        }
        return result;
    }

    private List<File> filesOfType(FileInfo.FileType type) {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        List<File> matching = new ArrayList<>();
        for (File file : files) {
            // A file's type is null when its extension is unlisted. Passing a null type therefore
            // matches every such file.
            if (TYPES.get(extension(file)) == type) {
                matching.add(file);
            }
        }
        return matching;
    }

    private static void collect(File dir, List<File> out) {
        // listFiles returns null for unreadable paths and non-directories, which ends that branch.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                // Recursion depth follows folder depth.
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        // Only the part after the last dot counts: "a.tar.gz" gives "gz", and a name without a dot
        // gives "".
        int dot = name.lastIndexOf('.');
        // The root locale keeps lower-casing the same on every device, so "Report.PDF" becomes
        // "pdf".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static FileInfo toFileInfo(File file, FileInfo.FileType type) {
        FileInfo info = new FileInfo();
        info.setName(file.getName());
        info.setAbsolutePath(file.getAbsolutePath());
        info.setSize(file.length());
        info.setType(type);
        // The file's last-modified time is used as its add time.
        info.setAddTime(file.lastModified());
        return info;
    }
}
