/*
 * Holds shared constants: a hidden .fileRecovery path under external storage, computed once at
 * class load, an action string, ad flow keys that AdsHelper maps to banner IDs, and keys.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan;

import android.os.Environment;

import java.io.File;

public class Constants {
    public static final String RECOVERY_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.fileRecovery";
    public enum ACTION {
        ;
        public static final String STOPFOREGROUND_ACTION = "STOPFOREGROUND_ACTION";
    }
    public static final String AD_FLOW_SECOND = "AD_FLOW_SECOND";
    public static final String AD_FLOW_FIRST = "AD_FLOW_FIRST";
    public static final String showFilesType = "showFilesType";

    public static final String FIRST_AD = "firstAd";

    /**
     * Mutable and static; it stays null until some code assigns it.
     */
    public static File FILE_TO_UPLOAD;
}
