package com.zaltefen.weather.activity

import android.view.View
import f.f.a.a.g_2

/**
 * Ignores the clicked view; every click passes the same fixed message to g_2.a.
 */
class FeedbackSendListener : View.OnClickListener {
	override fun onClick(view: View) {
		g_2.a("谢谢您的反馈，您的建议会帮助我们越做越好！")
	}

}
