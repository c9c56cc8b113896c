/*
 * Routes three follow-related broadcast actions to one registered listener, with a callback for
 * each action. Any exception, such as a null action, is caught and printed, so the receiver never
 * fails.
 */
package com.zaltefen.weather.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FollowBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set by the owner; while null, matching broadcasts are still aborted but no callback runs.
     */
    public FollowListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Runs before the action is checked, so an ordered broadcast stops here even when its
            // action matches none of the three.
            abortBroadcast();
            // A null action throws here; the catch below prints it and no callback runs.
            if (intent.getAction().equals("com.zaltefen.weather.login.follow")) {
                if (listener != null)
                    listener.onLoginFollow();
            } else if (intent.getAction().equals("com.zaltefen.weather.profile.follow")) {
                if (listener != null)
                    listener.onProfileFollow();
            } else if (intent.getAction().equals("com.zaltefen.weather.profile.unfollow")) {
                if (listener != null)
                    listener.onProfileUnfollow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface FollowListener {
        void onLoginFollow();

        void onProfileFollow();

        void onProfileUnfollow();
    }

}
