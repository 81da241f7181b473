/*
 * Helpers for a file-recovery screen: they sort files into image, video, audio and document groups
 * by name suffix or by decoding the image header, and turn paths to and from a dot-less "hidden"
 * name. recoverFile restores a file by renaming a hidden name back to its path or by copying a
 * plain file into a folder set in preferences. recoverFile and deleteFile then remove the file
 * from ShowFilesListActivity's shared list and refresh its adapter. extensionMatch rejects any
 * file already in FilesCollecter.foundFiles, so that set must be emptied (clearFilesCollector)
 * before a file can be accepted again.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.privolor.delete.video.recovery.data.recovery.trashbin.R;
import com.privolor.delete.video.recovery.data.recovery.trashbin.adapters.deepScan.ShowFilesListAdapter;
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.FilesCollecter;
import com.garbenia.datarecovery.deepScan.activities.ShowFilesListActivity;
import com.garbenia.datarecovery.deepScan.activities.StartFileScanActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Made on the first createNotification call and reused by later calls on the same Utils
     * instance.
     */
    private NotificationManager notifManager;


    /**
     * Toast.makeText needs a thread with a Looper, which is why recoverFile posts its toasts
     * through runOnUiThread instead.
     */
    public static final void showToast(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers to open StartFileScanActivity when a category has no deleted files; both buttons
     * dismiss the dialog first.
     */
    public void showNoFilesFoundDialog(Activity activity) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("No Deleted Files");
        alertDialog.setMessage("No deleted files found for this category, try deep scan recovery?");


        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Start Deep Scan", (dialog, which) -> {

            dialog.dismiss();
            try {

                activity.startActivity(new Intent(activity, StartFileScanActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }


        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        // Showing a dialog on an activity that is finishing can throw, so this is skipped then,
        // and any error from show() is only logged.
        if (!activity.isFinishing()) {
            try {
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Divides by 1024 twice; for example 1572864 bytes gives 1536 KB, then 1.5, returned as "1.50
     * MB".
     */
    public String getFileSizeinMB(File file) {

        double sizeinBytes = file.length();
        double sizeinKB = sizeinBytes / (1024);
        double sizeinMB = sizeinKB / (1024);

        // String.format uses the default locale, so the decimal separator may be a comma.
        String sizeInMB = String.format("%.2f", sizeinMB);
        Log.e("fileSizeInMB", sizeInMB);
        return sizeInMB + " MB";
    }

    /**
     * Marks the view with the given id as selected and resets every other view in viewids to the
     * unselected style; the i != id test lets viewids include the selected id.
     */
    public void changeViewsBackgrounds(Activity activity, int id, ArrayList<Integer> viewids) {

        TextView tv = activity.findViewById(id);
        if (tv.getBackground() == activity.getResources().getDrawable(R.drawable.rounded_corner_text_view_selected)) {
            Log.e("changeViewsBackgrounds", "View was already selected");
        } else {
            tv.setBackground(activity.getResources().getDrawable(R.drawable.rounded_corner_text_view_selected));
            tv.setTextColor(activity.getResources().getColor(R.color.white));
            for (int i : viewids) {
                TextView tvs = activity.findViewById(i);
                if (i != id) {
                    tvs.setBackground(activity.getResources().getDrawable(R.drawable.rounded_corner_text_view));
                    tvs.setTextColor(activity.getResources().getColor(R.color.unselected_color));
                }
            }
        }
    }

    // A file is in the recycle bin when its path carries the hidden-extension markers
    public static boolean isRecovery(File f) {
        // If getAbsolutePath throws, the path stays empty and the method returns false.
        String path = "";
        try {
            path = f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (path.contains("_slash_") || path.contains("_esh_")) {
            return true;
        } else
            return false;
    }

    /**
     * Reverses replaceWithHiddenExtensions: "_slash_" becomes "/" again, so the result is a full
     * path, and each known marker becomes its extension.
     */
    public static String replaceWithOriginalExtensions(String name) {
        String nameWithOriginalExtension = name.replace("_slash_", "/");
        nameWithOriginalExtension = nameWithOriginalExtension.replace("_esh_jpg", ".jpg");
        nameWithOriginalExtension = nameWithOriginalExtension.replace("_esh_jpeg", ".jpeg");
        nameWithOriginalExtension = nameWithOriginalExtension.replace("_esh_png", ".png");
        nameWithOriginalExtension = nameWithOriginalExtension.replace("_esh_mp4", ".mp4");
        nameWithOriginalExtension = nameWithOriginalExtension.replace("_esh_pdf", ".pdf");
        nameWithOriginalExtension = nameWithOriginalExtension.replace("_esh_wmv", ".wmv");
        nameWithOriginalExtension = nameWithOriginalExtension.replace("_esh_doc", ".doc");
        // "_esh_docx" is already turned into ".docx" by the "_esh_doc" step above (".doc" plus the
        // leftover "x"), so this line and the pptx one change nothing more.
        nameWithOriginalExtension = nameWithOriginalExtension.replace("_esh_docx", ".docx");
        nameWithOriginalExtension = nameWithOriginalExtension.replace("_esh_ppt", ".ppt");
        nameWithOriginalExtension = nameWithOriginalExtension.replace("_esh_pptx", ".pptx");
        nameWithOriginalExtension = nameWithOriginalExtension.replace("_esh_wav", ".wav");
        nameWithOriginalExtension = nameWithOriginalExtension.replace("_esh_mp3", ".mp3");
        nameWithOriginalExtension = nameWithOriginalExtension.replace("_esh_apk", ".apk");

        return nameWithOriginalExtension;
    }

    // Encodes the full path into a single dot-less name so the file is hidden from media scanners
    public static String replaceWithHiddenExtensions(String name) {
        // Example: "/sdcard/a.jpg" becomes "_slash_sdcard_slash_a_esh_jpg".
        String nameWithOriginalExtension = name.replace("/", "_slash_");
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".jpg", "_esh_jpg");
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".jpeg", "_esh_jpeg");
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".png", "_esh_png");
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".mp4", "_esh_mp4");
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".pdf", "_esh_pdf");
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".wmv", "_esh_wmv");
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".doc", "_esh_doc");
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".docx", "_esh_docx");
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".ppt", "_esh_ppt");
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".pptx", "_esh_pptx");
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".wav", "_esh_wav");
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".mp3", "_esh_mp3");
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".apk", "_esh_apk");
        // Every dot not covered by a listed extension is dropped, e.g. "/x/my.file.png" becomes
        // "_slash_x_slash_myfile_esh_png", so those dots are lost when the name is turned back.
        nameWithOriginalExtension = nameWithOriginalExtension.replace(".", "");

        return nameWithOriginalExtension;
    }

    /**
     * Case-sensitive suffix test over the same thirteen extensions that the hidden-name methods
     * encode.
     */
    public boolean isExtensionMatches(String name) {
        if (name.endsWith(".jpg") ||
                name.endsWith(".jpeg") ||
                name.endsWith(".png") ||
                name.endsWith(".pdf") ||
                name.endsWith(".doc") ||
                name.endsWith(".mp4") ||
                name.endsWith(".wmv") ||
                name.endsWith(".docx") ||
                name.endsWith(".pptx") ||
                name.endsWith(".ppt") ||
                name.endsWith(".mp3") ||
                name.endsWith(".apk") ||
                name.endsWith(".wav")
        )
            return true;
        else
            return false;
    }

    public static boolean isPhoto(String name, String path) {
        // A name ending in a photo suffix still fails if it contains ".mp4" anywhere; otherwise
        // the file at path is opened and its header decoded, so a misnamed image is still found.
        if (((name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".slt") || name.endsWith(".slm")) && !name.contains(".mp4"))
                || isImage(new File(path)))
            return true;
        else
            return false;
    }

    /**
     * Example: "video" gives "Videos"; an empty string throws StringIndexOutOfBoundsException.
     */
    public static String capitalizePluralize(String name) {
        String nameCapitalized = name.substring(0, 1).toUpperCase() + name.substring(1);
        String nameCapitalizedPlural = nameCapitalized + "s";
        return nameCapitalizedPlural;
    }

    public static boolean isVideo(String name) {
        // contains, not endsWith, for ".mp4", so "clip.mp4.tmp" also counts as video.
        if (name.contains(".mp4") || name.endsWith(".3gp") || name.endsWith(".wmv"))
            return true;
        else
            return false;
    }

    public static boolean isAudio(String name, String path) {
        // Only the name's suffix is checked, and it is case-sensitive.
        if (name.endsWith(".mp3") || name.endsWith(".wav"))
            return true;
        else
            return false;
    }

    public static boolean isDocument(String name, String path) {
        // Case-sensitive; callers that want any case must lower-case the name first, as
        // extensionMatchFromFile does.
        if (name.endsWith(".doc") ||
                name.endsWith(".docx") ||
                name.endsWith(".pdf") ||
                name.endsWith(".xslm") ||
                name.endsWith(".ppt") ||
                name.endsWith(".pptx") ||
                name.endsWith(".txt") ||
                name.endsWith(".xlsx")
        )
            return true;
        else
            return false;
    }

    public static String extensionMatchFromFile(File file) {

        // The suffix checks below are case-sensitive, so the name is taken in lower case.
        String fileName = file.getName().toLowerCase();
        String absPath = file.getAbsolutePath();
        // Photo is tested first, so a file whose bytes decode as an image is "image" even if its
        // name has a video or audio suffix; "" means no group matched.
        if (isPhoto(fileName, absPath))
            return "image";
        if (isVideo(fileName))
            return "video";
        if (isAudio(fileName, absPath))
            return "audio";
        if (isDocument(fileName, absPath))
            return "document";
        return "";
    }

    /**
     * Unlike the String overload, video is tested first and the name keeps its case; isTrash picks
     * the hollow icon variants, and null is returned when no group matches.
     */
    public static Drawable extensionMatchFromFile(Activity activity, File file, boolean isTrash) {
        Drawable drawable = null;

        if (isVideo(file.getName())) {
            if (isTrash)
                drawable = activity.getResources().getDrawable(R.drawable.ic_video_icon_main_temp_hollow);
            else
                drawable = activity.getResources().getDrawable(R.drawable.ic_video_icon_main_temp);
        } else if (isPhoto(file.getName(), file.getAbsolutePath())) {
            if (isTrash)
                drawable = activity.getResources().getDrawable(R.drawable.ic_image_icon_hollow);
            else
                drawable = activity.getResources().getDrawable(R.drawable.ic_image_icon);
        } else if (isAudio(file.getName(), file.getAbsolutePath())) {
            if (isTrash)
                drawable = activity.getResources().getDrawable(R.drawable.ic_audio_icon_hollow);
            else
                drawable = activity.getResources().getDrawable(R.drawable.ic_audio_icon);
        } else if (isDocument(file.getName(), file.getAbsolutePath())) {
            if (isTrash)
                drawable = activity.getResources().getDrawable(R.drawable.ic_docs_icon_hollow);
            else
                drawable = activity.getResources().getDrawable(R.drawable.ic_docs_icon);
        }

        return drawable;
    }

    // True for a supported file type, in any letter case, that has not been collected yet
    public static boolean extensionMatch(String location, boolean extended, File file) {
        // Lower-cased here so every suffix test below ignores letter case.
        location = location.toLowerCase();
        // Photo branch: a photo suffix without ".mp4", the pattern test or extended set to true,
        // and the file not yet in foundFiles.
        if (((location.endsWith(".jpeg") || location.endsWith(".jpg") || location.endsWith(".png") || location.endsWith(".slt") || location.endsWith(".slm")) && !location.contains(".mp4"))
                && (Pattern.compile("(.*)((\\.(jpeg||jpg||||png||slt||slm))$)", Pattern.CASE_INSENSITIVE).matcher(location).matches() || extended)
                && !FilesCollecter.foundFiles.contains(file)) {

            return true;

        } else if ((location.contains(".mp4") || location.endsWith(".3gp") || location.endsWith(".wmv"))
                && !FilesCollecter.foundFiles.contains(file)) {
            return true;
        } else if ((location.endsWith(".mp3") || location.endsWith(".wav"))
                && (Pattern.compile("(.*)((\\.(mp3||wav))$)", Pattern.CASE_INSENSITIVE).matcher(location).matches() || extended)
                && !FilesCollecter.foundFiles.contains(file)) {
            return true;
        } else if ((location.endsWith(".doc") || location.endsWith(".docx") || location.endsWith(".pdf") || location.endsWith(".xslm") || location.endsWith(".ppt") || location.endsWith(".pptx") || location.endsWith(".txt") || location.endsWith(".xlsx"))
                && (Pattern.compile("(.*)((\\.(doc||docx||pdf||xslm||xlsx||ppt||pptx||txt))$)", Pattern.CASE_INSENSITIVE).matcher(location).matches() || extended)
                && !FilesCollecter.foundFiles.contains(file)) {

            return true;

        } else {
            return false;
        }
    }


    public static String getmimetype(File file) {
        // Decodes only the header bounds, so no pixel memory is used; returns "" when the file is
        // not an image or cannot be read.
        try (InputStream inputStream = new FileInputStream(file)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            return options.outMimeType != null ? options.outMimeType : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean verifyinstallerid(Context context) {
        // Only the Play Store installer package is accepted; a null installer, for example from an
        // adb install, gives false.
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending"));
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }

    public static String getDateFromFile(File file) {
        try {
            Date lastModDate = new Date(file.lastModified());
            // Day, short month name and four-digit year, in the default locale; a missing file has
            // lastModified 0, so the epoch day is shown rather than "".
            DateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
            String date = formatter.format(lastModDate);
            return date;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Called directly or from RecoverFileTask.doInBackground, so every toast goes through
     * runOnUiThread.
     */
    public static void recoverFile(final Activity activity, final File file) {

        if (isRecovery(file)) {
            // The encoded name holds the whole path: "_slash_sdcard_slash_DCIM_slash_a_esh_jpg"
            // becomes "/sdcard/DCIM/a.jpg", and new File then points at that absolute path.
            String newName = replaceWithOriginalExtensions(file.getName());
            final File newFile = new File(newName);
            // renameTo reports failure as false rather than throwing; the method then stops, so
            // the file stays in the list.
            if (!file.renameTo(newFile)) {
                activity.runOnUiThread(() -> Toast.makeText(activity, R.string.went_wrong, Toast.LENGTH_LONG).show());
                return;
            }
            ShowFilesListAdapter.sendBroadcastForFile(activity, newFile);

            try {
                // This is posted to the UI thread because the method also runs from doInBackground
                // in RecoverFileTask, where showing a Toast directly is not allowed.
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        Toast.makeText(activity, "File Restored Successfully to " + newFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // Copies to external storage root + preference "storeLocation" (default
            // "/RestoredVideos/") + the file name, e.g. ".../RestoredVideos/a.mp4"; the source
            // file is left in place.
            String prefsValue = new PrefsUtils(activity).getFromPrefsWithDefault("storeLocation", "/RestoredVideos/");
            final File newLoc = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + prefsValue + file.getName());

            try {
                Utils.makeCopyOfFile(file, newLoc);
            } catch (IOException e) {
                e.printStackTrace();
                activity.runOnUiThread(() -> Toast.makeText(activity, R.string.went_wrong, Toast.LENGTH_LONG).show());
                return;
            }
            ShowFilesListAdapter.sendBroadcastForFile(activity, newLoc);
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    Toast.makeText(activity, "File Restored Successfully to " + newLoc.getAbsolutePath(), Toast.LENGTH_LONG).show();
                }
            });

        }

        // The entry leaves the shared list on both branches once the rename or copy has succeeded;
        // a failure above says so and keeps it. The pool is cleared so recycled rows do not show
        // the removed file.
        ShowFilesListActivity.Companion.getFiles().remove(file);
        try {
            // Errors in the refresh are only logged; the file has already been removed from the
            // list.
            ShowFilesListActivity.Companion.getShowFilesRecyclerView().getRecycledViewPool().clear();
            ShowFilesListActivity.Companion.getShowFilesListAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startShareIntentForFile(Activity activity, final File file) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri uri = Uri.fromFile(file);
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(shareIntent, "Share file using"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties the three shared FilesCollecter collections, after which extensionMatch accepts
     * previously found files again.
     */
    public void clearFilesCollector() {
        FilesCollecter.foundFiles.clear();
        FilesCollecter.hashMapKeys.clear();
        FilesCollecter.organizedByFolder.clear();
    }

    public void showStopScanningDialog(Activity activity) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Stop Scanning");
        alertDialog.setMessage("Do you want to stop the deep recovery scan?");
        // "Stop Scan" is the negative button; it sets the shared scan-finished flag before leaving
        // the activity.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Stop Scan", (dialog, which) -> {
            dialog.dismiss();
            try {

                StartFileScanActivity.Companion.setScanFinished(true);
                activity.onBackPressed();
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
                // The activity is finished even if onBackPressed throws.
                activity.finish();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Keep Scanning", (dialog, which) -> {
            dialog.dismiss();

        });
        if (!activity.isFinishing()) {
            try {
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Creates missing parent folders and the target file, then streams in 1 KB chunks;
     * FileOutputStream truncates an existing target, so it is overwritten.
     */
    public static void makeCopyOfFile(File src, File dst) throws IOException {

        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists()) {
            dst.createNewFile();
        }

        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, so the > 0 test ends the loop there.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * Deletes, announces the path, removes it from the shared list and refreshes the view, in that
     * order; the refresh and the toast are each guarded so one failure does not block the other.
     */
    public void deleteFile(Activity activity, File file) {
        file.delete();
        ShowFilesListAdapter.sendBroadcastForFile(activity, file);
        ShowFilesListActivity.Companion.getFiles().remove(file);
        try {
            ShowFilesListActivity.Companion.getShowFilesRecyclerView().getRecycledViewPool().clear();
            ShowFilesListActivity.Companion.getShowFilesListAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Toast.makeText(activity, "File Deleted Successfully", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String capitalizeFirstLetter(String name) {
        // An empty string throws StringIndexOutOfBoundsException.
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    // True when the file decodes as an image, regardless of its name
    public static boolean isImage(File f) {
        // Only the header is decoded; a non-null MIME type means the data is an image, and any
        // read error gives false.
        try (InputStream inputStream = new FileInputStream(f)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            if (options.outMimeType != null)
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Empties the same three collections as clearFilesCollector.
     */
    public void clearfilescollector() {
        FilesCollecter.foundFiles.clear();
        FilesCollecter.hashMapKeys.clear();
        FilesCollecter.organizedByFolder.clear();
    }

    /**
     * darkColor is a color resource id, resolved through ContextCompat.getColor; any error is only
     * logged.
     */
    public static void changeStatusBarColor(Activity activity, int darkColor) {
        try {
            Window window = activity.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(activity, darkColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getMimeType(Context context, Uri uri) {
        // Unknown or missing extensions make getMimeTypeFromExtension return null.
        String extension = getFileExt(uri.getLastPathSegment());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    public static String getFileExt(String fileName) {
        // Uses the last dot: "a.tar.gz" gives "gz"; a name without a dot gives "".
        int dot = fileName.lastIndexOf(".");
        return dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    /**
     * Reads the whole file into memory in 8 KB chunks; on an IOException the bytes read so far are
     * returned, possibly none.
     */
    public static byte[] convertVideoToBytes(Context context, File file) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    public static Bitmap getBitmapFromFile(File file) {
        // Decodes the full image; BitmapFactory returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Posts a notification that opens activityClass when tapped and clears itself.
     */
    public void createNotification(String message, Context context, Class<?> activityClass) {
        String channelId = "RecoveredFilesChannel";
        if (notifManager == null) {
            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Channels exist only from Android O; registering the same id again does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifManager.createNotificationChannel(new NotificationChannel(
                    channelId,
                    "Recovered Files",
                    NotificationManager.IMPORTANCE_DEFAULT
            ));
        }

        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for each call and
        // updates its intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // The fixed id 2 means each new notification replaces the previous one.
        notifManager.notify(2, notification);
    }


    public ArrayList<File> filterFilesBasedOnExtension(ArrayList<File> files, String extension) {
        ArrayList<File> filteredFiles = new ArrayList<>();
        for (File file : files) {
            // Case-sensitive match on the end of the full path; pass the dot, e.g. ".mp4", or
            // "xmp4" would match "mp4".
            if (file.getAbsolutePath().endsWith(extension))
                filteredFiles.add(file);
        }
        return filteredFiles;
    }

    public void setToDefault(Activity activity, ArrayList<Integer> tvIDs, ArrayList<Integer> ids) {

        // Resets every view in both id lists to the unselected background and text color.
        for (int id : tvIDs) {
            TextView textview = activity.findViewById(id);
            textview.setBackground(activity.getResources().getDrawable(R.drawable.rounded_corner_text_view));
            textview.setTextColor(activity.getResources().getColor(R.color.unselected_color));
        }
        for (int id : ids) {
            TextView textview = activity.findViewById(id);
            textview.setBackground(activity.getResources().getDrawable(R.drawable.rounded_corner_text_view));
            textview.setTextColor(activity.getResources().getColor(R.color.unselected_color));
        }


    }


    /**
     * Shows a progress dialog on the UI thread, runs recoverFile on a worker thread, then
     * dismisses the dialog.
     */
    private class RecoverFileTask extends AsyncTask<String, String, String> {

        Activity activity;
        File file;
        ProgressDialog progressDialog;

        public RecoverFileTask(Activity activity, File file) {
            this.activity = activity;
            this.file = file;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");

            // The spinner can only be found once the dialog's layout exists, so it is tinted in
            // onShow rather than here.
            progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override

                public void onShow(DialogInterface dialog) {

                    ProgressBar progress = progressDialog.findViewById(android.R.id.progress);

                    progress.getIndeterminateDrawable().setColorFilter(activity.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

                }

            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground.
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the UI thread, which is why recoverFile posts its toasts.
            Utils.recoverFile(activity, file);
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissing a dialog of a finishing activity can fail, so it is left alone then.
            if (!activity.isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        }
    }


}
