// Small working replacement for the Google Drive Android API entry point of the same name: there
// is no Drive service; the clients it hands out store files in a "drive" folder of the app's own
// files directory on this device.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.io.File;

public final class Drive {
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");

    private Drive() {
    }

    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        return new DriveClient(context.getApplicationContext());
    }

    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        return new DriveResourceClient(context.getApplicationContext());
    }

    /** The folder that plays the part of the user's Drive: files/drive in the app's data. */
    static File folder(Context context) {
        return new File(context.getFilesDir(), "drive");
    }
}
