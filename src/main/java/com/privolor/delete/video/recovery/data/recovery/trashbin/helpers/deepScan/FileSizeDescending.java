package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan;

import java.io.File;
import java.util.Comparator;

/**
 * Larger files come first, because a smaller length returns 1. The exception path returns -1.
 */
public class FileSizeDescending implements Comparator<File> {
    @Override
    public int compare(File object1, File object2) {
        try {
        // For example, lengths 10 and 20 give 1, so the 20-byte file sorts first. A missing file
        // has length 0.
        if (object1.length() < object2.length()) {
            return 1;
        } else if (object1.length() == object2.length()) {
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
