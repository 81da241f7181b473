/*
 * Sorts files by byte length, largest first, because the second file is passed to Long.compare
 * first.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles;

import java.io.File;
import java.util.Comparator;

public class FileComparatorFile implements Comparator<File> {

    @Override
    public int compare(File f1, File f2) {

        return Long.compare(f2.length(),f1.length());
    }
}
