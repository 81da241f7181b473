// Small working replacement for the Google Drive Android API class of the same name: the
// create-file step stores the contents under the metadata's title in the app's "drive" folder
// (files/drive/<title>) and hands back an IntentSender for the stand-in CreateFileActivity, which
// answers RESULT_OK.
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;

public class DriveClient {
    private final Context context;

    DriveClient(Context context) {
        this.context = context;
    }

    public Task<IntentSender> newCreateFileActivityIntentSender(CreateFileActivityOptions options) {
        File folder = Drive.folder(context);
        folder.mkdirs();
        File target = new File(folder, options.metadata.title);
        try {
            options.contents.getOutputStream().close();
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        if (!options.contents.file.renameTo(target)) {
            return Tasks.forException(new IOException("Cannot store " + target));
        }
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, new Intent(context, CreateFileActivity.class), flags);
        return Tasks.forResult(pendingIntent.getIntentSender());
    }
}
