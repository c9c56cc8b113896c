/*
 * Shows a DataSource in a RecyclerView, placing fixed header items before the data and footer
 * items after it. Each list change it observes becomes the matching range notification, shifted by
 * the header count. The adapter registers itself on the owner's lifecycle at construction, and on
 * ON_DESTROY it unbinds every tracked holder and drops its subscriptions. getItemViewType gives
 * each position an adapter view type and records the holder type behind it, which
 * onCreateViewHolder reads back to build the holder. Holders are tracked from bind until recycle.
 */
package com.ixdatia.android.arch.adapter

import android.util.SparseArray
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.ixdatia.android.arch.data.ObservableList
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ReactiveAdapter<T> constructor(val dataList: DataSource<T>, owner: LifecycleOwner) : RecyclerView.Adapter<ReactiveViewHolder<*>>(), LifecycleObserver {

    private var listener: ItemEventListener? = null
    private val disposables = CompositeDisposable()
    private val viewHolders: MutableSet<ReactiveViewHolder<*>> = HashSet()
    private val headers = ArrayList<FixedItem<*>>()
    private val footers = ArrayList<FixedItem<*>>()
    private val delegates = SparseArray<FixedItem<*>>()
    /**
     * Maps each adapter view type returned by getItemViewType to the view type passed to the
     * holder factory.
     */
    private val viewTypes = SparseIntArray()

    init {
        owner.lifecycle.addObserver(this)
        // List indexes exclude headers, so each range is shifted: with 2 headers, an ADD at index
        // 0 notifies from position 2.
        addDisposable(dataList.observe().subscribe(Consumer { change ->
            when (change.type) {
                ObservableList.ChangeType.ADD -> notifyItemRangeInserted(change.index + getHeaderCount(), change.items.size)
                ObservableList.ChangeType.REMOVE -> notifyItemRangeRemoved(change.index + getHeaderCount(), change.items.size)
                ObservableList.ChangeType.CLEAR -> notifyItemRangeRemoved(change.index + getHeaderCount(), change.items.size)
                ObservableList.ChangeType.UPDATE -> notifyItemRangeChanged(change.index + getHeaderCount(), change.items.size)
                ObservableList.ChangeType.RESET -> notifyDataSetChanged()
            }
        }))
    }

    fun getHeaderCount(): Int = headers.size

    override fun getItemCount(): Int = headers.size + dataList.size + footers.size

    fun getDataCount(): Int = dataList.size

    /**
     * Headers get types 1, 2, and so on, footers get -1, -2, and so on, and data items keep the
     * type from the data source; with 2 headers and 5 items, position 1 gives 2 and position 7
     * gives footerIndex 0, so -1.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType: Int
        val holderViewType: Int
        val headerCount = getHeaderCount()
        if (position < headerCount) {
            viewType = position + 1
            holderViewType = headers[position].viewType
        } else {
            val dataCount = getDataCount()
            if (position < headerCount + dataCount) {
                viewType = dataList.getItemViewType(position - headerCount)
                holderViewType = viewType
            } else {
                val footerIndex = position - headerCount - dataCount
                viewType = -1 - footerIndex
                holderViewType = footers[footerIndex].viewType
            }
        }
        viewTypes.put(viewType, holderViewType)
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReactiveViewHolder<*> {
        val delegate = delegates.get(viewType)
        if (delegate != null) {
            return delegate.createViewHolder(parent, viewTypes.get(viewType))
        }
        val viewHolder = dataList.createViewHolder(parent, viewTypes.get(viewType))
        viewHolder.attach(this)
        // Click handlers are attached only if a listener is already set when the holder is
        // created, so holders created earlier get none; adapterPosition is read at click time and
        // counts headers.
        listener?.run {
            viewHolder.itemView.setOnClickListener { view ->
                run { listener!!.onItemClick(view, viewHolder, viewHolder.adapterPosition) }

            }
            viewHolder.itemView.setOnLongClickListener { view ->
                return@setOnLongClickListener listener!!.onItemLongClick(view, viewHolder, viewHolder.adapterPosition)

            }
        }
        return viewHolder
    }


    override fun onBindViewHolder(holder: ReactiveViewHolder<*>, position: Int) {
        // Tracked so unbindAll can unbind holders that are still bound when the lifecycle ends.
        viewHolders.add(holder)
        val headerCount = getHeaderCount()
        if (position < headerCount) {
            (holder as ReactiveViewHolder<Any?>).bind(headers[position].data)
            return
        }
        val dataCount = getDataCount()
        if (position < headerCount + dataCount) {
            (holder as ReactiveViewHolder<T>).bind(dataList.getItem(position - headerCount))
        } else {
            (holder as ReactiveViewHolder<Any?>).bind(footers[position - headerCount - dataCount].data)
        }
    }

    override fun onViewRecycled(holder: ReactiveViewHolder<*>) {
        super.onViewRecycled(holder)
        viewHolders.remove(holder)
        holder.unbind()
    }

    /**
     * Returns null when the list is empty; otherwise the position indexes dataList.items as given,
     * with no header subtraction.
     */
    fun getItem(position: Int): T? {
        return if (dataList.items.isEmpty()) null else dataList.items[position]
    }

    fun setItemEventListener(listener: ItemEventListener) {
        this.listener = listener
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unbindAll() {
        for (holder in viewHolders) {
            holder.unbind()
        }
        viewHolders.clear()
        // clear disposes the subscriptions but leaves the container usable for later addDisposable
        // calls.
        disposables.clear()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Both callbacks do nothing by default, and the long-click default returns false so the event
     * is not consumed.
     */
    abstract class ItemEventListener {
        open fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {}
        open fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
            return false
        }
    }

    companion object
}
