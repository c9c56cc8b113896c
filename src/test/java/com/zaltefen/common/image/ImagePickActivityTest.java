/*
 * Robolectric tests of the image picker, the preview gallery and the cropper, run against
 * FakeMediaStore. Each picker test inserts JPEG rows, calls ImagePickActivity.comeIn on a host
 * activity as a caller would, and builds the picker from the intent the host started. open waits
 * with FakeMediaStore.await until the picker's adapter is set; cell reads a grid holder, and
 * result reads the list of paths the picker returned. Other tests follow the preview, crop and
 * camera paths and check the files and result intents they produce.
 */
package com.zaltefen.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.common.util.ScreenUtil2;
import app.weather.media.FakeMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ImagePickActivityTest {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    @Before
    public void setUp() {
        // Clears rows left by the previous test and registers the provider before any image is
        // added.
        FakeMediaStore.install();
    }

    /**
     * comeIn starts the picker for a result from the host. The picker is built from that recorded
     * intent, so it sees exactly the extras comeIn put there.
     */
    private ImagePickActivity open(Consumer<Activity> comeIn) throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        comeIn.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, intent).setup().get();
        FakeMediaStore.await(() -> picker.imageAdapter != null);
        return picker;
    }

    private ImagePickActivity.ImageViewHolder cell(ImagePickActivity picker, int position) {
        return (ImagePickActivity.ImageViewHolder) picker.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads the ArrayList of paths under Data_selectImages from the intent the picker set as its
     * result.
     */
    private List<String> result(Activity activity) {
        return shadowOf(activity).getResultIntent().getStringArrayListExtra(ImagePickActivity.Data_selectImages);
    }

    @Test
    public void multiChoiceGroupsFoldersPreviewsAndReturnsUpToTheLimit() throws Exception {
        // Three images in two folders give three folders in all: "所有图片" first, then an entry
        // holding the two DCIM images.
        String a = FakeMediaStore.add(IMAGES, "DCIM/a.jpg", 40, 30);
        String b = FakeMediaStore.add(IMAGES, "DCIM/b.jpg", 40, 30);
        FakeMediaStore.add(IMAGES, "Pictures/c.jpg", 40, 30);
        ImagePickActivity picker = open(host -> ImagePickActivity.comeIn(host, true, 2, 5));
        assertEquals("所有图片", picker.folders.get(0).name);
        assertEquals(3, picker.folders.size());
        assertEquals(2, picker.folders.get(1).images.size());
        // Positions start at 1 because position 0 is the camera cell, as the camera test shows.
        // Three clicks with a count of 2 leave two selected, shown as 确定(2/2).
        for (int position = 1; position <= 3; position++) {
            cell(picker, position).handlerView.performClick();
        }
        assertEquals("确定(2/2)", picker.enterButton.getText().toString());

        // The preview opens ImageShowActivity on the selected images. Its ImageShowView is the
        // last child of rootLayout, with the pager at child 0 and the n/total indicator at child
        // 1.
        picker.previewButton.performClick();
        ImageShowActivity gallery = Robolectric.buildActivity(ImageShowActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        ImageShowView show = (ImageShowView) gallery.rootLayout.getChildAt(gallery.rootLayout.getChildCount() - 1);
        TextView indicator = (TextView) show.getChildAt(1);
        assertEquals("1/2", indicator.getText().toString());
        ViewPager pager = (ViewPager) show.getChildAt(0);
        pager.setCurrentItem(1, false);
        assertEquals("2/2", indicator.getText().toString());
        ((XImageView) pager.getChildAt(0)).photoView.performClick();
        assertTrue(gallery.isFinishing());

        // Confirming returns the picked paths in click order: a and b, without c.
        picker.enterButton.performClick();
        assertEquals(Arrays.asList(a, b), result(picker));
    }

    @Test
    public void galleryOpensFromTheApplicationContext() {
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application context rather than from an activity; the index 1 passed in
        // must become the pager's current page.
        ImageShowActivity.showImages(app, new ArrayList<>(Arrays.asList("a.jpg", "b.jpg")), 1);
        ImageShowActivity gallery = Robolectric.buildActivity(ImageShowActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ImageShowView show = (ImageShowView) gallery.rootLayout.getChildAt(gallery.rootLayout.getChildCount() - 1);
        assertEquals(1, ((ViewPager) show.getChildAt(0)).getCurrentItem());
    }

    @Test
    public void singleChoiceWithCropperReturnsTheCroppedSquare() throws Exception {
        // With single choice and the cropper on, clicking an image starts the cropper for a
        // result, with the image's path in "imagePath", instead of returning the path.
        String a = FakeMediaStore.add(IMAGES, "DCIM/a.jpg", 300, 200);
        ImagePickActivity picker = open(host -> ImagePickActivity.comeIn(host, false, true, 5));
        cell(picker, 1).imageView.performClick();
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(a, crop.getStringExtra("imagePath"));

        ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class, crop).setup().get();
        FakeMediaStore.await(() -> cropper.cropImageView.getOriginBitmap() != null);
        cropper.enterButton.performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        // inJustDecodeBounds reads only the saved file's size. The 300 x 200 image comes out as a
        // 200 x 200 square.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getStringExtra("imagePath"), size);
        assertEquals(200, size.outWidth);
        assertEquals(200, size.outHeight);

        // Once the cropper's result is handed back, the picker returns the cropped file's path,
        // not the original's.
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, cropped);
        assertEquals(Arrays.asList(cropped.getStringExtra("imagePath")), result(picker));
    }

    @Test
    public void cropperTakesAGifByItsFirstFrame() throws Exception {
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.gif");
        // The file goes to the cropper directly by path, without a media row. The test expects a
        // crop 2 pixels wide.
        Files.write(gif.toPath(), new byte[]{71, 73, 70, 56, 57, 97, 3, 0, 2, 0, -128, 0, 0, -1, 0, 0, 0, 0, -1, 44,
                0, 0, 0, 0, 3, 0, 2, 0, 0, 2, 4, 68, -120, 16, 41, 0, 59});
        ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class,
                new Intent().putExtra("imagePath", gif.getPath())).setup().get();
        FakeMediaStore.await(() -> cropper.cropImageView.getOriginBitmap() != null);
        assertEquals(2, cropper.cropImageView.crop().getWidth());
    }

    @Test
    public void cropperFitsAnImageLargerThanTheScreenWithinIt() throws Exception {
        String a = FakeMediaStore.add(IMAGES, "DCIM/a.jpg", 400, 500);
        ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class,
                new Intent().putExtra("imagePath", a)).setup().get();
        FakeMediaStore.await(() -> cropper.cropImageView.getOriginBitmap() != null);
        // The loaded origin bitmap must be scaled to exactly the screen width ScreenUtil2 reports
        // for the activity.
        assertEquals(ScreenUtil2.getScreenWidth(cropper), cropper.cropImageView.getOriginBitmap().getWidth());
    }

    @Test
    public void cameraPhotoIsWrittenThroughTheFileProviderAndReturned() throws Exception {
        // Grants write-storage and camera permissions before the picker starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FakeMediaStore.add(IMAGES, "DCIM/a.jpg", 40, 30);
        Activity host = Robolectric.setupActivity(Activity.class);
        ImagePickActivity.comeIn(host, true, 5);
        ActivityController<ImagePickActivity> controller = Robolectric.buildActivity(ImagePickActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        FakeMediaStore.await(() -> controller.get().imageAdapter != null);
        // Position 0 is the camera cell. Clicking it starts a capture for a result, with
        // EXTRA_OUTPUT set to a content URI under the app's file provider authority.
        controller.get().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zaltefen.weather.fileurl", output.getAuthority());
        // photoFile is read before recreation so the test can check that the recreated picker
        // still returns that same path.
        File photo = controller.get().photoFile;

        // the picker is recreated (a rotation) while the camera is open
        ImagePickActivity picker = controller.recreate().get();
        FakeMediaStore.await(() -> picker.imageAdapter != null);
        // Two folders: the all-images entry and DCIM.
        assertEquals(2, picker.folders.size());
        // The photo file gets content before the result arrives. The result carries no data
        // intent, so the path can only come from state the picker kept across recreation.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(photo.getPath()), result(picker));
    }
}
