/*
 * Checks that PhotoActivity, opened through its launch helper from a plain host activity, shows an
 * image added to FakeMediaStore and finishes when its text view is tapped.
 */
package com.zaltefen.weather.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import com.github.chrisbanes.photoview.PhotoView;
import com.zaltefen.common.base.CommonBaseActivity;
import com.zaltefen.weather.R;

import app.weather.media.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {
    @Test
    public void showsTheImageAndClosesOnTheText() throws Exception {
        FakeMediaStore.install();
        String path = FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/a.jpg", 40, 30);
        CommonBaseActivity host = Robolectric.setupActivity(CommonBaseActivity.class);
        PhotoActivity.launch(host, null, path);
        // launch only records the intent on the host, so the test builds PhotoActivity from that
        // started intent itself.
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        PhotoView view = photo.findViewById(R.id.image);
        // The 40x30 photo, fitted to the view, replaces the square placeholder.
        FakeMediaStore.await(() -> {
            Drawable shown = view.getDrawable();
            // Compares aspect ratios by cross-multiplying. For 40x30, 40*3 equals 30*4, which a
            // square drawable with equal sides cannot satisfy.
            return shown != null && shown.getIntrinsicWidth() * 3 == shown.getIntrinsicHeight() * 4;
        });
        photo.findViewById(R.id.textView).performClick();
        assertTrue(photo.isFinishing());
    }
}
