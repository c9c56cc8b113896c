/*
 * Maps two login-state broadcast actions to onLogin and onLogout on a single listener and ignores
 * every other action.
 */
package com.zaltefen.weather.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginBroadcastReceiver extends BroadcastReceiver {

    public LoginListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A switch on a String throws NullPointerException when the intent has no action, and
        // nothing here catches it.
        switch (intent.getAction()) {
            case "com.zaltefen.weather.logoutorlogin":
                if (listener != null)
                    listener.onLogin();
                break;

            case "com.zaltefen.weather.logoutorlogout":
                if (listener != null)
                    listener.onLogout();
                break;
        }
    }


    public interface LoginListener {
        void onLogout();

        void onLogin();
    }

}
