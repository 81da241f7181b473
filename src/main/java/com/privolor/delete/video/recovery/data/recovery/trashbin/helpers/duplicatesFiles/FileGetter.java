/*
 * Static containers shared across the process for grouping files: a String-keyed map of file
 * lists, a flat list of files and a list of keys.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FileGetter {
    public static HashMap<String, ArrayList<File>> organizedByFolder = new HashMap<>();
    public static ArrayList<File> allFilesfound = new ArrayList<>();
    public static ArrayList<String> allMapKeys = new ArrayList<>();
}
