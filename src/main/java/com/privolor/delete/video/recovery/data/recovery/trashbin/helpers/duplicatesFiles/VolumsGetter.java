/*
 * Collects scan roots: the primary external storage path, then the volume root of each mounted
 * app-specific directory, without repeats.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Root paths of the storage volumes to scan, primary external storage first.
 */
public class VolumsGetter {

    public static ArrayList<String> getStorageVolums(Context context) {
        ArrayList<String> volums = new ArrayList<>();
        volums.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        for (File dir : context.getExternalFilesDirs(null)) {
            // Entries can be null for volumes that are unavailable.
            if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir)))
                continue;
            String path = dir.getAbsolutePath();
            // Example: /storage/sdcard1/Android/data/app/files becomes /storage/sdcard1; a path
            // without that segment, or one starting with it, is kept whole.
            int index = path.indexOf("/Android/data");
            String root = index > 0 ? path.substring(0, index) : path;
            if (!volums.contains(root))
                volums.add(root);
        }
        return volums;
    }
}
