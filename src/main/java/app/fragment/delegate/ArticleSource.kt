/*
 * Adapts an observable list of hot articles into list rows. Every position uses one layout, each
 * holder looks up its two views once when it is created, and bind fills the title and passes the
 * picture value to ImageLoader.
 */
package app.fragment.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.image.ImageLoader
import com.arch.list.adapter.delegate.ItemViewHolder
import com.arch.list.adapter.delegate.ListItemDelegate
import com.ixdatia.android.arch.data.ObservableList
import com.zaltefen.datasdk.model.HotArticle
import com.zaltefen.weather.R

/**
 * Rows of the hot-article list: picture and title.
 */
class ArticleSource(articles: ObservableList<HotArticle>) : ListItemDelegate<HotArticle>(articles) {

    /**
     * The position is ignored, so the list has a single row type.
     */
    override fun getItemLayout(position: Int): Int = R.layout.item_hot_article

    /**
     * Inflating against the parent without attaching gives the row the parent's layout params, and
     * the list attaches the row itself.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, layoutRes: Int): ItemViewHolder<HotArticle> =
        ArticleHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    class ArticleHolder(itemView: View) : ItemViewHolder<HotArticle>(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tv_article_title)
        private val picture: ImageView = itemView.findViewById(R.id.iv_article_pic)

        override fun bind(data: HotArticle) {
            title.text = data.title
            // The image is loaded with the row's own context.
            ImageLoader.getInstance().loadInto(itemView.context, data.pic, picture)
        }
    }
}
