/*
 * Shows the device's images from the media store in a three-column grid, grouped by parent
 * directory, and returns the chosen file paths to the caller as a string list under
 * Data_selectImages. A FolderLoader queries the media store, builds the folder list with an
 * all-images entry first, and hands it to the activity, which shows the first folder through
 * ImageAdapter. FolderAdapter lets the user switch folders from a panel that is opened and closed
 * by toggling. In multi mode the adapter keeps the selection and the confirm button returns it; in
 * single mode a tap returns one path at once or first passes through the cropper. The grid's first
 * cell opens the camera after a storage and camera permission check, and the captured file comes
 * back through onActivityResult.
 */
package com.zaltefen.common.image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.common.R;
import com.zaltefen.common.base.CommonBaseActivity;
import com.zaltefen.common.utils.PermissionUtils;
import com.zaltefen.common.view.GridOffsetsItemDecoration;

import app.common.image.ImageLoader;
import app.common.image.ImageOptions;
import app.common.util.MediaFileUtils;
import app.common.util.ScreenUtil2;

import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Callers start it with one of the comeIn overloads and read the ArrayList<String> extra
 * Data_selectImages from the RESULT_OK intent; setResult is called here only with RESULT_OK.
 */
public class ImagePickActivity extends CommonBaseActivity {

    /**
     * Intent extra keys; the first three are read in onCreate, and the last names the result extra
     * that holds the chosen paths.
     */
    public static final String Data_isMulti = "Data_isMulti";
    public static final String Data_isCropper = "Data_isCropper";
    public static final String Data_maxChoose = "Data_maxChoose";
    public static final String Data_selectImages = "Data_selectImages";
    public ImageView backView;
    public boolean isMulti;
    public TextView enterButton;
    public RecyclerView recyclerView;
    public View folderChooseView;
    public View spacerView;
    public RecyclerView folderRecycler;
    public TextView descView;
    public RelativeLayout bottomLayout;
    public RelativeLayout folderLayout;
    public TextView folderNameView;
    public TextView previewButton;
    /**
     * Upper bound on selected images, enforced by ImageAdapter both for image taps and for the
     * camera tile; defaults to 6 when the extra is absent.
     */
    public int maxChoose;
    /**
     * Filled by loadFolders from the loader's result and shared by reference with FolderAdapter,
     * so after notifyDataSetChanged the folder panel shows whatever was last copied in here.
     */
    public List<ImageFolder> folders = new ArrayList<>();
    /**
     * Edge length in pixels of one grid cell, computed once in onCreate and used both for cell
     * height and to size image loads.
     */
    public int thumbSize;
    public ImageAdapter imageAdapter;
    public FolderAdapter folderAdapter;
    /**
     * The list ImageAdapter was built with; showFolder swaps its contents in place rather than
     * replacing it, because the adapter keeps this same reference.
     */
    public List<ImageItem> imageItems = new ArrayList<>();
    /**
     * Destination of the current camera capture; set by launchCamera and restored from the saved
     * state in onCreate.
     */
    public File photoFile;
    public boolean isCropper;

    /**
     * Starts the picker without a maxChoose extra, so the limit falls back to 6 and cropping stays
     * off.
     */
    public static void comeIn(Activity context, boolean isMulti, int requestCode){
        Intent intent=new Intent(context,ImagePickActivity.class);
        intent.putExtra(Data_isMulti,isMulti);
        context.startActivityForResult(intent,requestCode);
    }
    /**
     * With isMulti false and isCropper true, tapping an image opens ImageCropperActivity under
     * request 993 instead of returning the path directly.
     */
    public static void comeIn(Activity context, boolean isMulti,boolean isCropper, int requestCode){
        Intent intent=new Intent(context,ImagePickActivity.class);
        intent.putExtra(Data_isMulti,isMulti);
        intent.putExtra(Data_isCropper,isCropper);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Sets the selection limit; this overload and the cropper one differ only in the third
     * parameter's type, so passing an int literal picks this one.
     */
    public static void comeIn(Activity context, boolean isMulti,int maxChoose, int requestCode){
        Intent intent=new Intent(context,ImagePickActivity.class);
        intent.putExtra(Data_isMulti,isMulti);
        intent.putExtra(Data_maxChoose,maxChoose);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onImmersionBarReady(ImmersionBar immersionBar) {
        immersionBar.statusBarColor(R.color.common_color_image_picker);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public boolean isHeadBarVisible() {
        return false;
    }

    /**
     * Binds the views and click handlers. It reads isMulti and maxChoose, so onCreate must set
     * those first. The confirm and preview buttons are visible only in multi mode and start
     * disabled with a zero count, to be updated by the selection listener installed in showFolder.
     */
    public final void initView(){
        backView=findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destroyActivity();
            }
        });
        descView=findViewById(R.id.des);
        enterButton=findViewById(R.id.enter);
        enterButton.setVisibility(isMulti?View.VISIBLE:View.GONE);
        enterButton.setEnabled(false);
        enterButton.setText("确定(0/"+maxChoose+")");
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the selected paths in selection order; with no adapter yet, before the
                // folders have loaded, an empty list is returned as a successful result.
                ArrayList<String>  selectImages = new ArrayList<>();
                if (imageAdapter != null) {
                    for (ImageItem item : imageAdapter.getSelected()) {
                        selectImages.add(item.path);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(Data_selectImages, selectImages);
                setResult(RESULT_OK, intent);
                destroyActivity();
            }
        });
        recyclerView=findViewById(R.id.recycler);
        folderChooseView=findViewById(R.id.folderChooseView);
        spacerView=findViewById(R.id.spacer);
        // Tapping the spacer beside the open folder panel reuses the folder row's click handler,
        // which closes the panel because it is visible.
        spacerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderLayout.performClick();
            }
        });
        folderRecycler=findViewById(R.id.recyclerFolder);
        bottomLayout=findViewById(R.id.bottom);
        folderLayout=findViewById(R.id.folder);
        folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder adapter is created lazily on the first panel open, over the
                // activity's folders list, so later reloads show through without rebuilding it.
                if(folderAdapter==null){
                    folderAdapter=new FolderAdapter(ImagePickActivity.this,folders);
                    folderRecycler.setLayoutManager(new LinearLayoutManager(ImagePickActivity.this,LinearLayoutManager.VERTICAL, false));
                    folderRecycler.setAdapter(folderAdapter);
                    folderAdapter.setOnFolderClickListener(new FolderClickListener() {
                        @Override
                        public void onFolderClick(ImageFolder folder, int position) {
                            folderChooseView.setVisibility(View.GONE);
                            showFolder(folder);
                        }
                    });
                }
                // Refreshed on every open because loadFolders may have replaced the list contents
                // since the panel was last shown.
                folderAdapter.notifyDataSetChanged();
                // Toggles the panel: an open panel closes, a closed one opens.
                if(folderChooseView.getVisibility()==View.VISIBLE){
                    folderChooseView.setVisibility(View.GONE);
                }else{
                    folderChooseView.setVisibility(View.VISIBLE);
                }
            }
        });
        folderNameView=findViewById(R.id.folderName);
        previewButton=findViewById(R.id.preview);
        previewButton.setVisibility(isMulti?View.VISIBLE:View.GONE);
        previewButton.setEnabled(false);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the viewer at index 0 over only the selected paths; the button is enabled
                // only while the selection listener has reported a non-empty selection.
                if (imageAdapter != null) {
                    ArrayList<String> selectImages = new ArrayList<>();
                    for (ImageItem item : imageAdapter.getSelected()) {
                        selectImages.add(item.path);
                    }
                    ImageShowActivity.showImages(ImagePickActivity.this, selectImages,0);
                }
            }
        });
    }

    @Override
    public void onResultReceived(int requestCode){
        super.onResultReceived(requestCode);
        if(requestCode==991){
            checkStoragePermission(requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled camera or cropper, are ignored and the
        // picker stays open.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            // 992: photo taken with the camera, 993: image returned by the cropper
            if(requestCode==992){
                // The file must exist, be readable and be non-empty; a camera that returned OK
                // without writing leaves the picker open instead of returning an empty path.
                // Scanning adds the file to the media store before it is returned. The new photo
                // comes first, followed by any images already selected: with a limit of 6 and 5
                // selected the result holds 6 paths, and at 6 selected the camera tile does
                // nothing.
                if(photoFile.exists()&&photoFile.isFile()&&photoFile.canRead()
                        &&photoFile.length()>0){
                    MediaFileUtils.scanMediaFile(this,photoFile);
                    ArrayList<String> selectImages = new ArrayList<>();
                    selectImages.add(photoFile.getAbsolutePath());
                    if (imageAdapter != null) {
                        for (ImageItem item : imageAdapter.getSelected()) {
                            selectImages.add(item.path);
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra(Data_selectImages, selectImages);
                    setResult(RESULT_OK, intent);
                    destroyActivity();
                }
            }else if(requestCode==993){
                // The cropper's output path is read from the imagePath extra, and that single path
                // becomes the whole result.
                ArrayList<String> avatarUrls = new ArrayList<>();
                avatarUrls.add(data.getStringExtra("imagePath"));
                Intent intent = new Intent();
                intent.putExtra(Data_selectImages, avatarUrls);
                setResult(RESULT_OK, intent);
                destroyActivity();
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_image_picker);
        Intent intent = getIntent();
        // isMulti defaults to true, so a caller that omits the extra gets multi-select.
        isMulti = intent.getBooleanExtra(Data_isMulti,true);
        isCropper = intent.getBooleanExtra(Data_isCropper,false);
        maxChoose = intent.getIntExtra(Data_maxChoose, 6);
        // A photo file the camera is writing survives the activity being recreated meanwhile.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        // Three columns share the screen width minus 12 dp of gaps; on a 1080 px screen where 12
        // dp is 36 px, each cell is (1080 - 36) / 3 = 348 px.
        thumbSize = (ScreenUtil2.getScreenWidth(this) - ScreenUtil2.dpToPx(12.0F)) / 3;
        // initView runs after the extras are read because it uses isMulti and maxChoose, and
        // before loadFolders because the loader's callback calls showFolder, which uses the views
        // bound here.
        this.initView();
        loadFolders();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            // Paired with the restore in onCreate under the same photoFile key.
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    /**
     * Replaces the grid content with one folder's images, or with nothing when folder is null,
     * which leaves only the camera tile. The adapter and its listeners are set up on the first
     * call only; later calls just refill imageItems and notify. The selection lives in the
     * adapter, not in imageItems, so it carries over when the user switches folders.
     */
    public final void showFolder(ImageFolder folder) {
        imageItems.clear();
        if (folder == null) {
            folderNameView.setText("全部");
        } else {
            folderNameView.setText(folder.name);
            if (folder.images != null) {
                imageItems.addAll(folder.images);
            }
        }
        if (imageAdapter == null) {
            // showCamera is passed as true here, so the camera tile occupies grid position 0.
            imageAdapter = new ImageAdapter(this, isMulti, true, maxChoose, imageItems);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            GridOffsetsItemDecoration itemDecoration=new GridOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
            itemDecoration.setDefaultVertical(ScreenUtil2.dpToPx(3.0F));
            itemDecoration.setDefaultHorizontal(ScreenUtil2.dpToPx(3.0F));
            recyclerView.addItemDecoration(itemDecoration);
            imageAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(List<ImageItem> items, ImageItem imageItem, int position) {
                    if(isMulti){
                        ArrayList<String> selectImages = new ArrayList<>();
                        for(ImageItem item:items){
                            selectImages.add(item.path);
                        }
                        ImageShowActivity.showImages(ImagePickActivity.this, selectImages,position);
                    }else{
                        // In single mode a tap either opens the cropper with request code 993,
                        // whose result is handled in onActivityResult, or returns the tapped path
                        // at once.
                        if(isCropper){
                            Intent intent = new Intent(ImagePickActivity.this, ImageCropperActivity.class);
                            intent.putExtra("imagePath", imageItem.path);
                            jump2Activity(intent, 993);
                        }else{
                        	ArrayList<String> selectImages = new ArrayList<>();
                            selectImages.add(imageItem.path);
                            if (imageAdapter != null) {
                                for (ImageItem item : imageAdapter.getSelected()) {
                                    selectImages.add(item.path);
                                }
                            }
                            Intent intent = new Intent();
                            intent.putExtra(Data_selectImages, selectImages);
                            setResult(RESULT_OK, intent);
                            destroyActivity();
                        }

                    }

                }
            });
            imageAdapter.setOnCameraListener(new CameraListener() {
                @Override
                public void onCameraClick() {
                    // The camera tile passes 991 as the request code, so a denied permission can
                    // be retried through onResultReceived.
                    checkStoragePermission(991);
                }
            });
            imageAdapter.setOnSelectionListener(new SelectionListener() {
                @Override
                public void onSelectionChanged(List<ImageItem> items) {
                    // Keeps both buttons and their counters in step with the adapter's selection;
                    // for example, three picks with a limit of 6 show 3/6 on the confirm button
                    // and 3 on the preview button.
                    if(items.isEmpty()){
                        enterButton.setEnabled(false);
                        previewButton.setEnabled(false);
                    }else{
                        enterButton.setEnabled(true);
                        previewButton.setEnabled(true);
                    }
                    enterButton.setText("确定("+items.size()+"/"+maxChoose+")");
                    previewButton.setText("预览("+items.size()+")");
                }
            });
            recyclerView.setAdapter(imageAdapter);
        }
        imageAdapter.notifyDataSetChanged();
    }
    /**
     * Starts the media-store loader. The callback copies its result into folders and shows the
     * first entry, which is the all-images folder whenever any image was found. An empty result
     * still calls showFolder(null), so the grid is created with just the camera tile.
     */
    public final void loadFolders(){
        new FolderLoader(this, new FoldersLoadedListener() {
            @Override
            public void onFoldersLoaded(ArrayList<ImageFolder> items) {
                folders.clear();
                folders.addAll(items);
                if (items.isEmpty()) {
                    showFolder(null);
                } else {
                    showFolder(folders.get(0));
                }
            }
        });
    }

    public final void launchCamera() {
        // The file is kept in a field, and in the saved state, because the 992 result reads it
        // back after the camera returns.
        photoFile = MediaFileUtils.createTempImageFile(this);
        // The URI for the file comes from MediaFileUtils and is handed to the camera intent;
        // request 992 routes the result to the capture branch of onActivityResult.
        Uri uri = MediaFileUtils.getFileUri(ImagePickActivity.this, photoFile);
        Intent intent = MediaFileUtils.createCameraIntent(uri);
        jump2Activity(intent, 992);
    }

    /**
     * Both the storage write and camera permissions must be held. If they are, the camera opens at
     * once; otherwise they are requested, and the camera opens only when the request succeeds.
     */
    public final void checkStoragePermission(int requestCode) {
        if(PermissionUtils.hasPermissions(this,new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"})){
            launchCamera();
        }else{
            PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean isSuccess, PermissionUtils.PermissionState... states) {
                    if (isSuccess) {
                        launchCamera();
                    } else {
                        // requestCode goes to the denial notice, so the base class can tie a
                        // later result back to 991.
                        showPermissionDialog(requestCode,"需要外部存储，摄像头权限");
                    }
                }
            },"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA");
        }
    }

    /**
     * Holds one row of the folder panel: cover thumbnail, name and image count.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder{
        public ImageView coverView;
        public TextView nameView;
        public TextView countView;
        public ImageView checkView;
        public FolderViewHolder(View view){
            super(view);
            coverView=  view.findViewById(R.id.iv_cover);
            nameView=  view.findViewById(R.id.tv_folder_name);
            countView=  view.findViewById(R.id.tv_image_count);
            checkView=  view.findViewById(R.id.iv_folder_check);
        }


    }

    /**
     * Binds ImageFolder entries to rows and forwards row taps to the listener; it reads the outer
     * thumbSize when loading covers.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder>{
        public List<ImageFolder> folders;
        public FragmentActivity activity;
        public FolderClickListener listener;

        public FolderAdapter(FragmentActivity activity, List<ImageFolder> folders) {
            this.activity = activity;
            this.folders = folders;
        }
        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, final int position) {
            // The click handler captures this folder and position, so the listener gets the entry
            // bound at this time.
            final ImageFolder folder = folders.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onFolderClick(folder, position);
                    }
                }
            });
            holder.nameView.setText(folder.name);
            // The count comes from the folder's image list size; FolderLoader gives every folder
            // it builds a non-empty list and a cover, which this line and the next rely on.
            holder.countView.setText("共"+folder.images.size()+"张");
            // Covers are requested at grid-cell size, thumbSize by thumbSize.
            ImageLoader.getInstance().loadInto(activity, folder.cover.path, holder.coverView, new ImageOptions().override(thumbSize, thumbSize));
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.
                            common_item_image_picker_folder, viewGroup, false);
            return new FolderViewHolder(view);
        }

        public void setOnFolderClickListener(FolderClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Grid cell for one image: the thumbnail, plus a checkbox handler that is visible only in
     * multi mode.
     */
    public  class ImageViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public ImageView handlerView;
        public ImageViewHolder(View view){
            super(view);
            imageView=  view.findViewById(R.id.iv);
            handlerView=  view.findViewById(R.id.handler);
        }
    }
    /**
     * Cell for the camera tile; it has no child views to bind, only the click handler set in
     * onBindViewHolder.
     */
    public  class CameraViewHolder extends RecyclerView.ViewHolder{
        public CameraViewHolder(View view){
            super(view);

        }
    }


    /**
     * Called with the adapter's live selection list after every add or remove.
     */
    public interface SelectionListener {
        void onSelectionChanged(List<ImageItem> selectedItems);
    }
    /**
     * Invoked when the camera tile is tapped while the selection is below its limit.
     */
    public interface CameraListener {
        void onCameraClick();
    }
    public interface FolderClickListener {
        void onFolderClick(ImageFolder item, int position);
    }
    /**
     * Single-mode image tap: the folder's image list, the tapped item, and its index in that list
     * without the camera offset.
     */
    public interface ItemClickListener {
        void onItemClick(List<ImageItem> items, ImageItem item, int position);
    }

    /**
     * Grid adapter that owns the selection. When showCamera is set, adapter position 0 is the
     * camera and image positions are shifted by one. The selection is kept in insertion order,
     * cannot grow past maxChoose, and is checked with contains, so membership depends on how
     * ImageItem defines equality.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        public FragmentActivity activity;
        public List<ImageItem> images;
        public boolean multiSelect;
        public List<ImageItem> selected = new ArrayList<>();
        public ItemClickListener itemClickListener;
        public CameraListener cameraListener;
        public SelectionListener selectionListener;
        public boolean showCamera;
        public int maxChoose;
        public ImageAdapter(FragmentActivity activity, boolean multiSelect, boolean showCamera, int maxChoose, List<ImageItem> images){
            this.activity = activity;
            this.images = images;
            this.multiSelect = multiSelect;
            this.maxChoose = maxChoose;
            this.showCamera = showCamera;
        }

        @Override
        public int getItemCount() {
            // With 10 images and the camera shown, this returns 11.
            return showCamera ? images.size() + 1 : images.size();
        }

        // view type 0 is the camera tile shown in the first position
        @Override
        public int getItemViewType(int position) {
            // Type 0 must match the viewType == 0 branch in onCreateViewHolder. The two methods together
            // decide which layout each cell gets.
            return (showCamera && position == 0) ? 0 : 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Binds by holder class, which follows from the view type chosen in getItemViewType.
            if(holder instanceof CameraViewHolder){
                ((CameraViewHolder) holder).itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, thumbSize));
                ((CameraViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Once maxChoose images are selected the camera tile does nothing, so a
                        // captured photo plus the selection never exceeds the limit.
                        if (selected.size() >= maxChoose) {
                            return;
                        }
                        if (cameraListener != null) {
                            cameraListener.onCameraClick();
                        }
                    }
                });
                ((CameraViewHolder) holder).itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, thumbSize));
            }else if(holder instanceof ImageViewHolder){
                // Converts the adapter position to a list index: with the camera shown, position 1
                // maps to images[0].
                final int itemPosition = showCamera ? position - 1 : position;
                final ImageItem item = images.get(itemPosition);
                ((ImageViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    // In multi mode a thumbnail tap toggles the selection like the checkbox does;
                    // in single mode it forwards the tap with the index that has no camera offset.
                    @Override
                    public void onClick(View v) {
                        if (multiSelect) {
                            if (selected.contains(item)) {
                                selected.remove(item);
                            } else {
                                // Adding is refused silently at the limit, while removal is always
                                // allowed.
                                if (selected.size() >= maxChoose) {
                                    return;
                                }
                                selected.add(item);
                            }
                            if (selectionListener != null) {
                                selectionListener.onSelectionChanged(selected);
                            }
                            // notifyItemChanged takes the adapter position, camera tile included,
                            // so only this cell is rebound and its checkbox image refreshed.
                            notifyItemChanged(position);
                        } else {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(images, item, itemPosition);
                            }
                        }
                    }
                });
                // The checkbox image is set on every bind because holders are recycled between
                // items.
                if (selected.contains(item)) {
                    ((ImageViewHolder) holder).handlerView.setImageResource(R.drawable.common_image_picker_checkbox_checked);
                } else {
                    ((ImageViewHolder) holder).handlerView.setImageResource(R.drawable.common_image_picker_checkbox_normal);
                }
                ((ImageViewHolder) holder).handlerView.setOnClickListener(new View.OnClickListener() {
                    // Same toggle as a multi-mode thumbnail tap; the handler is hidden in single
                    // mode, so only multi mode reaches it.
                    @Override
                    public void onClick(View v) {
                        if (selected.contains(item)) {
                            selected.remove(item);
                        } else {
                            if (selected.size() >= maxChoose) {
                                return;
                            }
                            selected.add(item);
                        }
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged(selected);
                        }
                        notifyItemChanged(position);
                    }
                });
                ((ImageViewHolder) holder).handlerView.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
                ((ImageViewHolder) holder).itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, thumbSize));
                // Thumbnails load at thumbSize by thumbSize to match the cell height set on the
                // line above.
                ImageLoader.getInstance().loadInto(activity, item.path, ((ImageViewHolder) holder).imageView, new ImageOptions().override(thumbSize, thumbSize));
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // viewType 0 gets the camera layout, and every other type an image cell.
            if (viewType == 0) {
                View view = inflater
                        .inflate(R.layout.common_item_image_picker_camera, viewGroup, false);
                return new CameraViewHolder(view);
            } else {
                View view = inflater
                        .inflate(R.layout.common_item_image_picker_image, viewGroup, false);
                return new ImageViewHolder(view);
            }
        }

        /**
         * Returns the live list, not a copy; the activity's callers only read it.
         */
        public List<ImageItem> getSelected() {
            return selected;
        }

        public void setOnItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public void setOnCameraListener(CameraListener listener) {
            this.cameraListener = listener;
        }

        public void setOnSelectionListener(SelectionListener selectionListener) {
            this.selectionListener = selectionListener;
        }
    }


    /**
     * Receives the finished folder list, with the all-images folder first when any image was
     * found.
     */
    public interface FoldersLoadedListener {
        void onFoldersLoaded(ArrayList<ImageFolder> folders);
    }
    /**
     * Loads images through the support LoaderManager. The constructor starts loading at once, and
     * onLoadFinished rebuilds the folder list from the cursor each time data arrives.
     */
    public class FolderLoader implements LoaderManager.LoaderCallbacks<Cursor> {
        public final FragmentActivity activity;
        public final FoldersLoadedListener callback;
        public ArrayList<ImageFolder> folders = new ArrayList<>();
        /**
         * Column order matters: onLoadFinished reads each column by its index in this array, and
         * index 6, DATE_ADDED, is the sort key.
         */
        public final String[] projection = new String[]{
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_ADDED};

        public FolderLoader(FragmentActivity activity, FoldersLoadedListener callback) {
            this.activity = activity;
            this.callback = callback;
            // Loader id 0; initLoader reuses an existing loader with that id, so a recreated
            // activity gets the earlier data instead of a fresh query.
            activity.getSupportLoaderManager().initLoader(0, null, this);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Rows come newest first, so the cover of each folder, and of the all-images entry, is
            // its most recently added image.
            return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, projection[6] + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The loader can deliver results more than once, even the same cursor to a recreated
            // activity, so the list is rebuilt from scratch and from the first row each time.
            folders.clear();
            if (data != null) {
                data.moveToPosition(-1);
                ArrayList<ImageItem> allImages = new ArrayList<>();
                while (data.moveToNext()) {
                    String name = data.getString(data.getColumnIndexOrThrow(projection[0]));
                    String path = data.getString(data.getColumnIndexOrThrow(projection[1]));
                    File file = new File(path);
                    // Rows whose file is missing or has zero length are dropped before they reach
                    // any list, so counts and covers count only non-empty files.
                    if (!file.exists() || !(file.length() > 0)) {
                        continue;
                    }
                    long size = data.getLong(data.getColumnIndexOrThrow(projection[2]));
                    int width = data.getInt(data.getColumnIndexOrThrow(projection[3]));
                    int height = data.getInt(data.getColumnIndexOrThrow(projection[4]));
                    String mimeType = data.getString(data.getColumnIndexOrThrow(projection[5]));
                    long addTime = data.getLong(data.getColumnIndexOrThrow(projection[6]));
                    ImageItem item = new ImageItem();
                    item.name = name;
                    item.path = path;
                    item.size = size;
                    item.width = width;
                    item.height = height;
                    item.mimeType = mimeType;
                    item.addTime = addTime;
                    allImages.add(item);
                    // Images are grouped by parent directory, and folders appear in the order of
                    // their newest image.
                    File parentFile = new File(path).getParentFile();
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.name = parentFile.getName();
                    imageFolder.path = parentFile.getAbsolutePath();
                    // A fresh ImageFolder is matched against the list with contains and indexOf,
                    // so grouping depends on how ImageFolder defines equality; the first image
                    // seen for a folder becomes its cover.
                    if (!folders.contains(imageFolder)) {
                        ArrayList<ImageItem> imageList = new ArrayList<>();
                        imageList.add(item);
                        imageFolder.cover = item;
                        imageFolder.images = imageList;
                        folders.add(imageFolder);
                    } else {
                        folders.get(folders.indexOf(imageFolder)).images.add(item);
                    }
                }
                // the folder holding every image is placed first
                if (data.getCount() > 0 && allImages.size() > 0) {
                    // The all-images entry uses "/" as its path and shares allImages in the same
                    // newest-first order.
                    ImageFolder allImagesFolder = new ImageFolder();
                    allImagesFolder.name = "所有图片";
                    allImagesFolder.path = "/";
                    allImagesFolder.cover = allImages.get(0);
                    allImagesFolder.images = allImages;
                    folders.add(0, allImagesFolder);
                }
            }
            // The callback gets this loader's own list, and the activity copies its contents
            // instead of keeping the reference.
            if (callback != null) {
                callback.onFoldersLoaded(folders);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

    }

}
