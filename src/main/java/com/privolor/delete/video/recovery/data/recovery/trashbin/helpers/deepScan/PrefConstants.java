/*
 * Holds preference key strings: four per-category notification count keys and one store location
 * key. The Java names can differ from the stored strings, as PHOTOS does from
 * imagesNotificationCount.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan;

public class PrefConstants {
    public final static String PHOTOS_NOTIFICATION_COUNT="imagesNotificationCount";
    public final static String VIDEOS_NOTIFICATION_COUNT="videosNotificationCount";
    public final static String AUDIOS_NOTIFICATION_COUNT="audiosNotificationCount";
    public final static String DOCUMENTS_NOTIFICATION_COUNT="documentsNotificationCount";



    public final static String STORE_LOCATION="storeLocation";
}
