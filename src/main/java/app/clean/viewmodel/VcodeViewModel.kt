package app.clean.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import f.y.a.result.LoadResult
import arch.viewmodel.BaseViewModel
import com.zaltefen.common.utils.Account
import com.zaltefen.datasdk.model.VscodeModel
import com.zaltefen.weather.app.BaseActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class VcodeViewModel(val lifecycleOwner: BaseActivity) : BaseViewModel() {

    lateinit var vscodeModel: VscodeModel
    lateinit var account: Account
    val message = MutableLiveData<String>()

    fun trackEvent(category: String, action: String) {
    }

    fun trackEventDetail(category: String, action: String, name: String, label: String) {
    }


    @ExperimentalCoroutinesApi
    fun startCountdown() {
        viewModelScope.launch {
            // Emits "15 s" down to "0 s", one per second
            flow {
                (15 downTo 0).forEach {
                    // The delay comes before each emit, so "15 s" appears after one second and "0
                    // s" after sixteen: 16 values in all.
                    delay(1000L)
                    emit("${it} s")
                }
            }.flowOn(Dispatchers.Default)
                .onStart {

                    }.catch {
                    // Any failure in the countdown is reported as "-1" in place of a time.
                    message.value = "-1"
                }.collect {
                    // Only the flow block above is moved by flowOn; collect runs in
                    // viewModelScope's own context.
                    message.value =it
                }
        }


    }

    private val loadingSubject: PublishSubject<LoadResult> = PublishSubject.create()
    private val loadingGetVcodeSubject: PublishSubject<LoadResult> = PublishSubject.create()
    /**
     * This getter runs on every access instead of returning one stored value.
     */
    val loadingObservable: Observable<LoadResult>
        get() = loadingSubject.hide()

    val loadingGetVcodeObservable: Observable<LoadResult>
        get() = loadingGetVcodeSubject.hide()


}
