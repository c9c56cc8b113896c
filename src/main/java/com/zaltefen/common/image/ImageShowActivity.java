/*
 * Opens a full-screen image viewer that pages through a list of image URLs, starting at a chosen
 * index. showImages packs the list and index into the Intent, and onCreate reads them back and
 * hands them to an ImageShowView. A tap on any image closes the screen, and entry and exit both
 * use a fade.
 */
package com.zaltefen.common.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zaltefen.common.base.CommonBaseActivity;

import java.util.ArrayList;

public class ImageShowActivity extends CommonBaseActivity {
    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * Opens the viewer on allImageUrl, starting at index. Any other context starts it in a new
     * task. The fade is applied only when the caller is an Activity, because
     * overridePendingTransition exists only there.
     */
    public static void showImages(Context context, ArrayList<String> allImageUrl, int index) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra("allImageUrl", allImageUrl);
        intent.putExtra("index", index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public boolean isHeadBarVisible() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit fade is set right after super.finish() so that closing mirrors the fade
        // showImages applies on entry.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // showImages stored the ArrayList as a Serializable extra, so it is read back with
        // getSerializableExtra and cast to its element type.
        ArrayList<String> allImageUrl = (ArrayList<String>) intent.getSerializableExtra("allImageUrl");
        // With no "index" extra, the viewer opens on the first image.
        int index = intent.getIntExtra("index", 0);
        ImageShowView view = new ImageShowView(this);
        view.setImageSrcClickListener(new ImageShowView.ImageClickListener() {
            @Override
            public void onImageClick(String imageUrl, int clickIndex) {
                // Any image tap closes the viewer, whatever URL or position is reported.
                finish();
            }
        });
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(view);
        // Binding comes last, after the view is built, its close listener is set and it is the
        // content view.
        view.bindImages(allImageUrl, index);
    }
}
