/*
 * Shows the feedback screen under a themed head bar whose title is set in code, then wires the
 * send button to a FeedbackSendListener, which only shows a thank-you toast.
 */
package com.zaltefen.weather.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Button
import com.zaltefen.weather.R
import com.zaltefen.weather.app.BaseActivity

class FeedbackActivity : BaseActivity() {

	@SuppressLint("SetTextI18n")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.feedback_layout)
		getHeadBar().setTitle("意见反馈")
		getHeadBar().setBackgroundResource(R.color.theme)

		initView()
	}

	fun initView() {
		findViewById<Button>(R.id.btn_send).setOnClickListener(FeedbackSendListener())
	}


}
