/*
 * Shows one image full screen in a zoomable PhotoView. launch stores the image URL under
 * EXTRA_IMAGE, and onCreate reads that same key and hands the URL to ImageLoader. Tapping the text
 * view closes the screen.
 */
package com.zaltefen.weather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.common.base.CommonBaseActivity;
import com.zaltefen.weather.app.BaseActivity;
import com.github.chrisbanes.photoview.PhotoView;

import app.common.image.ImageLoader;

import com.zaltefen.weather.R;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both launch and onCreate use this key; the URL only arrives if they match.
     */
    public static final String EXTRA_IMAGE = "DetailActivity:image";

    /**
     * Starts the viewer from the given activity; the intent carries only the image URL.
     */
    public static void launch(CommonBaseActivity activity, View transitionView, String imageUrl) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra(EXTRA_IMAGE, imageUrl);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        TextView tv = findViewById(R.id.textView);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PhotoView imgPhotoView = findViewById(R.id.image);
        imgPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so other handling of it still
                // runs.
                return false;
            }
        });
        // A missing extra gives a null URL, which is passed to ImageLoader unchanged.
        ImageLoader.getInstance().loadInto(this, getIntent().getStringExtra(EXTRA_IMAGE),
                imgPhotoView);
    }

    @Override
    public boolean isHeadBarVisible() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu is enabled but empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}
