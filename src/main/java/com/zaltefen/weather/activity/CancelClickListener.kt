/*
 * Dialog button handler that only cancels the dialog it was clicked in.
 */
package com.zaltefen.weather.activity

import android.content.DialogInterface

class CancelClickListener : DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface, which: Int) {
		dialog.cancel()
	}

}
