/*
 * Orders files newest first by the same rule as FileDateComparator, but an exception during the
 * comparison, such as one from a null argument, is printed and yields -1.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan;

import java.io.File;
import java.util.Comparator;

public class FileDateComparatorDescending implements Comparator<File> {
    @Override
    public int compare(File object1, File object2) {
        try {
        if (object1.lastModified() < object2.lastModified()) {
            return 1;
        } else if (object1.lastModified() == object2.lastModified()) {
            return 0;
        } else {
            return -1;
        }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return -1;
    }
}
