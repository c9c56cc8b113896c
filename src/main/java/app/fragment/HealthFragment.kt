/*
 * Shows a health reminder card and a list of hot articles, both supplied by ArticleHelper.
 * onViewCreated wires the clock-in button first. initHealthList then builds the helper on the host
 * activity, binds its article list to the RecyclerView through ArticleSource and ReactiveAdapter,
 * observes the reminder and requests it. Each reminder fills three text views and stores its link,
 * which the clock-in button opens. loadData depends on initHealthList having run, because it uses
 * the lateinit helper.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.delegate.ArticleSource
import app.fragment.viewmodel.ArticleHelper
import app.weather.util.ActivityNavigator
import com.ixdatia.android.arch.adapter.ReactiveAdapter
import com.zaltefen.datasdk.model.HealthRemind
import com.zaltefen.datasdk.model.HotArticle
import com.zaltefen.weather.R
import com.zaltefen.weather.app.BaseActivity
import com.zaltefen.weather.views.TDTextView

class HealthFragment : BaseFragment(), View.OnClickListener {
    private var loaded = false
    private lateinit var healthInfoViewModel: ArticleHelper
    private lateinit var healthDelegate: ArticleSource
    private lateinit var mAdapter: ReactiveAdapter<HotArticle>
    override fun initViews() {}
    override fun refreshData() {}
    override fun loadData() {
        if (loaded) {
            return
        }
        loaded = true
        // Requests the reminder again, on the first call only; the observer attached in
        // initHealthList receives the result.
        healthInfoViewModel.fetchRemind()
    }

    fun initHealthList() {
        healthInfoViewModel = ArticleHelper(hostActivity as BaseActivity)
        val articleList = healthInfoViewModel.articleList()
        healthDelegate = ArticleSource(articleList)
        mAdapter = ReactiveAdapter<HotArticle>(healthDelegate, activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_health).setAdapter(mAdapter)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_health).setLayoutManager(
            LinearLayoutManager(activity)
        )
        // With no item animator, list updates appear without animation.
        requireView().findViewById<RecyclerView>(R.id.recyclerView_health).setItemAnimator(null)

        mAdapter.setItemEventListener(object : ReactiveAdapter.ItemEventListener() {
            override fun onItemClick(item: View, holder: RecyclerView.ViewHolder, pos: Int) {
                // The item is treated as nullable; a null item passes a null link to the web view.
                val article = mAdapter.getItem(pos)
                ActivityNavigator.openWebView(hostActivity, "", article?.link)
            }
        })
        if (healthInfoViewModel != null) {
            val remindData = healthInfoViewModel.remindData()
            if (remindData != null) {
                // Bound to the view lifecycle owner, so the observer is removed when this view is
                // destroyed.
                remindData.observe(
                    viewLifecycleOwner,
                    object : Observer<HealthRemind> {
                        override fun onChanged(healthRemind:HealthRemind) {
                            requireView().findViewById<TextView>(R.id.tv_title).setText(healthRemind.title)
                            requireView().findViewById<TextView>(R.id.tv_short_title).setText(healthRemind.short_title)
                            requireView().findViewById<TextView>(R.id.tv_top_content).setText(healthRemind.content)
                            // Kept for the clock-in button; the latest reminder replaces any
                            // earlier link.
                            link = healthRemind.link
                        }
                    })
            }
        }
        // Requested once the observer is in place, so the result reaches the text views.
        healthInfoViewModel.fetchRemind()
    }

    /**
     * Null until a reminder arrives; until then a tap on the clock-in button does nothing.
     */
    private var link: String? = null
    private fun setupClockIn() {
        requireView().findViewById<TDTextView>(R.id.tv_clockin).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (link != null) {
                        ActivityNavigator.openWebView(hostActivity,"",link)
                    }
                }

            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_health_android
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupClockIn()
        initHealthList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View) {}

    companion object {
        @JvmStatic
        fun newInstance(): HealthFragment {
            return HealthFragment()
        }
    }
}
