// Small working replacement for the Google Drive Android API class of the same name: the
// create-file step stores the contents under the metadata's title in the app's "drive" folder
// (files/drive/<title>; a title already taken gets " (n)" added, as Drive keeps both) and hands
// back an IntentSender for the stand-in CreateFileActivity, which answers RESULT_OK.
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveClient {
    private static final String METADATA_PREFS = "stand_in_drive_mime_types";

    private final Context context;

    DriveClient(Context context) {
        this.context = context;
    }

    public Task<IntentSender> newCreateFileActivityIntentSender(CreateFileActivityOptions options) {
        try {
            store(options);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, new Intent(context, CreateFileActivity.class), flags);
        return Tasks.forResult(pendingIntent.getIntentSender());
    }

    private File store(CreateFileActivityOptions options) throws IOException {
        MetadataChangeSet metadata = options.getMetadata();
        String title = metadata == null ? null : metadata.getTitle();
        File dir = Drive.folder(context);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File target = freeName(dir, safeName(title));

        DriveContents contents = options.getContents();
        if (contents == null) {
            if (!target.createNewFile()) {
                throw new IOException("Cannot create " + target);
            }
        } else {
            File written = contents.commit();
            if (!written.renameTo(target)) {
                copy(written, target);
                written.delete();
            }
        }
        String mimeType = metadata == null ? null : metadata.getMimeType();
        if (mimeType != null) {
            context.getSharedPreferences(METADATA_PREFS, Context.MODE_PRIVATE).edit()
                    .putString(target.getName(), mimeType).apply();
        }
        return target;
    }

    /** A title as a single file name: no path separators, never "", "." or "..". */
    private static String safeName(String title) {
        String name = title == null || title.trim().isEmpty() ? "Untitled" : title;
        name = name.replace('/', '_').replace('\u0000', '_');
        return name.equals(".") || name.equals("..") ? "_" + name : name;
    }

    private static File freeName(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, base + " (" + n + ")" + ext);
        }
        return file;
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
