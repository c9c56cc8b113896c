/*
 * Base service that logs each lifecycle callback with the running subclass's simple name under one
 * shared tag, then runs Service's default behaviour. Subclasses that extend it and call super get
 * the same trace.
 */
package com.zaltefen.weather.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.common.log.Logger;

public class BaseService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("chuanbang.service", String.format("%s %s", getClass().getSimpleName(), "onBind"));
        // Returning null means clients that bind get no binder, so these services only work when
        // started.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.log("chuanbang.service", String.format("%s %s", getClass().getSimpleName(), "onCreate"));
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.log("chuanbang.service", String.format("%s %s", getClass().getSimpleName(), "onDestroy"));
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.log("chuanbang.service", String.format("%s %s", getClass().getSimpleName(), "onRebind"));
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Logger.log("chuanbang.service", String.format("%s %s", getClass().getSimpleName(), "onStart"));
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("chuanbang.service", String.format("%s %s", getClass().getSimpleName(), "onStartCommand"));
        // Keeps Service's default start mode after logging.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.log("chuanbang.service", String.format("%s %s", getClass().getSimpleName(), "onUnbind"));
        return super.onUnbind(intent);
    }
}
