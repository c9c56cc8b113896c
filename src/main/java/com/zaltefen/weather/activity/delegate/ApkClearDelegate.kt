/*
 * Renders ApkData entries as selectable rows that show an icon, name, size and version. The
 * adapter takes the shared row layout from getItemLayout, wraps each inflated row in an
 * ApkViewHolder and fills it in bind. A tap on the select icon flips the item's isSelect flag,
 * swaps the icon and reports the change to the activity-scoped ScanResultViewModel through select
 * or deselect, so the flag and the view model move together.
 */
package com.zaltefen.weather.activity.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.arch.list.adapter.delegate.ItemViewHolder
import com.arch.list.adapter.delegate.ListItemDelegate
import com.ixdatia.android.arch.data.ObservableList
import app.weather.util.FileSizeFormatter
import com.zaltefen.weather.R
import app.clean.viewmodel.ScanResultViewModel
import app.apk.ApkData
import com.zaltefen.weather.app.GlobalApplication
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_rv_apk_document_item.*

class ApkClearDelegate(dataList: ObservableList<ApkData>) : ListItemDelegate<ApkData>(dataList) {
    // The same layout serves every position, so the position argument is not used.
    override fun getItemLayout(position: Int): Int {
        return R.layout.layout_rv_apk_document_item
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, layoutRes: Int): ItemViewHolder<ApkData> {
        val v = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return ApkViewHolder(v)
    }


    inner class ApkViewHolder(override val containerView: View) : ItemViewHolder<ApkData>(containerView),
        LayoutContainer {
        /**
         * Casting the context fails with an exception if the row is inflated outside a
         * FragmentActivity.
         */
        private val activity = containerView.context as FragmentActivity
        /**
         * Looked up lazily on first click; the activity scope means all rows report to the same
         * view model.
         */
        val apkClearViewModel: ScanResultViewModel by lazy {
            ViewModelProviders.of(activity).get(
                ScanResultViewModel::class.java
            )
        }

        override fun bind(data: ApkData) {
            tv_apk_name.text = data.apkName
            iv_apk_img.setImageDrawable(data.apkImage)
            // The size is converted to Long before it is passed to the formatter.
            tv_apk_size.text = FileSizeFormatter.formatFileSize(
                GlobalApplication.getAppContext(),
                data.apkSize.toLong()
            )
            // A fixed text label is put in front of the version value.
            tv_apk_version.text = "版本" + data.apkVersion
            if (data.isSelect) {
                iv_apk_select.setImageResource(R.drawable.file_selected)

            } else {
                iv_apk_select.setImageResource(R.drawable.file_unselect)

            }

            // Each bind installs a new listener that replaces the old one, so a reused row never
            // toggles the item it showed before.
            iv_apk_select.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (data.isSelect) {
                        iv_apk_select.setImageResource(R.drawable.file_unselect)
                        data.isSelect = false
                        apkClearViewModel.deselect(data)
                    } else {

                        iv_apk_select.setImageResource(R.drawable.file_selected)

                        data.isSelect = true
                        apkClearViewModel.select(data)
                    }
                }

            })
        }


    }

}
