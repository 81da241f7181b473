/*
 * Orders files newest first: compare returns 1 when the first file was modified earlier, so later
 * timestamps sort ahead; ScanForVideosTask sorts each directory with it.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator<File> {
    @Override
    public int compare(File object1, File object2) {
        if(object1.lastModified() < object2.lastModified()) {
            return 1;
        }
        else if(object1.lastModified() == object2.lastModified()) {
            return 0;
        }
        else {
            return -1;
        }

    }
}
