package com.zaltefen.weather.activity

import android.view.View
import lib.common.util.toast.ToastHelper

/**
 * Ignores the clicked view; every click toasts the same fixed thank-you message.
 */
class FeedbackSendListener : View.OnClickListener {
	override fun onClick(view: View) {
		ToastHelper.show("谢谢您的反馈，您的建议会帮助我们越做越好！")
	}

}
