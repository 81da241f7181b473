/*
 * A started service that registers three broadcast receivers, for a config-changed action, a
 * status-changed action and screen-off, each of which only logs. Its ACTION_OBSERVE and EXTRA_PATH
 * constants name the intent and extra that BackgroundService sends to start observing. On unbind,
 * task removal and destruction it clears BackgroundService.isRunning. onDestroy also reports the
 * stop through BackgroundService.serviceStopped.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.deepScan;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.Constants;
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.MyFile;

public class FileRecoveryMonitor extends Service {

    public static final String ACTION_OBSERVE = "com.data.recovery.OBSERVE";
    public static final String EXTRA_PATH = "com.data.recovery.EXTRA_PATH";


    @Override
    public void onCreate() {
        super.onCreate();
        // Receivers are registered here and unregistered in onDestroy.
        registerReceiver(this.configChangedReceiver, new IntentFilter("cross_process://action/config_changed"));
        registerReceiver(this.statusChangedReceiver, new IntentFilter("file_monitor://status_changed"));
        registerReceiver(this.screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
    }

    private void checkDirs() {
        new MyFile(Constants.RECOVERY_DIR).mkdirs();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system recreates it after a kill; the intent, including any EXTRA_PATH,
        // is not read here.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("Service", "onUnbind");
        BackgroundService.isRunning = false;
        return super.onUnbind(intent);

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("Service", "onTaskRemoved");
        BackgroundService.isRunning = false;
        // Calling onDestroy directly unregisters the receivers as soon as the task is removed,
        // before the system destroys the service.
        this.onDestroy();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        BackgroundService.serviceStopped();
        BackgroundService.isRunning = false;
        Log.e("Service", "destroyed");
        // onTaskRemoved may have run this already, so a second unregister is only printed.
        try {
            unregisterReceiver(this.configChangedReceiver);
            unregisterReceiver(this.statusChangedReceiver);
            unregisterReceiver(this.screenOffReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private final BroadcastReceiver configChangedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // The filter already admits only this action; the check also guards against an
                // intent with no action, and a match only logs.
                if (action != null && "cross_process://action/config_changed".equals(action)) {
                    Log.e("BroadcastEvent", "config_changed");

                }
            }
        }
    };
    private final BroadcastReceiver statusChangedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Log.e("BroadcastEvent", "status_changed");
        }
    };
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context contexts, Intent intents) {
            Log.e("BroadcastEvent", "screen_off");
        }
    };

}
