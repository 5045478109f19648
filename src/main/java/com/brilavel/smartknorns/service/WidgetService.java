package com.brilavel.smartknorns.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brilavel.smartknorns.commonutil.LogUtil;

/**
 * Receives the home-screen widget's button presses: extras "type" (device, light or speech) and
 * "mac" of the plug. The widget provider is not declared as an app widget, so this only records
 * the request and stops.
 */
public class WidgetService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            LogUtil.logMsg(this, "widget request " + intent.getStringExtra("type") + " " + intent.getStringExtra("mac"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
