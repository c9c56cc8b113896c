/*
 * Hands every received intent to one listener, whatever its action and unchanged. All
 * interpretation of the result is left to that listener, and with no listener set the broadcast is
 * dropped.
 */
package com.zaltefen.weather.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WXLoginBroadcastReceiver extends BroadcastReceiver {


    public WXLoginListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null)
            listener.onWXLoginResult(intent);

    }

    public interface WXLoginListener {
        void onWXLoginResult(Intent intent);
    }
}
