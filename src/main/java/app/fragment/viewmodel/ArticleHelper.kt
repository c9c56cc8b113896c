package app.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixdatia.android.arch.data.MutableObservableList
import com.ixdatia.android.arch.data.ObservableList
import com.zaltefen.datasdk.model.HealthInfo
import com.zaltefen.datasdk.model.HealthRemind
import com.zaltefen.datasdk.model.HotArticle
import com.zaltefen.datasdk.rxutils.CallbackListener
import com.zaltefen.datasdk.rxutils.RxCallback
import com.zaltefen.datasdk.rxutils.RxHelper
import com.zaltefen.weather.app.BaseActivity

/**
 * The health reminder and the hot articles from the app's server, for the health tab and the
 * weather pages.
 */
class ArticleHelper(private val activity: BaseActivity) {
    private val articles = MutableObservableList<HotArticle>()
    private val remind = MutableLiveData<HealthRemind>()

    fun articleList(): ObservableList<HotArticle> = articles

    fun remindData(): LiveData<HealthRemind> = remind

    /**
     * Fetches the reminder and the articles; the articles replace the ones shown.
     */
    fun fetchRemind() {
        RxHelper.getInstance().enqueue(activity, RxHelper.apiService().getHealthInfo(), object : RxCallback<HealthInfo>() {
            override fun onSuccess(info: HealthInfo?, body: CallbackListener.EntityBody) {
                info?.health_remind?.let { remind.value = it }
                articles.clear()
                articles.addAll(info?.hot_article.orEmpty())
            }

            override fun onFailure(msg: String?, code: Int) {}
        })
    }
}
