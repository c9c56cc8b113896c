/*
 * Shows the entry screen for the cleaning tools and opens the chosen tool, but only after storage
 * access is recorded as granted. When the view is created, the listeners are wired and the
 * permission check runs at once. The check either records the grant in ProfilePrefs or asks the
 * system, and onRequestPermissionsResult records a full grant. onClick reads that stored flag
 * instead of asking the system, so the stored value, not the live grant, decides whether a tool
 * opens. The channel is read once at construction and, together with a device check, hides the
 * app-manager tile.
 */
package app.fragment

import android.Manifest
import android.annotation.TargetApi
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.util.DeviceInfo
import app.common.util.ProfilePrefs
import lib.common.util.toast.ToastHelper
import app.weather.util.ActivityNavigator
import com.zaltefen.weather.R
import com.zaltefen.weather.activity.PhotoSelectorActivity
import com.zaltefen.weather.app.GlobalApplication

/**
 * Entry tiles for the cleaning tools. Every tile click is gated on a stored storage-permission
 * flag, which opening the screen and the permission result keep in step with the grant.
 */
class CleanFragment : BaseFragment(), View.OnClickListener {
    private var loaded = false
    /**
     * Set once in init from the application's channel value; it may be null.
     */
    private val channel: String?

    override fun initViews() {}

    override fun refreshData() {}
    /**
     * Only the first call flips loaded; the method starts no loading of its own.
     */
    override fun loadData() {
        if (loaded) {
            return
        }
        loaded = true
    }

    @TargetApi(23)
    fun requestStoragePermissions() {
        // Below API 23, storage access is granted at install time, so the flag is written as true
        // without asking.
        if (Build.VERSION.SDK_INT < 23) {
            ProfilePrefs.setSorgagePermission(GlobalApplication.getAppContext(), true)
            return
        }
        // Collects only the permissions not yet held. For example, with READ granted and WRITE
        // not, the request carries just WRITE; with both held, the list is empty and the flag is
        // written directly.
        val permission: MutableList<String> = ArrayList()
        if (ContextCompat.checkSelfPermission(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (ContextCompat.checkSelfPermission(
                activity, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (permission.size != 0) {
            // Request code 1024 must match the check in onRequestPermissionsResult, or a grant is
            // never recorded.
            requestPermissions(
                permission.toTypedArray<String>(), 1024
            )
        } else ProfilePrefs.setSorgagePermission(GlobalApplication.getAppContext(), true)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Every requested permission must be granted: with two asked and one denied, all() fails
        // and nothing is written. A denial leaves the stored flag as it was, since this path only
        // ever writes true.
        if (requestCode == 1024 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            ProfilePrefs.setSorgagePermission(GlobalApplication.getAppContext(), true)
    }

    private fun setupClickListeners() {
        // The app-manager tile is hidden for the oppo channel here, and again further down when
        // DeviceInfo reports an OPPO device; its click listener is still attached.
        if (!TextUtils.isEmpty(channel) && channel == "oppo") {
            requireView().findViewById<TextView>(R.id.tv_clean_appinfos).setVisibility(View.INVISIBLE)
        }
        requireView().findViewById<TextView>(R.id.tv_clean_photos).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_clean_videos).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_clean_apks).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_clean_audios).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_clean_appinfos).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_all_files).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_all_Docs).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_wx_clean).setOnClickListener(this)
        if (DeviceInfo.isOppo()) {
            requireView().findViewById<TextView>(R.id.tv_clean_appinfos)
                .setVisibility(View.INVISIBLE)
        }
    }

    override fun onClick(v: View) {
        // This reads the stored flag, set when the screen opens with the permission held or when the
        // request is granted. While the flag is false, no tool opens; a toast is shown and the
        // request starts instead.
        val storagePermission = ProfilePrefs.getSorgagePermission(GlobalApplication.getAppContext())
        if (!storagePermission) {
            ToastHelper.show("请授权软件权限，才能使用此功能")
            requestStoragePermissions()
            return
        }
        // Each tile maps to one navigator call; the three media tiles share the photo selector and
        // differ only in the key passed.
        when (v.id) {
            R.id.tv_clean_photos -> ActivityNavigator.openPhotoSelector(
                activity,
                null,
                PhotoSelectorActivity.KEY_PHOTOS
            )


            R.id.tv_clean_videos -> ActivityNavigator.openPhotoSelector(
                activity,
                null,
                PhotoSelectorActivity.KEY_VIDEOS
            )


            R.id.tv_clean_audios -> ActivityNavigator.openPhotoSelector(
                activity,
                null,
                PhotoSelectorActivity.KEY_AUDIOS
            )


            R.id.tv_clean_apks -> ActivityNavigator.openApkClear(activity)
            R.id.tv_clean_appinfos -> ActivityNavigator.openAppManager(activity)
            R.id.tv_wx_clean -> ActivityNavigator.openWxClean(activity)
            R.id.ll_all_files -> ActivityNavigator.openFileExplorer(activity)
            R.id.ll_all_Docs -> ActivityNavigator.openAllDocuments(activity)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_clean_android
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupClickListeners()
        // Runs right after the listeners are set, so opening the screen already asks for any
        // missing permission.
        requestStoragePermissions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): CleanFragment {
            return CleanFragment()
        }
    }

    /**
     * Runs at construction, before any view exists, which is why channel is read here from
     * GlobalApplication.
     */
    init {
        val storagePermission =
            ProfilePrefs.getSorgagePermission(GlobalApplication.getAppContext())
        channel = GlobalApplication.umeng_channel
    }
}
