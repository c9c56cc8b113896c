/*
 * Shows the title of the personal page and two rows. One row opens the settings screen; the other
 * opens the about page in a web view, with its URL read from ProfilePrefs. Listeners are attached
 * in onViewCreated, so clicks work only once the view exists.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.common.util.ProfilePrefs
import app.weather.util.ActivityNavigator
import com.zaltefen.weather.R
import com.zaltefen.weather.app.GlobalApplication

class MineFragment : BaseFragment(), View.OnClickListener {
    private var loaded = false
    override fun initViews() {}
    override fun refreshData() {}
    /**
     * Only the first call flips loaded; no data is loaded here.
     */
    override fun loadData() {
        if (loaded) {
            return
        }
        loaded = true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initTitle()
        setupClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initTitle() {
        requireView().findViewById<TextView>(R.id.title).setText("我的")
    }

    private fun setupClickListeners() {
        requireView().findViewById<LinearLayout>(R.id.ll_set).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_about_me).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The URL is read on each click, so a changed stored value takes effect without
            // recreating the fragment.
            R.id.ll_about_me -> ActivityNavigator.openWebView(
                activity,
                "",
                ProfilePrefs.getAboutUrl(GlobalApplication.getAppContext())
            )

            R.id.ll_set -> ActivityNavigator.openSettings(activity)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }
}
