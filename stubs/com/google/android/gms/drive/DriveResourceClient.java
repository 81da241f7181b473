// Small working replacement for the Google Drive Android API class of the same name: createContents
// opens new, empty contents backed by a temporary file in the app's cache directory.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;

public class DriveResourceClient {
    private final Context context;

    DriveResourceClient(Context context) {
        this.context = context;
    }

    public Task<DriveContents> createContents() {
        try {
            return Tasks.forResult(new DriveContents(File.createTempFile("contents", ".tmp", context.getCacheDir())));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
