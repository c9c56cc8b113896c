package f.j.a.b.a.d

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Both methods have empty bodies and are not open, so subclasses inherit them unchanged.
 */
open class a {
    fun a(holder: BaseViewHolder) {}

    fun a(recyclerView: RecyclerView) {}
}
