/*
 * Renders FileInfo entries as selectable rows of a document list. The list adapter takes the row
 * layout from getItemLayout, builds a DocumentViewHolder in onCreateItemViewHolder and fills it in
 * bind. Selection is kept in two places that the click handler keeps in step: the isSelected flag
 * on the FileInfo and the activity-scoped AllDocumentsViewModel, which is told of each change
 * through select or deselect.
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
import com.zaltefen.basic.common.FileInfo
import app.weather.util.FileSizeFormatter
import com.zaltefen.weather.R
import app.clean.viewmodel.AllDocumentsViewModel
import com.zaltefen.weather.app.GlobalApplication
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_rv_apk_document_item.*

class AllDocumentsDelegate(dataList: ObservableList<FileInfo>) : ListItemDelegate<FileInfo>(dataList) {

    // Every position uses the same row layout, so position is not consulted.
    override fun getItemLayout(position: Int): Int {
        return R.layout.layout_rv_apk_document_item
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, layoutRes: Int): ItemViewHolder<FileInfo> {
        val v = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return DocumentViewHolder(v)
    }


    inner class DocumentViewHolder(override val containerView: View) : ItemViewHolder<FileInfo>(containerView),
        LayoutContainer {
        /**
         * The row's context must be a FragmentActivity; otherwise this cast throws as soon as the
         * holder is built.
         */
        private val activity = containerView.context as FragmentActivity
        /**
         * Resolved on the first click and scoped to the activity, so every row shares one
         * instance.
         */
        val allDocmentsViewModel: AllDocumentsViewModel by lazy {
            ViewModelProviders.of(activity).get(
                AllDocumentsViewModel::class.java
            )
        }

        override fun bind(data: FileInfo) {
            tv_apk_name.text = data.name


            tv_apk_size.text =
                FileSizeFormatter.formatFileSize(GlobalApplication.getAppContext(), data.size)
            // The view named for a version shows the file's absolute path in this list.
            tv_apk_version.text = data.absolutePath
            if (data.isSelected) {
                iv_apk_select.setImageResource(R.drawable.file_selected)

            } else {
                iv_apk_select.setImageResource(R.drawable.file_unselect)

            }

            // Setting a listener replaces the one from an earlier bind, so a recycled row acts on
            // its current item; the icon is switched directly instead of rebinding the row.
            iv_apk_select.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (data.isSelected) {
                        iv_apk_select.setImageResource(R.drawable.file_unselect)
                        data.isSelected = false
                        allDocmentsViewModel.deselect(data)
                    } else {

                        iv_apk_select.setImageResource(R.drawable.file_selected)

                        data.isSelected = true
                        allDocmentsViewModel.select(data)
                    }
                }

            })
        }


    }

}
