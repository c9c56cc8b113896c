/*
 * Tests the storage tools reached from AdvanceActivtiy's tiles: the APK cleaner, the document
 * list, the WeiXin folder cleaner, the completion screen, the file explorer and the app manager.
 * It also covers the permission gate and tile visibility. Files are written under Robolectric's
 * external storage root, with sizes equal to their path lengths. Screens are opened from a tile as
 * the app does, and selectAndDelete drives the shared select-and-confirm flow. The RxJava io
 * scheduler is swapped for trampoline before each test so scans run inline and a looper idle shows
 * the results, and it is reset after each test.
 */
package com.zaltefen.weather.clean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.basic.common.AppInfo;
import com.zaltefen.weather.R;
import com.zaltefen.weather.activity.AdvanceActivtiy;
import com.zaltefen.weather.activity.AllDocumentsActivity;
import com.zaltefen.weather.activity.ApkClearActivity;
import com.zaltefen.weather.activity.CompleteActivity;
import com.zaltefen.weather.activity.WxAllFilesActivity;
import com.zaltefen.weather.activity.WxCleanActivity;
import com.zaltefen.weather.app.GlobalApplication;
import com.zaltefen.weather.fileexplorer.activity.FileExplorerActivity;
import com.zaltefen.weather.fragment.AppManagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.weather.util.FileSizeFormatter;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CleanToolsTest {
    /**
     * Robolectric's external storage directory. Every test file path is relative to it.
     */
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        // Trampoline runs io work on the calling thread, so a scan started during setup is done
        // once the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Restores the default scheduler handlers, including the TestScheduler installed by one
        // test.
        RxJavaPlugins.reset();
    }

    private File file(String path) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file's length equals its path length; for example, apps/game.apk is 13 bytes.
            // The app manager test relies on this to predict the total size.
            out.write(new byte[path.length()]);
        }
        return f;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the tool behind a tile of the advanced screen, as the app does. */
    private <T extends Activity> T openTile(int tile, Class<T> type) {
        AdvanceActivtiy advance = Robolectric.buildActivity(AdvanceActivtiy.class).setup().get();
        advance.findViewById(tile).performClick();
        Intent next = shadowOf(advance).getNextStartedActivity();
        // Fails early if the tile started a different screen from the one expected.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        // Idling after setup lets scan results posted to the main looper reach the views.
        idle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, int position) {
        // Assumes the RecyclerView has laid out that row; otherwise the holder is null.
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the select mark of the given rows, then deletes the selection through the confirm dialog. */
    private static void selectAndDelete(Activity a, int selectId, int... rows) {
        // Rows are tapped in the order given. With no rows passed, whatever is already selected
        // gets deleted.
        for (int position : rows) {
            row(a, position).findViewById(selectId).performClick();
        }
        // Both tools that use this helper share the delete button id and the dialog's positive
        // button id.
        a.findViewById(R.id.tv_apk_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        idle();
    }

    @Test
    public void apkCleanerListsSelectsAndDeletesApks() throws IOException {
        File a = file("Download/a.apk");
        // The extension match ignores case, so b.APK in a nested folder counts and notes.txt does
        // not, which gives 2.
        File b = file("x/y/b.APK");
        file("Download/notes.txt");
        ApkClearActivity screen = openTile(R.id.tv_clean_apks, ApkClearActivity.class);
        assertEquals("总计2个软件", text(screen, R.id.tvAppTotal));
        // The name in row 1 is saved so that, after row 0 is deleted, it can be expected at row 0.
        // The order of a and b is not assumed, hence the XOR check below.
        CharSequence kept = ((TextView) row(screen, 1).findViewById(R.id.tv_apk_name)).getText();

        row(screen, 0).findViewById(R.id.iv_apk_select).performClick();
        assertEquals("删除1个安装包", text(screen, R.id.tv_apk_del));
        // Row 0 is already selected, so no rows are passed.
        selectAndDelete(screen, R.id.iv_apk_select);
        assertEquals("总计1个软件", text(screen, R.id.tvAppTotal));
        assertEquals(kept, ((TextView) row(screen, 0).findViewById(R.id.tv_apk_name)).getText());
        assertTrue(a.exists() ^ b.exists());
    }

    @Test
    public void tilesOpenOnceStoragePermissionIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AdvanceActivtiy advance = Robolectric.buildActivity(AdvanceActivtiy.class).setup().get();
        // Building the screen with permissions denied makes it request them. The request is kept
        // so the test can answer it later.
        ShadowActivity.PermissionsRequest request = shadowOf(advance).getLastRequestedPermission();
        // Clears anything started during setup, so the null check sees only the tap.
        shadowOf(advance).clearNextStartedActivities();
        advance.findViewById(R.id.tv_wx_clean).performClick();
        assertNull(shadowOf(advance).getNextStartedActivity());

        // Feeds back a grant for every requested permission, after which the same tile opens the
        // cleaner.
        advance.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        advance.findViewById(R.id.tv_wx_clean).performClick();
        assertEquals(WxCleanActivity.class.getName(), shadowOf(advance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appManagerTileHiddenForOppoChannelOrDevice() {
        // Three runs: the first sets the channel value, the second sets the manufacturer, and the
        // third sets neither. The first two make the tile INVISIBLE and the third leaves it
        // VISIBLE.
        int[] visibility = new int[3];
        for (int i = 0; i < 3; i++) {
            GlobalApplication.umeng_channel = i == 0 ? "oppo" : "";
            ShadowBuild.setManufacturer(i == 1 ? "OPPO" : "Google");
            AdvanceActivtiy advance = Robolectric.buildActivity(AdvanceActivtiy.class).setup().get();
            visibility[i] = advance.findViewById(R.id.tv_clean_appinfos).getVisibility();
        }
        assertArrayEquals(new int[]{View.INVISIBLE, View.INVISIBLE, View.VISIBLE}, visibility);
    }

    @Test
    public void documentsFindsTheSixTypesAndDeletesOnlyTheSelected() throws IOException {
        // Six document extensions are listed, with case ignored (c.XLS) and a subfolder allowed
        // (b/b.docx). An image, a file named pdf with no extension, and a pdf under a dot-folder
        // are left out, so the count is 6.
        String[] docs = {"a.pdf", "b/b.docx", "c.XLS", "d.pptx", "e.txt", "f.zip"};
        for (String doc : docs) {
            file("docs/" + doc);
        }
        file("docs/g.jpg");
        file("docs/pdf");
        file(".hidden/h.pdf");
        AllDocumentsActivity screen = openTile(R.id.ll_all_Docs, AllDocumentsActivity.class);
        assertEquals("总计6个文档", text(screen, R.id.tvAppTotal));

        // Deletes rows 0 and 2. The loop below expects a.pdf and c.XLS to be gone, so the rows
        // follow the order of the docs array.
        selectAndDelete(screen, R.id.iv_apk_select, 0, 2);
        assertEquals("总计4个文档", text(screen, R.id.tvAppTotal));
        for (int i = 0; i < docs.length; i++) {
            // Each file must exist exactly when its index is neither 0 nor 2. The file name serves
            // as the failure message.
            assertEquals(docs[i], i != 0 && i != 2, new File(root, "docs/" + docs[i]).exists());
        }
    }

    @Test
    public void wxCleanGridsTheWeChatFoldersAndDeletesTheSelected() throws IOException {
        // Two files under MicroMsg/WeiXin and one under Pictures/WeiXin are listed, but
        // Pictures/other.jpg is not, which gives 3.
        file("tencent/MicroMsg/WeiXin/p.jpg");
        File video = file("tencent/MicroMsg/WeiXin/v.mp4");
        file("Pictures/WeiXin/q.jpg");
        file("Pictures/other.jpg");
        WxAllFilesActivity all = Robolectric.buildActivity(WxAllFilesActivity.class).setup().get();
        // The photos, videos and files rows each open WxCleanActivity.
        for (int row : new int[]{R.id.ll_wx_photos, R.id.ll_wx_vidoes, R.id.ll_wx_files}) {
            all.findViewById(row).performClick();
            assertEquals(WxCleanActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
        }
        WxCleanActivity screen = Robolectric.buildActivity(WxCleanActivity.class).setup().get();
        idle();
        assertEquals("总计3个文档", text(screen, R.id.tvAppTotal));

        // Row order is not assumed. The row with a visible play icon is located, and each row's
        // icon must match whether its model entry ends in .mp4.
        int videoRow = -1;
        for (int i = 0; i < 3; i++) {
            boolean play = row(screen, i).findViewById(R.id.iv_play).getVisibility() == View.VISIBLE;
            assertEquals(play, screen.getWxCleanViewModel().getFileList().get(i).name.endsWith(".mp4"));
            if (play) videoRow = i;
        }
        selectAndDelete(screen, R.id.iv_select, videoRow);
        assertEquals("总计2个文档", text(screen, R.id.tvAppTotal));
        assertFalse(video.exists());
    }

    @Test
    public void documentAndWxScansRunOnTheIoScheduler() throws IOException {
        // Replaces the trampoline from setUp with a TestScheduler, so scans wait in a queue until
        // triggerActions.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        AllDocumentsActivity docs = openTile(R.id.ll_all_Docs, AllDocumentsActivity.class);
        WxCleanActivity wx = Robolectric.buildActivity(WxCleanActivity.class).setup().get();
        // The files are created after both screens are set up. A count of 1 therefore shows the
        // scans ran at triggerActions, not during setup.
        file("docs/a.pdf");
        file("tencent/MicroMsg/WeiXin/p.jpg");
        io.triggerActions();
        idle();
        assertEquals("总计1个文档", text(docs, R.id.tvAppTotal));
        assertEquals("总计1个文档", text(wx, R.id.tvAppTotal));
    }

    @Test
    public void recreatedScreensNoLongerUpdateTheOldViews() throws IOException {
        // Both screens scan an empty tree at setup and show 0. Files added afterwards are picked
        // up only by the recreated instances.
        ActivityController<WxCleanActivity> wx = Robolectric.buildActivity(WxCleanActivity.class).setup();
        ActivityController<AllDocumentsActivity> docs = Robolectric.buildActivity(AllDocumentsActivity.class).setup();
        idle();
        TextView oldWx = wx.get().findViewById(R.id.tvAppTotal);
        TextView oldDocs = docs.get().findViewById(R.id.tvAppTotal);
        file("tencent/MicroMsg/WeiXin/p.jpg");
        file("docs/a.pdf");
        wx.recreate();
        docs.recreate();
        idle();
        assertEquals("总计1个文档", text(wx.get(), R.id.tvAppTotal));
        assertEquals("总计1个文档", text(docs.get(), R.id.tvAppTotal));
        // The old views still show 0, so the new scans' results reach only the new activities'
        // views.
        assertEquals("总计0个文档", oldWx.getText().toString());
        assertEquals("总计0个文档", oldDocs.getText().toString());
    }

    @Test
    public void completeClearsTheFoldersThenReturnsOk() throws Exception {
        // cache/x/1.tmp lies inside the folder named in cleans, and keep.txt lies beside it.
        File cached = file("tencent/MicroMsg/cache/x/1.tmp");
        File kept = file("tencent/MicroMsg/keep.txt");
        // The cleans entry is a folder path under the storage root, given with a leading slash,
        // and cleansize is passed as a long.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteActivity.class)
                .putExtra("cleansize", 2048L)
                .putStringArrayListExtra("cleans", new ArrayList<>(Arrays.asList("/tencent/MicroMsg/cache")));
        CompleteActivity screen = Robolectric.buildActivity(CompleteActivity.class, intent).setup().get();
        // Five seconds of looper time cover the screen's delays. The deletion may still finish on
        // another thread, so the loop below waits up to about 1 s of real time for cache/x to go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < 50 && cached.getParentFile().exists(); i++) Thread.sleep(20);
        assertFalse(cached.getParentFile().exists());
        // The named folder survives as a directory and the sibling file is kept; only the folder's
        // contents are removed.
        assertTrue(kept.exists() && new File(root, "tencent/MicroMsg/cache").isDirectory());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_complete_button).getVisibility());

        screen.findViewById(R.id.tv_complete_button).performClick();
        // Tapping the button sets RESULT_OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void explorerOpensAndLeavesAFolder() throws IOException {
        file("docs/report.txt");
        FileExplorerActivity explorer = openTile(R.id.ll_all_files, FileExplorerActivity.class);
        // fragmentStack holds one fragment per opened folder, and the top fragment's view is that
        // folder's ListView.
        ListView rootList = (ListView) explorer.fragmentStack.peek().getView();
        int docs = -1;
        // Folder entries carry a trailing slash, so the folder is looked up as docs/. If it is
        // absent, docs stays -1.
        for (int i = 0; i < rootList.getCount(); i++) if ("docs/".equals(rootList.getItemAtPosition(i))) docs = i;
        rootList.performItemClick(null, docs, docs);
        idle();
        // Opening a folder pushes a second fragment and sets the name label without the slash.
        assertEquals(2, explorer.fragmentStack.size());
        assertEquals("docs", text(explorer, R.id.folderName));
        assertEquals("report.txt", ((ListView) explorer.fragmentStack.peek().getView()).getItemAtPosition(0));

        // Back pops one level and shows the root's name. At the root, back finishes the activity.
        explorer.onBackPressed();
        idle();
        assertEquals(1, explorer.fragmentStack.size());
        assertEquals(root.getName(), text(explorer, R.id.folderName));
        explorer.onBackPressed();
        assertTrue(explorer.isFinishing());
    }

    /**
     * Builds a package record whose sourceDir points at a test file. The flags decide whether it
     * counts as a system app.
     */
    private static PackageInfo app(String name, String sourceDir, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.sourceDir = sourceDir;
        info.applicationInfo.flags = flags;
        return info;
    }

    @Test
    public void appInfoWithItsIconSerializes() throws IOException {
        AppInfo info = new AppInfo();
        info.setPkgName("com.example.game");
        info.setAppIcon(new ColorDrawable(0xFF000000));
        // There is no assertion; the test passes as long as writing to an in-memory stream does
        // not throw with a Drawable icon set.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(info);
    }

    @Test
    public void appManagerCountsInstalledAppsAndTheirSize() throws IOException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(app("com.example.game", file("apps/game.apk").getPath(), 0));
        shadowOf(pm).installPackage(app("com.example.system", file("apps/system.apk").getPath(), ApplicationInfo.FLAG_SYSTEM));
        AdvanceActivtiy advance = Robolectric.buildActivity(AdvanceActivtiy.class).setup().get();
        advance.findViewById(R.id.tv_clean_appinfos).performClick();
        idle();
        // The tile puts AppManagerFragment into android.R.id.content rather than starting an
        // activity.
        AppManagerFragment manager = (AppManagerFragment) advance.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The game and this app itself; the system app is left out.
        long size = new File(advance.getApplicationInfo().sourceDir).length() + "apps/game.apk".length();
        assertEquals("已安装2个应用", manager.app_install_count.getText().toString());
        assertEquals("共占用" + FileSizeFormatter.INSTANCE.formatFileSize(advance, size), manager.app_install_total_memory.getText().toString());
        assertEquals(2, manager.recyclerView.getAdapter().getItemCount());
        // Back removes the fragment from the content container.
        advance.onBackPressed();
        idle();
        assertNull(advance.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
