/*
 * Lets the user switch the stored font scale between 1.0 and 1.2. The screen hides the shared head
 * bar and builds its own title bar with a back arrow. Only the option for the scale not in use is
 * shown, and tapping it opens a confirm dialog. Confirming writes the scale to ProfilePrefs and
 * then restarts the app so the new scale takes effect.
 */
package com.zaltefen.weather.activity

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.common.util.ProfilePrefs
import app.dialog.DialogHelper
import com.zaltefen.weather.R
import com.zaltefen.weather.app.BaseActivity
import com.zaltefen.weather.app.GlobalApplication
import com.zaltefen.weather.views.TDTextView

class FontSizeSetActivity : BaseActivity() {

	lateinit var tvtitle: TextView

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.font_size_set_layout)
		initTitleBar()
		initView()
	}

	fun initView() {
		// The compare is exact: a stored 1.0 shows only the big option, and any other value (say
		// 1.2) shows only the default option.
		if (ProfilePrefs.getFontScale(GlobalApplication.getAppContext()) == 1f) {
			findViewById<TDTextView>(R.id.tv_big_select).visibility = View.VISIBLE
			findViewById<TDTextView>(R.id.tv_default_select).visibility = View.GONE
		} else {
			findViewById<TDTextView>(R.id.tv_default_select).visibility = View.VISIBLE
			findViewById<TDTextView>(R.id.tv_big_select).visibility = View.GONE
		}
		findViewById<TDTextView>(R.id.tv_default_select).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				confirmFontSizeChange(1.0f)
			}
		})
		findViewById<TDTextView>(R.id.tv_big_select).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				confirmFontSizeChange(1.2f)
			}
		})
	}

	fun initTitleBar() {
		tvtitle = findView2(R.id.title)
		tvtitle.text = "设置字体"
		findViewById<ImageView>(R.id.ivback).setImageResource(R.drawable.back_arrow_selector)
		findViewById<ImageView>(R.id.ivback).visibility = View.VISIBLE
		findViewById<ImageView>(R.id.ivback).setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {
				this@FontSizeSetActivity.finish()
			}
		})
	}

	fun confirmFontSizeChange(fontSize: Float) {
		DialogHelper.showGeneralDialog(
			this,
			object : DialogInterface.OnClickListener {
				override fun onClick(dialog: DialogInterface, which: Int) {
					// The scale is saved before the restart so the relaunched process reads the
					// new value.
					ProfilePrefs.setFontScale(GlobalApplication.getAppContext(), fontSize)
					restart(activity)
					dialog.cancel()
				}
			}, CancelClickListener(), "提示", "新的字体大小需要重启软件才能生效", "确定", "取消"
		)

	}

	override fun isHeadBarVisible(): Boolean {
		return false
	}

	override fun isDividerVisible(): Boolean {
		return false
	}

	fun restart(context: Context) {
		Toast.makeText(context, "应用重启中..", Toast.LENGTH_LONG).show()
		// Handler() binds to the calling thread's Looper. The 100 ms delay gives the toast a
		// moment to appear before RestartRunnable schedules the relaunch and finishes the
		// activities.
		Handler().postDelayed(RestartRunnable(context), 100)
	}
}
