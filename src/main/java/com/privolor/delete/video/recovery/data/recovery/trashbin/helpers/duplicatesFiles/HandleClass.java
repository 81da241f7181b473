/*
 * Holds one static list of LargeFiles that any code can fill or read without creating an instance.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles;

import com.privolor.delete.video.recovery.data.recovery.trashbin.models.largeFiles.LargeFiles;

import java.util.ArrayList;

public class HandleClass {
    public static ArrayList<LargeFiles> allFiles = new ArrayList<>();
}
