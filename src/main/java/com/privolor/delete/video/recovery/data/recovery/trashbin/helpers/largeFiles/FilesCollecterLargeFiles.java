package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.largeFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide static results of the large files scan, like FilesCollecter for the deep scan.
 */
public class FilesCollecterLargeFiles {
    /**
     * Static, so they last across screens until cleared or reassigned.
     */
    public static ArrayList<File> foundFiles = new ArrayList<>();
    public static ArrayList<String> hashMapKeys = new ArrayList<>();
    public static HashMap<String, ArrayList<File>> organizedByFolder = new HashMap<>();
}
