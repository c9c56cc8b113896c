/*
 * Renders FileInfo entries as thumbnail tiles with a size label, a play marker and a selection
 * toggle. The adapter takes the layout from getItemLayout, wraps each inflated row in a
 * WxFileViewHolder and fills it in bind. The thumbnail is loaded from the file's absolute path.
 * Tapping the select icon flips isSelected on the FileInfo, swaps the icon and tells the
 * activity-scoped WxCleanViewModel through select or deselect, so the item flag and the view model
 * stay in step.
 */
package com.zaltefen.weather.activity.delegate

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.arch.list.adapter.delegate.ItemViewHolder
import com.arch.list.adapter.delegate.ListItemDelegate
import app.common.image.ImageLoader
import com.ixdatia.android.arch.data.ObservableList
import com.zaltefen.basic.common.FileInfo
import app.weather.util.FileSizeFormatter
import com.zaltefen.weather.R
import app.clean.viewmodel.WxCleanViewModel
import com.zaltefen.weather.app.GlobalApplication
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_rv_wx_clean.*

class WxCleanDelegate(dataList: ObservableList<FileInfo>) : ListItemDelegate<FileInfo>(dataList) {
    // One layout for all positions; position is ignored.
    override fun getItemLayout(position: Int): Int {
        return R.layout.layout_rv_wx_clean
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, layoutRes: Int): ItemViewHolder<FileInfo> {
        val v = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return WxFileViewHolder(v)
    }


    inner class WxFileViewHolder(override val containerView: View) : ItemViewHolder<FileInfo>(containerView),
        LayoutContainer {
        /**
         * The row must be inflated with a FragmentActivity context, or this cast throws when the
         * holder is created.
         */
        private val activity = containerView.context as FragmentActivity
        /**
         * Fetched on first tap and shared by every row of the same activity.
         */
        val wxCleanViewModel: WxCleanViewModel by lazy {
            ViewModelProviders.of(activity).get(
                WxCleanViewModel::class.java
            )
        }

        override fun bind(data: FileInfo) {

            val name = data.name

            // The play marker shows only for a non-empty name containing ".mp4": "clip.mp4" shows
            // it, while "photo.jpg", an empty name or a null name hide it. Both branches set
            // visibility so a recycled tile never keeps an old marker.
            if (!TextUtils.isEmpty(name)) {
                if (name.contains(".mp4")) {
                    iv_play.visibility = View.VISIBLE
                } else
                    iv_play.visibility = View.GONE
            } else
                iv_play.visibility = View.GONE

            // The image is loaded straight from the file's path into the tile.
            ImageLoader.getInstance().loadInto(GlobalApplication.getAppContext(), data.absolutePath, iv_image)
            tv_size.text =
                FileSizeFormatter.formatFileSize(GlobalApplication.getAppContext(), data.size)
            if (data.isSelected) {
                iv_select.setImageResource(R.drawable.file_selected)

            } else {
                iv_select.setImageResource(R.drawable.file_unselect)

            }

            // The new listener replaces the one from a previous bind, so the tap always acts on
            // the FileInfo bound last.
            iv_select.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (data.isSelected) {
                        iv_select.setImageResource(R.drawable.file_unselect)
                        data.isSelected = false
                        wxCleanViewModel.deselect(data)
                    } else {

                        iv_select.setImageResource(R.drawable.file_selected)

                        data.isSelected = true
                        wxCleanViewModel.select(data)
                    }
                }

            })
        }


    }

}
