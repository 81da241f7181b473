/*
 * Scans storage on a background thread: each root in the given list is walked recursively,
 * matching files are classified through Utils as image, video, audio or document, and they are
 * stored in FilesCollecter lists while four count models track the totals. Progress published
 * during the walk makes onProgressUpdate copy those counts into StartFileScanActivity's text views
 * on the UI thread. When the walk ends, onPostExecute waits five seconds and then calls
 * finishedScanning. Each directory is visited newest entry first, and a nomedia flag passes down
 * from folders holding a .nomedia file or named with a leading dot.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.AllFilesFoundModel;
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils;
import com.garbenia.datarecovery.deepScan.activities.StartFileScanActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanForVideosTask extends AsyncTask<Void,HashMap<String, ArrayList<String>>, Void> {
    ArrayList<String> phoneStorageVolums;
    public static Handler timerHandler;
    Activity uiActivity;
    Context mainContext;
    /**
     * Grows by the current size of foundFiles on each match, not by file bytes; starting from an
     * empty list, three matches add 1, 2 and 3 for a total of 6.
     */
    long total_size = 0;

    public static Runnable timerRunnable;
    /**
     * Index 0 counts images, 1 videos, 2 audio and 3 documents, fixed by the order the constructor
     * adds them.
     */
    private ArrayList<AllFilesFoundModel> foundFilesModels = new ArrayList<>();

    /**
     * Static and not cleared by the constructor, so entries persist between scans; keys are file
     * names alone, so same-named files in different folders overwrite each other.
     */
    public static HashMap<String, ArrayList<String>> folderImage = new HashMap<String, ArrayList<String>>();

    public static int count = 0;

    /**
     * A different folder from Constants.RECOVERY_DIR; only a directory whose path string equals
     * this exactly has its files tested with .mp4 appended.
     */
    private static final String RECOVERY_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/recovery";

    /**
     * A new task is needed for each scan because an AsyncTask executes only once; construction
     * resets count and replaces the four per-type lists, but leaves foundFiles and folderImage as
     * they are.
     */
    public ScanForVideosTask(ArrayList<String> phoneStorageVolums, Activity uiActivity, Context mainContext) {
        this.phoneStorageVolums = phoneStorageVolums;
        this.uiActivity = uiActivity;
        this.mainContext = mainContext;
        foundFilesModels.add(new AllFilesFoundModel("image", 0));
        foundFilesModels.add(new AllFilesFoundModel("video", 0));
        foundFilesModels.add(new AllFilesFoundModel("audio", 0));
        foundFilesModels.add(new AllFilesFoundModel("document", 0));
        count = 0;
        FilesCollecter.foundFilesImages = new ArrayList<>();
        FilesCollecter.foundFilesVideos = new ArrayList<>();
        FilesCollecter.foundFilesAudios = new ArrayList<>();
        FilesCollecter.foundFilesDocuments = new ArrayList<>();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * publishProgress is called with no values, so the counts are read from foundFilesModels; any
     * exception from the activity's static view getters is printed and ignored.
     */
    @Override
    public void onProgressUpdate(HashMap<String, ArrayList<String>>... values) {
        super.onProgressUpdate(values);
        try {
            StartFileScanActivity.Companion.getTvImagesFound().setText("(" + foundFilesModels.get(0).getCount() + ")");
            StartFileScanActivity.Companion.getTvVideosFound().setText("(" + foundFilesModels.get(1).getCount() + ")");
            StartFileScanActivity.Companion.getTvAudiosFound().setText("(" + foundFilesModels.get(2).getCount() + ")");
            StartFileScanActivity.Companion.getTvDocsFound().setText("(" + foundFilesModels.get(3).getCount() + ")");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Roots are walked in list order, each starting outside nomedia mode; cancellation is checked
     * at every directory in searchFiles.
     */
    @Override
    public Void doInBackground(Void... voids) {
        for (int i = 0; i < phoneStorageVolums.size(); i++) {
            searchFiles(phoneStorageVolums.get(i), false);
        }
        return null;
    }

    /**
     * Runs on the UI thread, so the new Handler posts finishedScanning to the main looper 5000 ms
     * later; a cancelled task does not reach this method.
     */
    @Override
    public void onPostExecute(Void unused) {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                StartFileScanActivity.Companion.finishedScanning();
            }
        };
        timerHandler.postDelayed(timerRunnable, 5000);
    }

    /**
     * Returns true when the image is empty, that is, when none of the other three corners differs
     * from the top-left pixel. A zero width or height throws.
     */
    public boolean isImageEmpty(Bitmap image) {
        // Get the color of the top-left pixel.
        int topLeftPixel = image.getPixel(0, 0);

        // Get the color of the bottom-left pixel.
        int bottomLeftPixel = image.getPixel(0, image.getHeight() - 1);

        // Get the color of the top-right pixel.
        int topRightPixel = image.getPixel(image.getWidth() - 1, 0);

        // Get the color of the bottom-right pixel.
        int bottomRightPixel = image.getPixel(image.getWidth() - 1, image.getHeight() - 1);

        // Returns true only when every corner pixel equals the top-left one.
        return (topLeftPixel == bottomLeftPixel) && (topLeftPixel == topRightPixel) && (topLeftPixel == bottomRightPixel);
    }

    /**
     * Copies the array into a list, sorts it newest first and returns a new array; if sorting
     * throws, the trace is printed and the list is returned in whatever order it then has.
     */
    public File[] filesSorterByDate(File[] files) {
        ArrayList<File> filesList = new ArrayList<>();
        for (File f : files)
            filesList.add(f);
        try {
            Collections.sort(filesList, new FileDateComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filesList.toArray(new File[0]);
    }

    /**
     * A .nomedia file in a directory switches that directory and all of its subfolders into
     * nomedia mode. An unreadable directory, where listFiles returns null, is skipped, and a
     * cancelled task walks no further.
     */
    public void searchFiles(String directoryName, boolean nomedia) {
        if (isCancelled()) return;

        File directory = new File(directoryName);

        File[] fileList = directory.listFiles();

        // An unreadable directory gives null and is skipped; the recovery flag is true only when
        // the path string equals RECOVERY_DIR.
        if (fileList != null)

            searchVideoFiles(new File(directoryName + "/.nomedia").exists() || nomedia, directoryName.equals(RECOVERY_DIR), fileList);
    }

    /**
     * A file matches when Utils.extensionMatch accepts its name under the nomedia flag or
     * Utils.isImage accepts the file; each subdirectory is searched recursively.
     */
    private void searchVideoFiles(boolean nomedia, boolean isRecoveryDir, File[] fileList) {

        fileList = filesSorterByDate(fileList);

        for (File obj : fileList) {
            if (obj.isFile()) {
                obj.getAbsolutePath().contains("vmate");
                ArrayList<String> imagePathList = new ArrayList<>();

                // Inside the recovery folder a file named abc is tested as abc.mp4; elsewhere the
                // real name is used.
                if ((Utils.extensionMatch(isRecoveryDir ? obj.getName() + ".mp4" : obj.getName(), nomedia, obj)
                        || Utils.isImage(obj))) {
                    FilesCollecter.foundFiles.add(obj);

                    total_size += FilesCollecter.foundFiles.size();

                    // The category from extensionMatchFromFile picks one list and counter; any
                    // other string leaves the file only in foundFiles, and a null return would
                    // throw NullPointerException.
                    switch (Utils.extensionMatchFromFile(obj)) {
                        case "image":
                            foundFilesModels.get(0).setName("image");
                            FilesCollecter.foundFilesImages.add(obj);
                            foundFilesModels.get(0).setCount(foundFilesModels.get(0).getCount() + 1);
                            count = count + 1;
                            break;

                        case "video":
                            foundFilesModels.get(1).setName("video");
                            FilesCollecter.foundFilesVideos.add(obj);
                            foundFilesModels.get(1).setCount(foundFilesModels.get(1).getCount() + 1);
                            count = count + 1;
                            break;
                        case "document":
                            foundFilesModels.get(3).setName("document");
                            FilesCollecter.foundFilesDocuments.add(obj);
                            foundFilesModels.get(3).setCount(foundFilesModels.get(3).getCount() + 1);
                            count = count + 1;
                            break;

                        case "audio":
                            foundFilesModels.get(2).setName("audio");
                            FilesCollecter.foundFilesAudios.add(obj);
                            foundFilesModels.get(2).setCount(foundFilesModels.get(2).getCount() + 1);
                            count = count + 1;
                            break;
                    }
                }


                // The path is added whether or not the file matched.
                imagePathList.add(obj.getAbsolutePath());

                // Once foundFiles holds any entry, including ones left from an earlier scan, every
                // later file, matched or not, goes into folderImage and publishes progress; if the
                // first match is the third file, files one and two are skipped and every file from
                // the third on is recorded.
                if (FilesCollecter.foundFiles.size() > 0) {
                    String fileName = isRecoveryDir ? obj.getName() + ".mp4" : obj.getName();
                    folderImage.put(fileName, imagePathList);
                    publishProgress();
                }
            }


            if (obj.isDirectory()) {
                // Hidden folders (name starting with a dot) are scanned in nomedia mode.
                Pattern ignoreFilesPattern = Pattern.compile("(^\\.)(.*)", Pattern.CASE_INSENSITIVE);
                Matcher ignoreFilesPatternMatcher = ignoreFilesPattern.matcher(obj.getName());
                // A subfolder keeps normal mode only when its name has no leading dot and the
                // parent is not in nomedia mode; /DCIM/.thumbnails, for instance, is searched with
                // nomedia true.
                if (!ignoreFilesPatternMatcher.matches() && !nomedia) {
                    searchFiles(obj.getAbsolutePath(), nomedia);
                } else {
                    searchFiles(obj.getAbsolutePath(), true);
                }
            }

        }


    }
}
