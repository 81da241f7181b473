/*
 * Walks every given storage root recursively on a background thread and appends each regular file
 * to the shared FilesCollecterLargeFiles.foundFiles list. It also increments the count held in the
 * first AllFilesFoundModel. Each file found calls publishProgress, and the UI thread then writes
 * that count into LargeFilesActivity's file-count text. When the walk ends, a Handler waits five
 * seconds, sorts the found files largest first and calls
 * LargeFilesActivity.Companion.onScanFinished. The constructor resets the shared static state, so
 * a new task starts with an empty file list.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.largeFiles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.privolor.delete.video.recovery.data.recovery.trashbin.R;
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.FileDateComparator;
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles.FileComparatorFile;
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.AllFilesFoundModel;
import com.garbenia.datarecovery.activities.largeFiles.LargeFilesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ScanLargeAsyncTask extends AsyncTask<Void, HashMap<String, ArrayList<String>>, Void> {
    public static int count = 0;
    /**
     * These are static and replaced in each onPostExecute, so they refer to the most recent task's
     * pending finish step.
     */
    public static Handler timerHandler;
    public static Runnable timerRunnable;
    /**
     * This is computed once when the class loads. searchFiles compares it against each path by
     * exact string equality.
     */
    private static final String RECOVERY_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/recovery";

    public static HashMap<String, ArrayList<String>> folderImage = new HashMap<>();
    long total_size = 0;
    ArrayList<String> phoneStorageVolums;
    Activity uiActivity;
    Context mainContext;
    /**
     * Index 0 holds the running total for the "all" entry, which searchVideoFiles increments and
     * onProgressUpdate displays.
     */
    private ArrayList<AllFilesFoundModel> allFilesFoundModels = new ArrayList<>();

    public ScanLargeAsyncTask(ArrayList<String> phoneStorageVolums, Activity uiActivity, Context mainContext) {
        this.phoneStorageVolums = phoneStorageVolums;
        this.uiActivity = uiActivity;
        this.mainContext = mainContext;
        // The "all" entry is created here with count 0, so the get(0) calls in other methods find
        // it.
        allFilesFoundModels.add(new AllFilesFoundModel(mainContext.getResources().getString(R.string.all), 0));
        count = 0;
        // Replacing the shared static list drops results from any earlier scan before this one
        // runs.
        FilesCollecterLargeFiles.foundFiles = new ArrayList<>();

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(HashMap<String, ArrayList<String>>... values) {
        super.onProgressUpdate(values);

        // publishProgress is called without values, so this reads the count directly. Any
        // exception from the lookup or from setText is printed and not rethrown.
        try {
            LargeFilesActivity.Companion.getTextViewNumFiles()
                    .setText(allFilesFoundModels.get(0).getCount()+ " " +mainContext.getString(R.string.files_found));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Each volume root is walked in turn, starting with the nomedia flag false.
        for (int i = 0; i < phoneStorageVolums.size(); i++) {
            searchFiles(phoneStorageVolums.get(i), false);
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // The Handler is created in onPostExecute on the main thread, so the runnable also runs
        // there.
        timerHandler = new Handler();

        // Define the code block to be executed
        timerRunnable = new Runnable() {

            @Override
            public void run() {
                // Sort failures are caught, so onScanFinished is still called.
                try {
                    Collections.sort(FilesCollecterLargeFiles.foundFiles, new FileComparatorFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LargeFilesActivity.Companion.onScanFinished();
            }
        };
        timerHandler.postDelayed(timerRunnable, 5000);

    }

    /**
     * Samples only the four corners: the image is empty when all four match, so a 1x1 bitmap
     * compares one pixel with itself and is empty.
     */
    public boolean isImageEmpty(Bitmap image) {
        int colorStart = image.getPixel(0, 0);
        int colorBottomLeft = image.getPixel(0, image.getHeight() - 1);
        int colorTopRight = image.getPixel(image.getWidth() - 1, 0);
        int colorBottomRight = image.getPixel(image.getWidth() - 1, image.getHeight() - 1);

        if (colorStart != colorBottomLeft ||
                colorStart != colorTopRight ||
                colorStart != colorBottomRight) {
            return false;
        }
        return true;
    }

    public File[] filesSorterByDate(File[] list) {
        ArrayList<File> groupsList = new ArrayList<>();
        for (File file : list) {
            groupsList.add(file);
        }

        try {
            Collections.sort(groupsList, new FileDateComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void searchFiles(String path, boolean alreadyFoundNoMedia) {
        File directory = new File(path);
        // listFiles returns null for a path that is not a readable directory, and then nothing
        // under it is scanned.
        File[] dirFiles = directory.listFiles();
        boolean nomedia = alreadyFoundNoMedia;

        if (dirFiles != null) {
            // A .nomedia file here sets the flag for this directory and for every subdirectory
            // below it.
            boolean path_contains_nomedia = new File(path + "/.nomedia").exists();
            if (path_contains_nomedia) {
                nomedia = true;
            }
            searchVideoFiles(nomedia, path.equals(RECOVERY_DIR), dirFiles);
        }
    }

    private void searchVideoFiles(boolean no_media, boolean is_recovery_dir, File[] dirFiles) {

        for (File file : filesSorterByDate(dirFiles)) {

            if (file.isFile()) {
                file.getAbsolutePath().contains("vmate");
                ArrayList<String> file_list = new ArrayList<>();
                allFilesFoundModels.get(0).setName(mainContext.getResources().getString(R.string.all));
                // The file is added to the list and the count is incremented together, so the
                // count equals the number of files added by this task.
                FilesCollecterLargeFiles.foundFiles.add(file);
                allFilesFoundModels.get(0).setCount(allFilesFoundModels.get(0).getCount() + 1);

                file_list.add(file.getAbsolutePath());
                if (FilesCollecterLargeFiles.foundFiles.size() > 0) {
                    // This posts one UI update for every file found.
                    publishProgress();
                }
            }

            if (file.isDirectory()) {
                // Matches names beginning with a dot: ".thumbnails" matches, "DCIM" does not.
                final Pattern p = Pattern.compile("(^\\.)(.*)", Pattern.CASE_INSENSITIVE);
                //noinspection SimplifiableIfStatement
                if (p.matcher(file.getName()).matches() || no_media) {
                    searchFiles(file.getAbsolutePath(), true);
                } else {
                    searchFiles(file.getAbsolutePath(), false);
                }
            }
        }
    }
}
