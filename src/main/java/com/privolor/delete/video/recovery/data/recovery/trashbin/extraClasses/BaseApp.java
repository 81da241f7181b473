/*
 * Application subclass that, at process start, turns on Crashlytics collection, initializes Hawk
 * storage and installs a StrictMode thread policy that permits every operation on this thread.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.extraClasses;

import android.app.Application;
import android.os.StrictMode;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.hawk.Hawk;

public class BaseApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        Hawk.init(this).build();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
}
