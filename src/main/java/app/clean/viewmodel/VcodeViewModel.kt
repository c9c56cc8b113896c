/*
 * Drives a login screen. requestVcode asks the API service for a verification code, and login then
 * signs in with the session id from that response. startCountdown feeds a sixteen-step seconds
 * countdown into message. Each request reports its outcome as a LoadResult on its own
 * PublishSubject: status 2 with the server message on success, status 3 with the failure message
 * otherwise.
 */
package app.clean.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import arch.result.LoadResult
import arch.viewmodel.BaseViewModel
import com.zaltefen.common.utils.Account
import com.zaltefen.datasdk.model.VscodeModel
import com.zaltefen.datasdk.rxutils.CallbackListener
import com.zaltefen.datasdk.rxutils.RxCallback
import com.zaltefen.datasdk.rxutils.RxHelper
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

    /**
     * Reading this before requestVcode has succeeded throws UninitializedPropertyAccessException,
     * and account behaves the same until login succeeds.
     */
    lateinit var vscodeModel: VscodeModel
    lateinit var account: Account
    val message = MutableLiveData<String>()

    /**
     * Requests a verification code for the user; the session id comes back in vscodeModel.
     */
    fun requestVcode(name: String, password: String) {
        RxHelper.getInstance().enqueue(lifecycleOwner, RxHelper.apiService().getVcode(name, password), object : RxCallback<VscodeModel>() {
            override fun onSuccess(model: VscodeModel, body: CallbackListener.EntityBody) {
                vscodeModel = model
                // The model is stored before the result is emitted, so a subscriber that reacts to
                // status 2 can already read vscodeModel.
                loadingGetVcodeSubject.onNext(LoadResult(2, extra = body.msg))
            }

            override fun onFailure(msg: String?, code: Int) {
                loadingGetVcodeSubject.onNext(LoadResult(3, extra = msg))
            }
        })
    }

    /**
     * Logs in with the code sent for sessionid; the account comes back in account.
     */
    fun login(name: String, password: String, sessionid: String, vcode: String) {
        RxHelper.getInstance().enqueue(lifecycleOwner, RxHelper.apiService().login(name, password, sessionid, vcode), object : RxCallback<Account>() {
            override fun onSuccess(model: Account, body: CallbackListener.EntityBody) {
                account = model
                loadingSubject.onNext(LoadResult(2, extra = body.msg))
            }

            override fun onFailure(msg: String?, code: Int) {
                loadingSubject.onNext(LoadResult(3, extra = msg))
            }
        })
    }


    @ExperimentalCoroutinesApi
    fun startCountdown() {
        // Each call launches a separate countdown, so two calls run side by side and both write
        // message. Clearing viewModelScope cancels them.
        viewModelScope.launch {
            // Emits "15 s" down to "0 s", one per second
            flow {
                (15 downTo 0).forEach {
                    // The delay comes before each emit, so "15 s" appears after one second and "0
                    // s" after sixteen seconds.
                    delay(1000L)
                    emit("${it} s")
                }
            }.flowOn(Dispatchers.Default)
                .onStart {

                    }.catch {
                    // Collection runs on viewModelScope's main dispatcher, so setting value
                    // directly is allowed here.
                    message.value = "-1"
                }.collect {
                    message.value =it
                }
        }


    }

    /**
     * A PublishSubject replays nothing, so a screen must subscribe to loadingObservable before
     * calling login or it misses the result.
     */
    private val loadingSubject: PublishSubject<LoadResult> = PublishSubject.create()
    private val loadingGetVcodeSubject: PublishSubject<LoadResult> = PublishSubject.create()
    /**
     * The getter calls hide() on every read, so each access returns a new Observable over the same
     * subject.
     */
    val loadingObservable: Observable<LoadResult>
        get() = loadingSubject.hide()

    val loadingGetVcodeObservable: Observable<LoadResult>
        get() = loadingGetVcodeSubject.hide()


}
