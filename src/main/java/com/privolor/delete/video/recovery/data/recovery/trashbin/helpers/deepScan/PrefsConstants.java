/*
 * Holds three preference key strings, each equal to its constant's own name.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan;

public class PrefsConstants {
    public final static String IS_NOTIFICATON_ON="IS_NOTIFICATON_ON";
    public final static String SHOULD_START="SHOULD_START";
    public final static String NOTIF_ID="NOTIF_ID";
}
