/*
 * Lets the user crop an image whose file path arrives in the launching intent's "imagePath" extra.
 * onCreate loads that image through ImageLoader, scales it with BitmapUtils for this activity and
 * shows it in the crop view. The back button closes the screen without setting a result. The enter
 * button crops, saves the bitmap through BitmapUtils and returns the saved path under "imagePath"
 * with RESULT_OK.
 */
package com.zaltefen.common.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zaltefen.common.R;
import com.zaltefen.common.base.CommonBaseActivity;

import app.common.image.ImageLoader;
import app.common.util.BitmapUtils;

public class ImageCropperActivity extends CommonBaseActivity {

    public ImageView backButton;

    public Button enterButton;

    public SeniorCropImageView cropImageView;

    /**
     * Holds null if the launcher supplied no "imagePath" extra.
     */
    public String imagePath;

    @Override
    public boolean isHeadBarVisible() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_activity_image_cropper);

        imagePath = getIntent().getStringExtra("imagePath");

        backButton = findViewById(R.id.back);
        enterButton = findViewById(R.id.enter);
        cropImageView = findViewById(R.id.CropImageView);

        // The crop view receives a bitmap only when this callback fires, so the findViewById
        // lookups above must run first.
        ImageLoader.getInstance().loadBitmap(this, imagePath,
                new ImageLoader.BitmapCallback() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        BitmapUtils.ImageSize imageSize = BitmapUtils.computeScaledSize(ImageCropperActivity.this, bitmap);

                        // The loaded bitmap is replaced by its scaled copy before display, so
                        // later crops work on the scaled pixels.
                        bitmap = BitmapUtils.scaleBitmap(bitmap, imageSize.width, imageSize.height);

                        cropImageView.setImageBitmap(bitmap);
                    }
                });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult call happens on this path.
                destroyActivity();
            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap resultBitmap;

                try {
                    resultBitmap = cropImageView.crop();
                } catch (OutOfMemoryError error) {
                    // Fall back to the uncropped bitmap when cropping runs out of memory
                    resultBitmap = cropImageView.getOriginBitmap();
                }

                String savedPath = BitmapUtils.saveBitmap(ImageCropperActivity.this, resultBitmap);

                Intent intent = new Intent(ImageCropperActivity.this, ImagePickActivity.class);
                intent.putExtra("imagePath", savedPath);
                // The result must be set before the activity is destroyed so the caller receives
                // the saved path.
                setResult(Activity.RESULT_OK, intent);

                destroyActivity();
            }
        });
    }
}
