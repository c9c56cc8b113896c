/*
 * Lists the photos, videos or audio files found on external storage in a grid, lets the user
 * select some, and deletes the selected files after confirmation. onCreate reads the launch
 * extras, builds the views and adapter, then checks storage permission. Once permission is
 * granted, loadContent picks a loader by searchType, and the loader's callback fills the grid and
 * count text from the first folder it returns. A delete click copies the adapter's selection into
 * selectedImages and asks for confirmation. deleteFiles then removes the files on a worker thread
 * and signals the handler, which clears the adapter and reloads. If permission is denied, a dialog
 * sends the user to settings and sets needReload, so onStart checks again.
 */
package com.zaltefen.weather.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zaltefen.weather.R;
import com.zaltefen.weather.app.BaseActivity;
import com.zaltefen.weather.bean.Image;
import com.zaltefen.weather.models.Folder;

import lib.common.util.toast.ToastHelper;
import app.dialog.DialogHelper;
import app.weather.util.FileUtils;
import app.weather.util.Logger2;
import app.weather.trend.adapters.ImageGridAdapter;
import app.weather.common.DebounceClickListener;
import app.weather.media.AudioLoader;
import app.weather.media.PhotoLoader;
import app.weather.media.VideoLoader;
import app.weather.event.RequestPhotosEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoSelectorActivity extends BaseActivity {
    /**
     * What-code that the deletion thread sends to handler. MAX_COUNT is the fallback for the
     * max_select_count extra before onCreate subtracts the preselected items.
     */
    public static final int MSG_SYS_CACHE_CLEAN_FINISH = 0;
    public static final int MAX_COUNT = 0;
    public static final String SELECT_RESULT = "select_result";

    public RecyclerView recyclerView;
    public ImageGridAdapter adapter;
    public GridLayoutManager layoutManager;
    public boolean isSingle;
    public int maxSelectCount;
    /**
     * Starts as the preselected list from the launch intent, or empty. A delete click overwrites
     * it with the adapter's selection, and the dialog and deleteFiles read it.
     */
    public ArrayList<Image> selectedImages;
    public TextView deleteButton;
    public TextView countText;
    /**
     * These three values are the only searchType cases handled. They choose the loader, the title
     * and the count text, and the same value goes to the adapter through setMode.
     */
    public static final int KEY_PHOTOS = 0;
    public static final int KEY_VIDEOS = 1;

    public static final int KEY_AUDIOS = 2;
    /**
     * Set when the permission dialog sends the user to settings, and cleared by onStart after one
     * recheck.
     */
    public boolean needReload = false;
    public int searchType = KEY_PHOTOS;
    /**
     * While true, onKeyDown swallows back key presses.
     */
    public boolean backBlocked;

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PhotoSelectorActivity.MSG_SYS_CACHE_CLEAN_FINISH: {
                    ToastHelper.show("删除完成");
                    adapter.clearAll();
                    loadContent(searchType);
                    break;
                }
            }
        }
    };

    /**
     * Sets the title and starts the matching asynchronous loader. Results arrive later through
     * that loader's callback. An unknown searchType does nothing.
     */
    public final void loadContent(int searchType) {
        switch (searchType) {
            case KEY_PHOTOS: {
                setHeadBarTitle("图片清理");
                loadPhotoFolders();
                break;
            }
            case KEY_VIDEOS: {
                setHeadBarTitle("视频清理");
                loadVideoFolders();
                break;
            }
            case KEY_AUDIOS: {
                setHeadBarTitle("音频清理");
                loadAudioFolders();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRequestPhotos(RequestPhotosEvent requestPhotoEvent) {
        adapter.setImages(requestPhotoEvent.getPhotos());
    }

    /**
     * Must run before setupDeleteButton and setupRecyclerView, which use these views. The zero
     * count stays until a loader returns a non-empty result.
     */
    public final void initView() {
        recyclerView = findViewById(R.id.image_grid);
        deleteButton = findViewById(R.id.delete_button);
        deleteButton.setEnabled(false);
        countText = findViewById(R.id.total_images_count);
        switch (searchType) {
            case KEY_PHOTOS: {
                countText.setText("总共0张照片");
                break;
            }
            case KEY_VIDEOS: {
                countText.setText("总共0个视频");
                break;
            }
            case KEY_AUDIOS: {
                countText.setText("总共0个音频");
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the screen started with request code 18 returns without is_confirm set to true, or
        // with no data at all, the grid is redrawn.
        if (requestCode == 18) {
            if (data == null || !data.getBooleanExtra("is_confirm", false)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutManager != null && adapter != null) {
            // Portrait has 4 columns and landscape 6. Any other value keeps
            // the current column count but still redraws.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutManager.setSpanCount(4);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager.setSpanCount(6);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Preselected items count against the limit, so the adapter only allows the remainder. For
        // example, a max of 9 with 3 preselected leaves 6 new picks.
        this.maxSelectCount = intent.getIntExtra("max_select_count", MAX_COUNT);
        this.searchType = intent.getIntExtra("key_search_type", KEY_PHOTOS);
        this.isSingle = intent.getBooleanExtra("is_single", false);
        this.selectedImages = intent.getParcelableArrayListExtra("selected");
        if (this.selectedImages != null) {
            this.maxSelectCount = this.maxSelectCount - this.selectedImages.size();
        } else {
            this.selectedImages = new ArrayList<>();
        }
        // The order matters: the views must exist before the button and grid are wired, and the
        // permission check runs last because loading writes to countText and adapter.
        setupHeadBar();
        initView();
        setupDeleteButton();
        setupRecyclerView();

        checkStoragePermission();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the unregister so it only runs for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed, and only while backBlocked is true. All other
        // keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && this.backBlocked) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 17 is the request code used in checkStoragePermission. An empty grantResults array (an
        // interrupted request) is treated as a denial.
        if (requestCode == 17) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContent(searchType);
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The flag is cleared before rechecking, so returning from settings triggers exactly one
        // permission check.
        if (needReload) {
            needReload = false;
            checkStoragePermission();
        }
    }

    public final void checkStoragePermission() {
        // Without mounted storage nothing loads and no permission is
        // requested, so the grid stays empty.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Granted means load at once. Otherwise the system dialog is shown, and its answer
            // arrives in onRequestPermissionsResult under code 17.
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadContent(searchType);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17);
            }
        }
    }

    public final void setupHeadBar() {
        switch (searchType) {
            case KEY_PHOTOS: {
                setHeadBarTitle("图片清理");
                break;
            }
            case KEY_VIDEOS: {
                setHeadBarTitle("视频清理");
                break;
            }
            case KEY_AUDIOS: {
                setHeadBarTitle("音频清理");
                break;
            }
        }
        getHeadBar().setBackgroundResource(R.color.color_ffffff);
    }

    public final void setupRecyclerView() {
        // Uses 4 columns in portrait and 6 for any other orientation, including undefined.
        // onConfigurationChanged changes the count only for portrait and landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(this, 4);
        } else {
            layoutManager = new GridLayoutManager(this, 6);
        }
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the already reduced maxSelectCount and the single-choice flag.
        adapter = new ImageGridAdapter(this, maxSelectCount, isSingle);
        adapter.setMode(searchType);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//图片发生变化不播放动画
        adapter.setSelectionListener(new ImageGridAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(Image imageItem, boolean isAdd, int selectedItemsCount) {
                // Rechecks the adapter's whole selection rather than relying on the callback
                // arguments. The delete button is enabled exactly while at least one item is
                // selected.
                if (adapter.getSelectedImages() != null && adapter.getSelectedImages().size() > 0) {
                    deleteButton.setBackgroundResource(R.drawable.background_button_enabled);
                    deleteButton.setEnabled(true);
                } else {
                    deleteButton.setBackgroundResource(R.drawable.background_button_disabled);
                    deleteButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * The count in the message comes from selectedImages, which the delete click has just
     * refilled. Confirming deletes those files, and cancelling does nothing.
     */
    public void showDeleteDialog() {
        DialogHelper.showMessageDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteFiles(selectedImages);
                }
            }, null, "提示", "确定删除"+ selectedImages.size() +"个文件吗？", "删除", "取消", true, null);
    }

    public final void setupDeleteButton() {
        deleteButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Image> selection = adapter.getSelectedImages();
                // An empty selection only shows a toast. Otherwise the items are copied into
                // selectedImages, so the dialog count and the deletion use the selection as it was
                // at click time.
                if (selection.size() == 0) {
                    ToastHelper.show("请至少选择一张照片!");
                } else {
                    selectedImages.clear();
                    selectedImages.addAll(selection);
                    showDeleteDialog();
                }
            }
        });
    }

    /**
     * The callback hops to the UI thread before touching views. Only the first folder is shown.
     * With 12 items the text reads 总共12个音频, with the number coloured through HTML. A null or empty
     * result leaves the grid and count unchanged.
     */
    public final void loadAudioFolders() {
        AudioLoader.load(this, new AudioLoader.Callback() {
            @Override
            public void onLoaded(ArrayList<Folder> allFolders) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (allFolders != null && !allFolders.isEmpty()) {
                            String countTextStr = "总共<font color='#2A2A2A'>" + allFolders.get(0).getImages().size() + "</font>个音频";
                            countText.setText(Html.fromHtml(countTextStr));
                            adapter.setImages(allFolders.get(0).getImages());
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as loadAudioFolders, with photo wording.
     */
    public final void loadPhotoFolders() {
        PhotoLoader.load(this, new PhotoLoader.Callback() {
            @Override
            public void onLoaded(ArrayList<Folder> allFolders) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (allFolders != null && !allFolders.isEmpty()) {
                            String countTextStr = "总共<font color='#2A2A2A'>" + allFolders.get(0).getImages().size() + "</font>张照片";
                            countText.setText(Html.fromHtml(countTextStr));
                            adapter.setImages(allFolders.get(0).getImages());
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as loadAudioFolders, with video wording.
     */
    public final void loadVideoFolders() {
        VideoLoader.load(this, new VideoLoader.Callback() {
            @Override
            public void onLoaded(ArrayList<Folder> folders) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (folders != null && !folders.isEmpty()) {
                            String countTextStr = "总共<font color='#2A2A2A'>" + folders.get(0).getImages().size() + "</font>个视频";
                            countText.setText(Html.fromHtml(countTextStr));
                            adapter.setImages(folders.get(0).getImages());
                        }
                    }
                });
            }
        });
    }

    /**
     * Confirming cancels the dialog, calls startAppSettings and marks needReload so onStart
     * rechecks permission on return. Cancelling closes the whole activity.
     */
    public final void showPermissionDialog() {
        DialogHelper.showGeneralDialog(this, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
                startAppSettings();
                needReload = true;
            }
        }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
                finish();
            }
        }, "提示", "需要赋予访问存储的权限，请到“设置”>“应用”>“权限”中配置权限。", "确定", "取消");
    }

    /**
     * Deletes the paths one by one on a new thread. The finish message is sent even for a null or
     * empty list, so the handler always clears and reloads the grid afterwards.
     */
    public final void deleteFiles(final ArrayList<Image> images) {
        new Thread(new Runnable() {
            public void run() {
                if (images != null && images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        Logger2.info("mNeedCleanList " + images.get(i).getPath());
                        FileUtils.deleteFile(images.get(i).getPath());
                    }
                }
                Message message = handler.obtainMessage(MSG_SYS_CACHE_CLEAN_FINISH);
                handler.sendMessage(message);
            }
        }).start();
    }
}
