/*
 * Finds duplicate files on device storage in two stages. doInBackground recurses through each
 * given root, adds every accepted regular file to the static FileGetter.allFilesfound list, and
 * bumps the matching one of six per-type counters, which onProgressUpdate shows through
 * ScanningActivity's static text views. onPostExecute then starts a plain thread that sorts that
 * list, cuts it into runs of equal length, reorders each run with CompareFilesExtension and
 * flattens the runs into filesSorted. A second pass over filesSorted forms groups whose files
 * agree in length, stripped text lines and extension, counts the groups per type, and posts a
 * DataGetterEvent unless the task was cancelled.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.extraClasses.duplicates;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.privolor.delete.video.recovery.data.recovery.trashbin.R;
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.duplicateFiles.ScanningActivity;
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.FileDateComparator;
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles.CompareFilesExtension;
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles.FileComparatorFile;
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles.FileGetter;
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.AllFilesFoundModel;
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.AllMatchedGroup;
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.AllMatchedGroupsFiles;
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.AllSizeMatchedFiles;
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.MatchedSizesModel;
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.duplicatesFiles.DuplicatesUtilsClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Walks every storage root, collects matching files into the shared FileGetter.allFilesfound list,
 * then groups duplicates by size, extension and text lines and posts the result on
 * EventBus.
 */
public class BackgroundFilesTask extends AsyncTask<Void, HashMap<String, ArrayList<String>>, Void> {

    /**
     * Static, so it is shared by every task instance. It is keyed by file name only, so two files
     * with the same name overwrite each other's entry. The value holds the file's path when the
     * file was accepted and is an empty list otherwise.
     */
    public static HashMap<String, ArrayList<String>> folderImage = new HashMap();
    /**
     * Resolved once, when the class loads. searchFiles compares each folder path against it
     * exactly, with no trailing slash.
     */
    private static final String RECOVERY_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/recovery";
    int count = 0;
    /**
     * Each accepted file adds the list's current size, not the file's bytes: after three files it
     * holds 1 + 2 + 3 = 6.
     */
    long total_size = 0;
    Context mainContext;
    Activity uiActivity;
    /**
     * Six counters in a fixed order: images, video, audio, document, WhatsApp photo, WhatsApp
     * video. searchImageFiles and onProgressUpdate address them by index 0 to 5.
     */
    private ArrayList<AllFilesFoundModel> allFilesFoundModels = new ArrayList();
    /**
     * The files of every equal-length run, flattened in run order; the input to the second
     * grouping pass.
     */
    private ArrayList<File> filesSorted = new ArrayList();
    /**
     * One entry for each run of two or more files of equal length found in the first pass.
     */
    private ArrayList<MatchedSizesModel> matchedSizesModels = new ArrayList();
    ArrayList<String> phoneStorageVolums;
    /**
     * These count duplicate groups, not files; they are raised only in onPostExecute's worker
     * thread and sent in DataGetterEvent.
     */
    private int photoCount, videoCount, audioCount, documentCount, whatsappPhotoCount, whatsappVideoCount;

    public BackgroundFilesTask(ArrayList<String> phoneStorageVolums, Activity uiActivity, Context mainContext) {
        this.phoneStorageVolums = phoneStorageVolums;
        this.uiActivity = uiActivity;
        this.mainContext = mainContext;

        // The order of these six adds must match the indices used in searchImageFiles and
        // onProgressUpdate; uiActivity must be non-null here.
        allFilesFoundModels.add(new AllFilesFoundModel(uiActivity.getResources().getString(R.string.images), 0));
        allFilesFoundModels.add(new AllFilesFoundModel(uiActivity.getResources().getString(R.string.video), 0));
        allFilesFoundModels.add(new AllFilesFoundModel(uiActivity.getResources().getString(R.string.audios), 0));
        allFilesFoundModels.add(new AllFilesFoundModel(uiActivity.getResources().getString(R.string.document), 0));
        allFilesFoundModels.add(new AllFilesFoundModel(uiActivity.getResources().getString(R.string.whatsapp_photo1), 0));
        allFilesFoundModels.add(new AllFilesFoundModel(uiActivity.getResources().getString(R.string.whatsapp_video1), 0));

    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(HashMap<String, ArrayList<String>>... values) {
        super.onProgressUpdate(values);

        try {
            if (!uiActivity.isFinishing()) {
                new StringBuilder().append(mainContext.getResources().getString(R.string.number_photos)).append(" ");
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Any failure here, such as a view ScanningActivity has not yet set, is printed and
        // swallowed so that the scan keeps running.
        try {
            ScanningActivity.Companion.getImageTextView().setText(allFilesFoundModels.get(0).getCount() + " " + mainContext.getResources().getString(R.string.photos));
            ScanningActivity.Companion.getVideoTextView().setText(allFilesFoundModels.get(1).getCount() + " " + mainContext.getResources().getString(R.string.videos));
            ScanningActivity.Companion.getAudioTextView().setText(allFilesFoundModels.get(2).getCount() + " " + mainContext.getResources().getString(R.string.audio11));
            ScanningActivity.Companion.getDocumentsTextView().setText(allFilesFoundModels.get(3).getCount() + " " + mainContext.getResources().getString(R.string.documents));
            ScanningActivity.Companion.getWhatsappImagesTextView().setText(allFilesFoundModels.get(4).getCount() + " " + mainContext.getResources().getString(R.string.whatsapp_photos));
            ScanningActivity.Companion.getWhatsappVideosTextView().setText(allFilesFoundModels.get(5).getCount() + " " + mainContext.getResources().getString(R.string.whatsapp_videos));

            // Files whose type matched none of the six counters are in allFilesfound but not in
            // this total; 3 images and 2 videos give 5.
            int size = allFilesFoundModels.get(0).getCount() + allFilesFoundModels.get(1).getCount() + allFilesFoundModels.get(2).getCount() +
                    allFilesFoundModels.get(3).getCount() + allFilesFoundModels.get(4).getCount() + allFilesFoundModels.get(5).getCount();

            ScanningActivity.Companion.getNum_files().setText(String.valueOf(size + " " + mainContext.getResources().getString(R.string.files_found)));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        int i = 0;
        while (i < this.phoneStorageVolums.size()) {
            searchFiles(this.phoneStorageVolums.get(i), false);
            i++;
        }
        return null;
    }

    /**
     * Reads both files as text, line by line, and returns false on the first pair of lines that
     * differ once spaces are removed. It stops at the end of either file, so the extra lines of a
     * longer file are never read: two empty files give true, and "a b" and "ab" count as equal.
     */
    public boolean checkThroughStream(File file, File secondFile) {
        // Both readers are closed on every way out, a mismatch or a failure included.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
             BufferedReader bufferedReader1 = new BufferedReader(new FileReader(secondFile))) {
            String line1;
            String toBeChecked = null;
            // Despite its name, count never counts lines; it is only a stop flag that is set to
            // 10.
            int count = 0;
            // Every line is compared, with spaces stripped; reaching the end of a file ends the
            // comparison.
            while (count != 10) {
                try {
                    line1 = bufferedReader.readLine();
                    if (line1 != null) {
                        line1 = line1.replace(" ", "");
                        toBeChecked = bufferedReader1.readLine();
                        if (toBeChecked != null) {
                            toBeChecked = toBeChecked.replace(" ", "");
                            try {
                                if (!line1.equals(toBeChecked)) {
                                    return false;
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                count = 10;
                            }
                        } else {
                            count = 10;
                        }
                    } else {
                        count = 10;
                    }
                    if (count == 10) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } catch (OutOfMemoryError e4) {
                    e4.printStackTrace();
                    return false;
                }
            }
            // This point is reached only when every compared pair matched, so a failure while
            // closing still returns true.
            try {
                bufferedReader.close();
                bufferedReader1.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPostExecute(Void voids) {

        if (!isCancelled()) {
            new Thread(new Runnable() {
                public void run() {


                    try {
                        // If sorting fails, the failure is printed and grouping goes on over the
                        // list in its unsorted order.
                        Collections.sort(FileGetter.allFilesfound, new FileComparatorFile());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ArrayList<File> groupFiles = new ArrayList();
                    if (FileGetter.allFilesfound.size() > 0) {
                        File currentFile = FileGetter.allFilesfound.get(0);
                        ArrayList<AllMatchedGroup> matchedGroups = new ArrayList();
                        boolean newGroup = true;
                        // Runs one step past the end, where nextFile is null, so the run still
                        // open when the list ends is stored too.
                        for (int i = 1; i <= FileGetter.allFilesfound.size() && !isCancelled(); i++) {
                            File nextFile = i < FileGetter.allFilesfound.size() ? FileGetter.allFilesfound.get(i) : null;
                            // Builds runs of equal size; a run is stored when a different size or
                            // the end of the list ends it.
                            if (nextFile != null && nextFile.length() == currentFile.length()) {
                                // The file that starts a run is added only once, at the run's
                                // first match. With lengths 5, 5, 5, 8 the loop adds f0 and f1 at
                                // i=1, adds f2 at i=2, and at i=3 it closes a run of three and
                                // moves on to f3.
                                if (newGroup) {
                                    groupFiles.add(currentFile);
                                    newGroup = false;
                                }
                                groupFiles.add(FileGetter.allFilesfound.get(i));
                            } else {
                                ArrayList<AllSizeMatchedFiles> sizeMatchedFiles;
                                // A file with no equal-length neighbour leaves newGroup true and
                                // is dropped here.
                                if (!newGroup) {
                                    sizeMatchedFiles = new ArrayList();
                                    int check = 0;
                                    while (check < groupFiles.size()) {
                                        String ext;
                                        try {
                                            // The extension is taken from the last dot in the
                                            // whole path. With no dot, substring(-1) throws and
                                            // ext becomes "". A dot only in a folder name, as in
                                            // "/a.b/file", gives ".b/file".
                                            ext = groupFiles.get(check).getAbsolutePath().substring(groupFiles.get(check).getAbsolutePath().lastIndexOf("."));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ext = "";
                                        }
                                        sizeMatchedFiles.add(new AllSizeMatchedFiles(ext, groupFiles.get(check).length(), groupFiles.get(check).getName(), groupFiles.get(check)));
                                        check++;
                                    }
                                    // The second pass compares each file only with the first file
                                    // of its current group, in this order, so this sort decides
                                    // which files are neighbours.
                                    Collections.sort(sizeMatchedFiles, new CompareFilesExtension());
                                    matchedSizesModels.add(new MatchedSizesModel(sizeMatchedFiles));
                                    groupFiles.clear();
                                }
                                // At the end of the list this is null, but the loop stops before
                                // currentFile is read again.
                                currentFile = nextFile;
                                newGroup = true;
                            }
                        }

                        for (int j = 0; j < matchedSizesModels.size(); j++) {
                            for (AllSizeMatchedFiles allSizeMatchedFiles : matchedSizesModels.get(j).getAllSizeMatchedFiles()) {
                                filesSorted.add(allSizeMatchedFiles.getFile());
                                // This break leaves only the inner loop; the outer loop goes on to
                                // the next run.
                                if (isCancelled()) {
                                    break;
                                }
                            }
                        }
                        // groupFiles is reused by the second pass and must start empty.
                        groupFiles.clear();
                        if (filesSorted.size() > 0) {
                            currentFile = filesSorted.get(0);
                            newGroup = true;
                            int i = 1;
                            // As above, one step past the end closes the last open group.
                            while (i <= filesSorted.size()) {
                                // A file joins the current group only if it matches the group's
                                // first file in size, content and extension; any mismatch closes
                                // the group and starts a new one at this file.
                                if (i < filesSorted.size()
                                        && filesSorted.get(i).length() == currentFile.length()
                                        && checkThroughStream(filesSorted.get(i), currentFile)
                                        && extensionsMatch(filesSorted.get(i), currentFile)) {
                                    if (newGroup) {
                                        groupFiles.add(currentFile);
                                        newGroup = false;
                                    }
                                    groupFiles.add(filesSorted.get(i));
                                } else {
                                    // A group closes only at a mismatch. With same-size files A,
                                    // B, A in that order, B breaks the comparison with the first
                                    // A, so the two A files never share a group.
                                    if (!newGroup) {
                                        ArrayList<AllMatchedGroupsFiles> allMatchedGroupsFiles = new ArrayList();
                                        for (int j = 0; j < groupFiles.size(); j++) {
                                            // Each grouped file is wrapped with both flags false.
                                            allMatchedGroupsFiles.add(new AllMatchedGroupsFiles(new File(groupFiles.get(j).getAbsolutePath()), false, false));
                                        }
                                        // The group's type is taken from its first file only.
                                        String type = DuplicatesUtilsClass.extensionMatchFromFile(allMatchedGroupsFiles.get(0).getFile().getName(), allMatchedGroupsFiles.get(0).getFile().getAbsolutePath());
                                        // Groups are named Group1, Group2 and so on, in the order
                                        // they close.
                                        matchedGroups.add(new AllMatchedGroup(allMatchedGroupsFiles, "Group" + (matchedGroups.size() + 1), type));
                                        // A type outside these six still keeps its group in
                                        // matchedGroups but raises no counter.
                                        switch (type) {
                                            case "image":
                                                photoCount++;
                                                break;
                                            case "video":
                                                videoCount++;
                                                break;
                                            case "audio":
                                                audioCount++;
                                                break;
                                            case "document":
                                                documentCount++;
                                                break;
                                            case "whatsImages":
                                                whatsappPhotoCount++;
                                                break;
                                            case "whatsVideo":
                                                whatsappVideoCount++;
                                                break;

                                        }
                                        groupFiles.clear();
                                    }
                                    // One step past the end this is null; the loop ends before
                                    // currentFile is used.
                                    currentFile = i < filesSorted.size() ? filesSorted.get(i) : null;
                                    newGroup = true;
                                }
                                i++;
                                // Cancelling during this pass returns without posting any event.
                                if (isCancelled()) {
                                    return;
                                }
                            }
                        }

                        for (int i = 0; i < matchedGroups.size(); i++) {
                            try {
                                for (AllMatchedGroupsFiles groupFile : matchedGroups.get(i).getFiles()) {
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            if (isCancelled()) {
                                break;
                            }
                        }
                        try {
                            // EventBus delivers the event from this worker thread unless a
                            // subscriber asks for another thread mode.
                            EventBus.getDefault().post(new DataGetterEvent(matchedGroups, photoCount, videoCount, audioCount, documentCount, whatsappPhotoCount, whatsappVideoCount));
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    } else {
                        ArrayList<AllMatchedGroup> matchedGroups = new ArrayList();
                        EventBus.getDefault().post(new DataGetterEvent(matchedGroups, photoCount, videoCount, audioCount, documentCount, whatsappPhotoCount, whatsappVideoCount));
                    }
                }
            }).start();
        }
    }

    /**
     * AsyncTask calls this on the UI thread instead of onPostExecute, so a cancelled scan posts no
     * event.
     */
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

    /**
     * Returns true when the four corner pixels all match, and false when they are not all equal.
     */
    public boolean isImageEmpty(Bitmap bitmap) {
        // The bitmap must be at least 1x1; a 1x1 bitmap reads the same pixel four times and
        // returns true.
        int topLeftPixel = bitmap.getPixel(0, 0);
        int bottomLeftPixel = bitmap.getPixel(0, bitmap.getHeight() - 1);
        int topRightPixel = bitmap.getPixel(bitmap.getWidth() - 1, 0);
        int bottomRightPixel = bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1);
        return topLeftPixel == bottomLeftPixel && topLeftPixel == topRightPixel && topLeftPixel == bottomRightPixel;
    }

    /**
     * Compares the text after each path's last dot, ignoring case, so ".JPG" matches ".jpg". A
     * path with no dot keeps "", so two paths without dots match each other.
     */
    public Boolean extensionsMatch(File file, File file1) {
        String firstExtension = "";
        String secondExtension = firstExtension;
        try {
            firstExtension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            secondExtension = file1.getAbsolutePath().substring(file1.getAbsolutePath().lastIndexOf("."));
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            return firstExtension.equalsIgnoreCase(secondExtension);
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }

    }

    /**
     * Copies the array into a list and sorts it with FileDateComparator. If the sort fails, the
     * entries come back in their listed order. fileArr must not be null.
     */
    public File[] filesSorterByDate(File[] fileArr) {
        ArrayList<File> arrayList = new ArrayList();
        for (File file : fileArr) {
            arrayList.add(file);
        }
        try {
            Collections.sort(arrayList, new FileDateComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList.toArray(new File[0]);
    }

    public void searchFiles(String parent_path, boolean suspect) {
        // listFiles gives null for a path that is unreadable or is not a folder, and then nothing
        // is scanned.
        File[] files = new File(parent_path).listFiles();
        if (files != null) {
            // The hidden flag passes down: once a folder is suspect or holds .nomedia, every
            // folder below it is scanned as hidden too.
            searchImageFiles(suspect || new File(parent_path + "/.nomedia").exists(), parent_path.equals(RECOVERY_DIR), files);
        }
    }

    private void searchImageFiles(boolean isNoMedia, boolean isRecovery, File[] fileArr) {
        // Entries are visited in date order and folders are entered depth-first as they come up.
        for (File file : filesSorterByDate(fileArr)) {
            if (!isCancelled()) {
                ArrayList<String> arrayList;
                // Any path that contains "/." is skipped. A file such as "/x/.thumbs/a.jpg" is
                // never added, even though its dot-folder is still searched.
                if (file.isFile() && !file.getAbsolutePath().contains("/.")) {
                    arrayList = new ArrayList();
                    String filename = file.getName();
                    String file_path = file.getAbsolutePath();

                    if (DuplicatesUtilsClass.extensionMatch(filename, isNoMedia, file)
                            || !DuplicatesUtilsClass.getMimeType(file).equals("")) {
                        // Static and shared; nothing in this class clears it.
                        FileGetter.allFilesfound.add(file);
                        total_size += FileGetter.allFilesfound.size();
                        int nPos;
                        // Each type string is mapped to a counter index. -1 means the file stays
                        // in the list without being counted.
                        switch (DuplicatesUtilsClass.extensionMatchFromFile(filename, file_path)) {
                            case "image":
                                nPos = 0;
                                break;
                            case "video":
                                nPos = 1;
                                break;
                            case "audio":
                                nPos = 2;
                                break;
                            case "document":
                                nPos = 3;
                                break;
                            case "whatsImages":
                                nPos = 4;
                                break;
                            case "whatsVideo":
                                nPos = 5;
                                break;
                            default:
                                nPos = -1;
                                break;
                        }
                        switch (nPos) {
                            case 0:
                                // setName replaces the resource label set in the constructor with
                                // a fixed key.
                                this.allFilesFoundModels.get(0).setName("image");
                                this.allFilesFoundModels.get(0).setCount(this.allFilesFoundModels.get(0).getCount() + 1);
                                break;
                            case 1:
                                this.allFilesFoundModels.get(1).setName("video");
                                this.allFilesFoundModels.get(1).setCount(this.allFilesFoundModels.get(1).getCount() + 1);
                                break;
                            case 2:
                                this.allFilesFoundModels.get(2).setName("audio");
                                this.allFilesFoundModels.get(2).setCount(this.allFilesFoundModels.get(2).getCount() + 1);
                                break;
                            case 3:
                                this.allFilesFoundModels.get(3).setName("document");
                                this.allFilesFoundModels.get(3).setCount(this.allFilesFoundModels.get(3).getCount() + 1);
                                break;
                            case 4:
                                this.allFilesFoundModels.get(4).setName("whatsImage");
                                this.allFilesFoundModels.get(4).setCount(this.allFilesFoundModels.get(4).getCount() + 1);
                                break;
                            case 5:
                                this.allFilesFoundModels.get(5).setName("whatsVideo");
                                this.allFilesFoundModels.get(5).setCount(this.allFilesFoundModels.get(5).getCount() + 1);
                                break;

                        }
                        arrayList.add(file.getAbsolutePath());
                    }
                    // Once any file has been accepted, every later regular file gets an entry and
                    // a progress update, even when it was not accepted and its list is empty.
                    if (FileGetter.allFilesfound.size() > 0) {
                        folderImage.put(filename, arrayList);
                        publishProgress();
                    }
                }
                if (file.isDirectory()) {
                    // A folder name starting with a dot is searched as hidden.
                    if (Pattern.compile("(^\\.)(.*)", Pattern.CASE_INSENSITIVE).matcher(file.getName()).matches() || isNoMedia) {
                        searchFiles(file.getAbsolutePath(), true);
                    } else {
                        searchFiles(file.getAbsolutePath(), isNoMedia);
                    }
                }
            } else {
                // After cancellation the remaining entries do no work; cancel(true) is simply
                // called again for each one.
                cancel(true);
            }
        }
    }
}
