/*
 * Keeps a file-observing service started. On creation it sends an ACTION_OBSERVE intent to this
 * package, with the external storage root as EXTRA_PATH. Every 2 seconds it then asks
 * ActivityManager whether FileRecoveryRecursive is running and sends the intent again if it is
 * not. onStartCommand moves the service into the foreground with a low-importance notification
 * that opens SplashActivity. It stops the service when the SHOULD_START extra equals "false".
 * FileRecoveryMonitor clears the static isRunning flag when it unbinds, has its task removed or is
 * destroyed.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.deepScan;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.privolor.delete.video.recovery.data.recovery.trashbin.R;
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.SplashActivity;

import java.util.ArrayList;

public class BackgroundService extends Service {

    private static final String TAG = "BackgroundService";

    private ArrayList<String> pathsToObserve = new ArrayList<>();
    public Context context = this;

    public Handler handler = null;
    /**
     * Static so FileRecoveryMonitor-side code and this class share it; onDestroy removes it from
     * this instance's handler.
     */
    public static Runnable runnable = null;
    public static String PKG_NAME;
    /**
     * Written false by FileRecoveryMonitor; both branches of the periodic check resend the observe
     * intent whenever FileRecoveryRecursive is absent, whatever this flag holds.
     */
    public static boolean isRunning = false;
    /**
     * The same id names the channel and the notification built in onStartCommand; on API 26 and
     * later they must match for the notification to post.
     */
    public static final String CHANNEL_ID = "ForegroundServiceRecycleBin";


    @Override
    public void onCreate() {
        // The first observe request is sent right away, before the first delayed check.
        startService();
        Log.e("Created", "BG Service");
        // Re-checks every 2 seconds that the monitoring service is running
        handler = new Handler();
        // Reposts itself every 2000 ms after each run, even when the check throws, so the loop
        // runs until onDestroy removes it.
        runnable = new Runnable() {

            @Override
            public void run() {

                try {
                    Log.e("Service is: ", "running");

                    if (isRunning) {
                        if (!isMyServiceRunning(FileRecoveryRecursive.class)) {
                            startService();
                        }
                    } else {
                        if (!isMyServiceRunning(FileRecoveryRecursive.class)) {
                            startService();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "run: " + e.getMessage());
                    e.printStackTrace();
                }
                handler.postDelayed(runnable, 2000);
            }
        };
        handler.postDelayed(runnable, 2000);
    }


    public static void serviceStopped() {
        Log.e("Service is: ", "Just Stopped RN");

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Compares the fully qualified class name with each entry ActivityManager reports and returns
     * true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * setPackage makes the implicit ACTION_OBSERVE intent explicit to this app, which startService
     * requires from Android 5.0. Any exception, such as a refused background start, is only
     * printed, so the 2-second loop keeps going.
     */
    private void startService() {
        try {
            Intent sendIntent = new Intent(FileRecoveryMonitor.ACTION_OBSERVE);
            sendIntent.setPackage(getPackageName());
            sendIntent.putExtra(FileRecoveryMonitor.EXTRA_PATH, Environment.getExternalStorageDirectory().toString());
            startService(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart(Intent intent, int startid) {

    }

    private void createNotificationChannel() {

        // Notification channels exist only from API 26 (O); earlier versions post without one.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_LOW
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Log.e("starting", "service");

            Intent notificationIntent = null;
            PendingIntent pendingIntent = null;
            Notification notification = null;

            try {
                createNotificationChannel();

                notificationIntent = new Intent(this, SplashActivity.class);

                pendingIntent = PendingIntent.getActivity(
                        this,
                        0,
                        notificationIntent,
                        0
                );

                notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("Protecting Photos")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setOnlyAlertOnce(true)
                        .setVibrate(new long[]{0L})
                        .setSound(null)
                        .setOngoing(true)
                        .setContentIntent(pendingIntent)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If building the notification failed above, the service is never moved to the
            // foreground.
            if (notification != null) {
                try {
                    Log.e("notfication_id", String.valueOf(intent.getIntExtra("NOTIF_ID", 0)));
                    // NOTIF_ID defaults to 0 when absent, and startForeground rejects id 0 with an
                    // exception, so the catch below retries with id 1.
                    int notificationId = intent.getIntExtra("NOTIF_ID", 0);
                    startForeground(notificationId, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        startForeground(1, notification);
                    } catch (Exception a) {
                        a.printStackTrace();
                    }
                }
            }

            try {
                // Only the exact string "false" stops the service. A missing extra gives null, and
                // the equals call throws; the exception is caught and the service keeps running.
                String action = intent.getStringExtra("SHOULD_START");

                if (action.equals("false")) {
                    Log.e("stopping", "service");
                    Log.i("service", "Received Stop Foreground Intent");
                    // Passing true removes the foreground notification before the service stops
                    // itself.
                    stopForeground(true);
                    stopSelf();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed. A restart may
        // deliver a null intent; the exceptions that causes are caught by the try blocks above.
        return START_STICKY;
    }


}
