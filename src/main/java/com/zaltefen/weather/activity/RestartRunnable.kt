/*
 * Relaunches the app: it schedules the package's launch activity through AlarmManager 100 ms
 * ahead, then finishes the main activities so the alarm starts a fresh launch.
 */
package com.zaltefen.weather.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import app.monitor.ActivityMonitor

class RestartRunnable(private val context: Context) : Runnable {
	override fun run() {
		val packageManager = context.packageManager
		val packageName = context.packageName
		val intent = packageManager.getLaunchIntentForPackage(packageName)
		val restartIntent =
			PendingIntent.getActivity(
				context, 0, intent!!,
				PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
			)
		val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
		// The RTC alarm type does not wake the device.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent) // 重启应用，得需要
		ActivityMonitor.instance.finishMainActivities()
	}

}
