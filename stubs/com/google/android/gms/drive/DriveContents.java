// Small working replacement for the Google Drive Android API interface of the same name: new file
// contents, written through getOutputStream into a temporary file until the create-file step
// (DriveClient.newCreateFileActivityIntentSender) stores them.
package com.google.android.gms.drive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class DriveContents {
    final File file;
    private final OutputStream outputStream;

    DriveContents(File file) throws IOException {
        this.file = file;
        this.outputStream = new FileOutputStream(file);
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }
}
