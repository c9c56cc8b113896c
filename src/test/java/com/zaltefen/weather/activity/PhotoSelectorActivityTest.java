/*
 * Covers PhotoSelectorActivity listing media from FakeMediaStore: counting, multi-select delete,
 * audio mode, a selection limit that includes items passed in, lists posted on the EventBus, and
 * single-select mode. A screen is opened either from a tile of AdvanceActivtiy, reusing the intent
 * it started, or from a hand-built intent. That intent carries the key_search_type,
 * max_select_count, selected and is_single extras. Every open waits until the adapter holds a
 * list, because the list is not set during setup itself.
 */
package com.zaltefen.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.zaltefen.weather.R;
import com.zaltefen.weather.bean.Image;

import app.dialog.MessageDialog;
import app.weather.event.RequestPhotosEvent;
import app.weather.media.FakeMediaStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorActivityTest {
    @Before
    public void setUp() {
        // Storage permissions are granted up front so the selector's permission checks pass.
        FakeMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private PhotoSelectorActivity open(Intent intent) throws Exception {
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
        // adapter.images stays null until the first load completes.
        FakeMediaStore.await(() -> selector.adapter.images != null);
        return selector;
    }

    /** Opens the selector from a tile of the advanced screen, as the app does. */
    private PhotoSelectorActivity openTile(int tile) throws Exception {
        AdvanceActivtiy advance = Robolectric.buildActivity(AdvanceActivtiy.class).setup().get();
        advance.findViewById(tile).performClick();
        return open(shadowOf(advance).getNextStartedActivity());
    }

    private void tap(PhotoSelectorActivity selector, int position) {
        // The row must already be bound. findViewHolderForAdapterPosition gives null for a
        // position that has not been laid out.
        selector.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void deletesTheSelectedPhotosAndRecounts() throws Exception {
        String a = FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/a.jpg", 40, 30);
        String b = FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/b.jpg", 40, 30);
        PhotoSelectorActivity selector = openTile(R.id.tv_clean_photos);
        // The two images sit in different folders, and both are counted.
        assertEquals("总共2张照片", selector.countText.getText().toString());
        tap(selector, 0);
        tap(selector, 1);
        assertTrue(selector.deleteButton.isEnabled());

        selector.deleteButton.performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // Deletion finishes asynchronously. The count text reaching zero marks the point where
        // both files are gone.
        FakeMediaStore.await(() -> selector.countText.getText().toString().equals("总共0张照片"));
        assertFalse(new File(a).exists() || new File(b).exists());
    }

    @Test
    public void audioModeListsAudioByName() throws Exception {
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/a.jpg", 40, 30);
        FakeMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/song.mp3", 4, 4);
        // The audio tile lists only audio entries, so the image added above is not counted, and
        // each entry carries its display name.
        PhotoSelectorActivity selector = openTile(R.id.tv_clean_audios);
        assertEquals("总共1个音频", selector.countText.getText().toString());
        assertEquals("song.mp3", selector.adapter.images.get(0).getDisplayName());
    }

    @Test
    public void limitCountsThePhotosAlreadySelected() throws Exception {
        for (String name : new String[]{"a", "b", "c"}) {
            FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/" + name + ".jpg", 40, 30);
        }
        ArrayList<Image> selected = new ArrayList<>();
        // One prior selection plus max_select_count 3 leaves room for two more, so tapping all
        // three rows selects only two.
        selected.add(new Image("x", 0, "x", 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class)
                .putExtra("key_search_type", 0).putExtra("max_select_count", 3)
                .putParcelableArrayListExtra("selected", selected);
        PhotoSelectorActivity selector = open(intent);
        // Waits for all three rows so that tap finds a bound view at each position.
        FakeMediaStore.await(() -> selector.adapter.getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            tap(selector, i);
        }
        assertEquals(2, selector.adapter.getSelectedImages().size());
    }

    @Test
    public void showsPhotosPostedOnTheEventBus() throws Exception {
        PhotoSelectorActivity selector = openTile(R.id.tv_clean_photos);
        ArrayList<Image> photos = new ArrayList<>();
        photos.add(new Image("/x.jpg", 0, "x.jpg", 1));
        EventBus.getDefault().post(new RequestPhotosEvent(photos));
        // The check runs right after post, with no looper idle, so the list replacement happens on
        // the posting thread.
        assertEquals(1, selector.adapter.getItemCount());
    }

    @Test
    public void singleModeKeepsOneSelectionAcrossANewList() throws Exception {
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/a.jpg", 40, 30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class)
                .putExtra("key_search_type", 0).putExtra("is_single", true);
        PhotoSelectorActivity selector = open(intent);
        // Selects the only stored photo, then a posted list replaces the adapter contents. After
        // the new row is tapped, exactly one selection remains.
        tap(selector, 0);
        ArrayList<Image> photos = new ArrayList<>();
        photos.add(new Image("/b.jpg", 0, "b.jpg", 1));
        EventBus.getDefault().post(new RequestPhotosEvent(photos));
        // Idles the looper before tapping so the new row is bound at position 0.
        shadowOf(Looper.getMainLooper()).idle();
        tap(selector, 0);
        assertEquals(1, selector.adapter.getSelectedImages().size());
    }
}
