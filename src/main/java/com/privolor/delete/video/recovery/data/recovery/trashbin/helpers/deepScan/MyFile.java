/*
 * A File that logs its path when constructed and again on delete; delete still returns the
 * superclass result unchanged.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan;

import android.util.Log;

import java.io.File;

public class MyFile extends File {

    public MyFile(String pathname) {
        super(pathname);
        Log.e("FileCreated",pathname);
    }

    @Override
    public boolean delete() {
        Log.e("fileDeleted",super.getAbsolutePath());
        return super.delete();
    }
}
