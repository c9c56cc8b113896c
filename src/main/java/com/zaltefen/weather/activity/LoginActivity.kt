/*
 * Runs a two-step login. The user first requests a verification code with name and password, then
 * logs in with that code and the session id returned by the request. Results arrive through the
 * view model's observables, which are subscribed with AutoDispose tied to this activity; state 2
 * marks success. The code button's text and enabled state follow the view model's message LiveData
 * during the countdown, and a successful login saves the account through AccountStore.
 */
package com.zaltefen.weather.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import app.common.util.AccountStore
import arch.result.LoadResult
import app.weather.util.ActivityNavigator
import app.weather.util.AutoDisposeHelper
import app.clean.viewmodel.VcodeViewModel
import app.weather.common.DebounceClickListener
import com.zaltefen.weather.R
import com.zaltefen.weather.app.BaseActivity
import com.hjq.toast.ToastUtils
import io.reactivex.functions.Consumer

class LoginActivity : BaseActivity() {

	lateinit var mName: String
	lateinit var mPassWord: String
	/**
	 * Starts empty and is set only by a successful code request, so checkCode blocks login until a
	 * code has been requested.
	 */
	var sessionid: String = ""
	lateinit var mVcode: String
	lateinit var mLoginViewModel: VcodeViewModel

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_login)
		getHeadBar().setTitle("登录")
		initListeners()
	}

	override fun isHeadBarVisible(): Boolean {
		return true
	}

	override fun isDividerVisible(): Boolean {
		return false
	}

	override fun hasBackButton(): Boolean {
		return false
	}

	fun checkCode(): Boolean {
		// Also caches the entered code in mVcode for the login call.
		mVcode = (findViewById<EditText>(R.id.edt_vcode)).text.toString()
		if (TextUtils.isEmpty(mVcode)) {
			ToastUtils.show("请输入验证码")
			return false
		} else if (TextUtils.isEmpty(sessionid)) {
			ToastUtils.show("请重新获取验证码")
			return false
		}
		return true
	}

	fun checkNameAndPas(): Boolean {
		// Caches both fields for the later view model calls. The login result reads mName, so it
		// holds the value from the last check, not the current field text.
		mName = (findViewById<EditText>(R.id.edt_username)).text.toString()
		mPassWord = (findViewById<EditText>(R.id.edt_password)).text.toString()
		if (TextUtils.isEmpty(mName)) {
			ToastUtils.show("请输入用户名");
			return false;
		} else if (TextUtils.isEmpty(mPassWord)) {
			ToastUtils.show("请输入密码");
			return false;
		} else {
			return true;
		}
	}

	fun initListeners() {
		mLoginViewModel = VcodeViewModel(activity)
		// 登录
		mLoginViewModel.loadingObservable.`as`(AutoDisposeHelper.autoDispose(this))
			.subscribe(object : Consumer<LoadResult> {
				override fun accept(event: LoadResult) {
					// Only state 2 stores the account, tagged with mName from the last check. Any
					// other state passes event.extra to ToastUtils.show.
					if (event.state != 2) {
						ToastUtils.show(event.extra)
					} else {
						mLoginViewModel.account.userno = mName
						AccountStore.saveAccount(
							mLoginViewModel.account
						)
					}
				}
			})
		// 获取验证码
		mLoginViewModel.loadingGetVcodeObservable
			.`as`(AutoDisposeHelper.autoDispose(this))
			.subscribe(object : Consumer<LoadResult> {
				override fun accept(event: LoadResult) {
					if (event.state != 2) {
						ToastUtils.show(event.extra)
					} else {
						sessionid =
							mLoginViewModel.vscodeModel.sessionid
						ToastUtils.show(event.extra)
						mLoginViewModel.startCountdown()
					}
				}
			})

		mLoginViewModel.message.observe(this, object : Observer<String> {
			override fun onChanged(s: String?) {
				// "-1" is the reset signal: restore the button label and enable it. Any other
				// string is countdown text, shown on a disabled button.
				if ("-1" == s) {
					findViewById<TextView>(R.id.txt_getcode).setText("获取验证码")
					findViewById<TextView>(R.id.txt_getcode).setEnabled(true)
				} else {
					findViewById<TextView>(R.id.txt_getcode).setEnabled(false)
					findViewById<TextView>(R.id.txt_getcode).setText(s)
				}
			}
		})

		findViewById<TextView>(R.id.txt_getcode).setOnClickListener(object : DebounceClickListener() {
			override fun onClick(v: View) {
				super.onClick(v)
				// The button is disabled at once so repeated taps send no further requests; it is
				// enabled again only when message emits "-1".
				findViewById<TextView>(R.id.txt_getcode).setEnabled(false)
				if (checkNameAndPas()) {
					mLoginViewModel.requestVcode(mName, mPassWord)
				}
			}
		})

		findViewById<Button>(R.id.btn_login).setOnClickListener(object : View.OnClickListener{
			override fun onClick(view: View) {
				// Because of short-circuiting, checkCode runs only when name and password are both
				// present, so its toasts appear one at a time.
				if (checkNameAndPas() && checkCode()) {
					mLoginViewModel.login(
						mName,
						mPassWord,
						sessionid,
						mVcode
					)
				}
			}
		})

		findViewById<TextView>(R.id.tv_privacy_agreement).setOnClickListener(object :View.OnClickListener{
			override fun onClick(view: View) {
				ActivityNavigator.openWebView(this@LoginActivity, "", "http://wx.app.example/about/weather/2.html")
			}
		})

		findViewById<TextView>(R.id.tv_user_service).setOnClickListener(object :View.OnClickListener{
			override fun onClick(view: View) {
				ActivityNavigator.openWebView(this@LoginActivity, "", "http://wx.app.example/about/weather/1.html")
			}
		})

	}

}
