/*
 * Handles the broadcast sent when a notification is dismissed. It copies the intent extras into a
 * request map marked with tag "2" and the current encoded time. It queues that map through
 * RxHelper's addNotification API call, then tells the app-wide DismissListener, if one is set.
 */
package com.zaltefen.weather.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltefen.datasdk.rxutils.CallbackListener;
import com.zaltefen.datasdk.rxutils.RxCallback;
import com.zaltefen.datasdk.rxutils.RxHelper;
import com.zaltefen.weather.app.GlobalApplication;

import app.weather.util.DateUtils;
import app.weather.common.DismissListener;

import java.util.HashMap;
import java.util.Map;

public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() is called directly, so this receiver expects a non-null extras bundle.
        int notificationId = intent.getExtras().getInt("com.bokec.dacne.notificationdeleteId");
        String vid = intent.getStringExtra("id");
        String type = intent.getStringExtra("EXTRA_WEBVIEW_TYPE");
        String job_id = intent.getStringExtra("job_id");
        String id = intent.getStringExtra("id");
        Map<String, Object> map = new HashMap<>();
        map.put("vid", vid);
        map.put("id", id);
        map.put("tag", "2");
        map.put("type", type);
        map.put("job_id", job_id);
        // Time comes already encoded from DateUtils, not as a raw timestamp.
        map.put("time", DateUtils.encodedNow());
        // The request is only enqueued here, and the dismiss listener below runs without waiting
        // for it.
        RxHelper.getInstance().enqueue(null,
                RxHelper.apiService().addNotification(map),
                new RxCallback<Object>() {
                    @Override
                    public void onSuccess(Object o, CallbackListener.EntityBody resultBody) {

                    }

                    @Override
                    public void onFailure(String errorMsg, int errorCode) {

                    }
                });
        // The static field is copied into a local once, so the null check and the call use the
        // same reference.
        DismissListener iPushClickOrDismiss = GlobalApplication.iPushClickOrDismiss;
        if (iPushClickOrDismiss != null) {
            iPushClickOrDismiss.onDismiss();
        }
    }
}
