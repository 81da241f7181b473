// Small working replacement for the Google Drive Android API interface of the same name: new file
// contents, written through getOutputStream into a temporary file until the create-file step
// (DriveClient.newCreateFileActivityIntentSender) stores them.
package com.google.android.gms.drive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class DriveContents {
    private final File file;
    private final OutputStream outputStream;
    private boolean committed;

    DriveContents(File file) throws IOException {
        this.file = file;
        this.outputStream = new FileOutputStream(file);
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    /** Closes the stream and hands over the file with what was written; only once. */
    synchronized File commit() throws IOException {
        if (committed) {
            throw new IOException("These DriveContents were already used to create a file");
        }
        committed = true;
        outputStream.close();
        return file;
    }
}
