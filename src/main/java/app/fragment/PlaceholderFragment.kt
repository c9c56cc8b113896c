/*
 * A fragment whose layout id is 0 and whose view, load and refresh hooks are empty. Its
 * constructor is private, and its companion object declares nothing.
 */
package app.fragment

import android.content.Intent

class PlaceholderFragment private constructor() : BaseFragment() {
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initViews() {}
    override fun loadData() {}
    override fun refreshData() {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        throw NullPointerException()
    }

    companion object
}
