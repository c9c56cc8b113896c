/*
 * refreshData lists installed apps on the io scheduler through loadApps, then showApps on the main
 * thread sums their package sizes, fills the header texts and binds a simple adapter over the
 * list. Sizes travel as decimal strings in AppInfo and are parsed back to long for the total and
 * for each row.
 */
package com.zaltefen.weather.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.basic.common.AppInfo;
import com.zaltefen.weather.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.fragment.BaseFragment;
import app.weather.util.FileSizeFormatter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The installed (non-system) apps, with their count and the space their packages take.
 */
public class AppManagerFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public TextView app_install_count;
    public TextView app_install_total_memory;
    public ProgressBar progress;
    public RelativeLayout header_rl;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_manager;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void refreshData() {
        // Taken on the main thread before subscribing; requireContext throws once the fragment is
        // detached.
        Context context = requireContext().getApplicationContext();
        // The list is built off the main thread and shown on it, since the loop loads each app's
        // label and icon; addDisposable takes the subscription.
        addDisposable(Single.fromCallable(() -> loadApps(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apps -> showApps(context, apps)));
    }

    /**
     * Sizes are the package files' lengths in plain digits.
     */
    private static List<AppInfo> loadApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        // Flag 0 asks for no extra metadata; each ApplicationInfo still carries its flags and
        // package path.
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // Skips system apps and any entry with no package path, since the size is read from
            // that path.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || app.sourceDir == null) {
                continue;
            }
            AppInfo info = new AppInfo();
            info.setPkgName(app.packageName);
            info.setAppName(app.loadLabel(pm).toString());
            info.setAppIcon(app.loadIcon(pm));
            info.setSourceFilePath(app.sourceDir);
            // File.length gives 0 for a file it can't read, so such an app counts as 0 bytes.
            info.setAppSize(String.valueOf(new File(app.sourceDir).length()));
            apps.add(info);
        }
        return apps;
    }

    private void showApps(Context context, List<AppInfo> apps) {
        long total = 0;
        for (AppInfo app : apps) {
            // Parses back the strings loadApps wrote, e.g. "1000" and "2500" total 3500 bytes
            // before formatting.
            total += Long.parseLong(app.getAppSize());
        }
        // Hides the loading spinner once results arrive; the header then shows the count and the
        // formatted total.
        progress.setVisibility(View.GONE);
        app_install_count.setText("已安装" + apps.size() + "个应用");
        app_install_total_memory.setText("共占用" + FileSizeFormatter.INSTANCE.formatFileSize(context, total));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new adapter on each refresh, closing over this call's apps list.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rv_apk_document_item, parent, false);
                // The row layout's selection mark is hidden; rows here take no selection.
                row.findViewById(R.id.iv_apk_select).setVisibility(View.GONE);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Views are looked up on every bind; the version field shows the package name.
                AppInfo app = apps.get(position);
                ((ImageView) holder.itemView.findViewById(R.id.iv_apk_img)).setImageDrawable(app.getAppIcon());
                ((TextView) holder.itemView.findViewById(R.id.tv_apk_name)).setText(app.getAppName());
                ((TextView) holder.itemView.findViewById(R.id.tv_apk_size)).setText(
                        FileSizeFormatter.INSTANCE.formatFileSize(context, Long.parseLong(app.getAppSize())));
                ((TextView) holder.itemView.findViewById(R.id.tv_apk_version)).setText(app.getPkgName());
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        });
    }
}
