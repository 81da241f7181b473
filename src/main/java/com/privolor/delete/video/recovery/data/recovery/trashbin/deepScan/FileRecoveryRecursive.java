/*
 * Backs up files as they are deleted from a watched directory tree and can later move those
 * backups back. An ACTION_OBSERVE start puts one FileObserver on every directory under the given
 * path. When a matching file is opened, accessed, created or closed without writing, an input
 * stream on it is kept open in a shared static table, so its bytes stay readable after the file is
 * unlinked. On DELETE that stream is copied into RECOVERY_DIR, the copy's MD5 is recorded against
 * the original path, and a notification is posted. An ACTION_RECOVER start renames each backup
 * whose MD5 still matches back to its original path.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.deepScan;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.FileObserver;
import android.os.IBinder;
import android.util.Log;

import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.SplashActivity;
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.Constants;
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.MD5Utils;
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class FileRecoveryRecursive extends Service {
    private static final String TAG = FileRecoveryRecursive.class.getSimpleName();
    public static final String ACTION_OBSERVE = "com.data.recovery.OBSERVE";
    public static final String ACTION_RECOVER = "com.data.recovery.RECOVER";
    public static final String EXTRA_PATH = "com.data.recovery.EXTRA_PATH";

    private static final int BUFFER_SIZE = 1024;

    /**
     * Observer table keyed by the watched root; observe() stops and clears every entry before
     * adding the new one, so at most one tree is watched at a time.
     */
    private static HashMap<File, RecursiveFileObserver> myFileObserverHashMap = new HashMap<>();

    // original path -> {recoveryPath, originMd5}
    private static HashMap<String, RecoverInfo> recoverInfoHashMap = new HashMap<>();

    //this file list will limit the number of the file that will be recovered. If the some file was recovered, it
    // will be added to this list. When next time this file was deleted, it will not be recovered, because it already
    // exists in the list.
    private static ConcurrentHashMap<String, Boolean> mRecoveredFiles = new ConcurrentHashMap<>();

    public static int CHANGES_ONLY = 2120;
    /**
     * Open streams keyed by file path, with pathsSaved keeping the order they were opened in and
     * instream_count mirroring its size; all three are static and shared by the observer callbacks
     * and by start commands.
     */
    public static HashMap<String, InputStream> inputStreamHashMap = new HashMap<String, InputStream>();
    public static ArrayList<String> pathsSaved = new ArrayList<String>();
    public static int instream_count = 0;
    String mainPath;

    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        checkDirs();
        context =getApplicationContext();
    }


    private void checkDirs() {
        new java.io.File(Constants.RECOVERY_DIR).mkdirs();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BackgroundService.isRunning = true;
        if (intent != null) {
            // Every start command closes and empties both stream tables and resets their count.
            for (InputStream stream : inputStreamHashMap.values()) {
                try { stream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            inputStreamHashMap.clear();
            pathsSaved.clear();
            instream_count = 0;
            String action = intent.getAction();
            if (ACTION_OBSERVE.equals(action)) {
                mainPath = intent.getStringExtra(EXTRA_PATH);
                Log.e(TAG, "observing " + mainPath);
                // observe() walks the whole directory tree, so it runs on its own thread rather
                // than on the main thread that delivers start commands.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mainPath != null) {
                            observe(mainPath);
                        }
                    }
                }).start();
            } else if (ACTION_RECOVER.equals(action)) {
                recover();
            }
        } else {
            Log.e("Error", "Could Not Start Service");
        }
        // START_STICKY asks the system to recreate the service after it is killed; it may then be
        // called with a null intent, which only logs.
        return START_STICKY;
    }

    /**
     * Goes over every recorded original path; a backup that is gone is skipped, and one whose
     * current MD5 differs from the value stored at copy time is left where it is, so an altered
     * backup is not put back.
     */
    private void recover() {

        for (String path : recoverInfoHashMap.keySet()) {
            Log.d(TAG, "recovering " + path);
            RecoverInfo recoverInfo = recoverInfoHashMap.get(path);
            File recoverFile = new File(recoverInfo.recoveryPath);
            if (!recoverFile.exists()) {
                continue;
            }

            String md5 = null;
            try {
                // If hashing fails, md5 stays null, and the check below treats that as a mismatch.
                md5 = MD5Utils.getMd5ByFile(recoverFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


            if (md5 != null && md5.equals(recoverInfo.originMd5)) {
                // For "/sdcard/DCIM/a.jpg" this gives "/sdcard/DCIM"; the folder is recreated
                // before the rename because it may have been removed along with the file.
                String dirPath = path.substring(0, path.lastIndexOf("/"));
                File dir = new File(dirPath);
                dir.mkdirs();

                recoverFile.renameTo(new File(path));
                Log.d(TAG, recoverInfo.recoveryPath + " renameTo " + path);
            }

        }
    }

    /**
     * Starting to observe resets the backed-up set, the recovery records and the observer table,
     * whose observers stop, so each session starts fresh.
     */
    private void observe(final String path) {
        final File fullDir = new File(path);
        mRecoveredFiles.clear();
        recoverInfoHashMap.clear();
        for (RecursiveFileObserver observer : myFileObserverHashMap.values()) observer.stopWatching();
        myFileObserverHashMap.clear();
        final RecursiveFileObserver recursiveFileObserver = new RecursiveFileObserver(path);
        recursiveFileObserver.startWatching();
        myFileObserverHashMap.put(new File(path), recursiveFileObserver);
    }


    /**
     * One record per deleted original path, filled in by copyFile and read by recover().
     */
    class RecoverInfo {
        String originMd5;
        String recoveryPath;
    }

    /**
     * Bundles one SingleFileObserver per directory and funnels their events into a single onEvent
     * that receives full paths; newPath holds the most recent backup target.
     */
    class RecursiveFileObserver extends FileObserver {
        private final String TAG = RecursiveFileObserver.class.getSimpleName();
        List<SingleFileObserver> mObservers;
        String mPath;
        int mMask;


        private int length = 0;
        String path;
        String newPath;
        String originMd5;
        FileInputStream fileInputStream;

        public RecursiveFileObserver(String path, int mask) {
            super(path, mask);
            mPath = path;
            mMask = mask;
        }

        public RecursiveFileObserver(String path) {
            this(path, ALL_EVENTS);
        }

        @Override
        public void startWatching() {
            // A second call while already watching does nothing; stopWatching() nulls the list so
            // that a later call rebuilds it.
            if (mObservers != null) return;

            mObservers = new ArrayList<SingleFileObserver>();
            // Iterative depth-first walk: each popped directory gets its own observer and its
            // subdirectories are pushed, so a root with two subfolders yields three observers.
            Stack<String> stack = new Stack<String>();
            stack.push(mPath);

            while (!stack.empty()) {
                String parent = stack.pop();
                mObservers.add(new SingleFileObserver(parent, mMask));
                File path = new File(parent);
                File[] files = path.listFiles();
                // listFiles() returns null for unreadable or non-directory paths; such a directory
                // keeps its observer but adds no children.
                if (null == files) continue;
                for (int i = 0; i < files.length; ++i) {
                    if (files[i].isDirectory() && !files[i].getName().equals(".")//排除.和..
                            && !files[i].getName().equals("..")) {
                        stack.push(files[i].getPath());
                    }
                }
            }

            // Observers start only after the walk finishes; this override never starts the base
            // FileObserver, so events arrive only through these per-directory observers.
            for (int i = 0; i < mObservers.size(); i++)
                mObservers.get(i).startWatching();
        }


        @Override
        public void stopWatching() {
            if (mObservers == null)
                return;

            for (int i = 0; i < mObservers.size(); ++i)
                mObservers.get(i).stopWatching();

            mObservers.clear();
            mObservers = null;
        }

        @Override
        public void onEvent(int event, String path) {
            Log.v(TAG, this.path + " | " + path + " : " + event);
            // The extension filter decides which files get streams kept and backups made; paths
            // that don't match only fall through to logging.
            Boolean isAllowExt = new Utils().isExtensionMatches(path);
            switch (event) {
                // ACCESS, CLOSE_NOWRITE, CREATE and OPEN all open and store a stream the first
                // time a matching path is seen; hasKey stops a later event for the same path from
                // replacing the stored stream.
                case FileObserver.ACCESS:
                    if (isAllowExt && !hasKey(path)){
                        saveFileInputStreamForPath(path);
                        Log.e(TAG, "ACCESS: " + path);
                    }
                    break;
                case FileObserver.ATTRIB:
                    Log.e(TAG, "ATTRIB");
                    break;
                case FileObserver.CLOSE_WRITE:
                    Log.e(TAG, "CLOSE_WRITE");
                    break;
                case FileObserver.CLOSE_NOWRITE:
                    if (isAllowExt && !hasKey(path)){
                        saveFileInputStreamForPath(path);
                        Log.e(TAG, "CLOSE_NOWRITE: " + path);
                    }
                    break;
                case FileObserver.CREATE:
                    if (isAllowExt && !hasKey(path)){
                        saveFileInputStreamForPath(path);
                        Log.e(TAG, "CREATED: " + path);
                    }
                    Log.e(TAG, "CREATE");
                    break;
                // A delete is backed up only if a stream was stored earlier for that path; a file
                // that was never opened after watching began cannot be copied.
                case FileObserver.DELETE:
                    if (isAllowExt){
                        if (hasKey(path)){
                            // The split pattern is a regular expression, any character followed by
                            // a slash; "/sdcard/DCIM/a.jpg" splits into "/sdcar", "DCI" and
                            // "a.jpg", so the last piece is the bare file name, which is used here
                            // only for logging.
                            String [] fileNameArray = path.split("./");
                            String fileName = fileNameArray[fileNameArray.length-1];
                            Log.e(TAG, "DELETED: " + path);
                            Log.e(TAG, "onEvent: FileName: " + fileName);
                            makeCopyForPath(path, fileName);
                        }else {
                            Log.e(TAG, "Deleted No Path For: " + path);
                        }
                    }
                    Log.e(TAG, "DELETE: " + path);
                    break;
                case FileObserver.DELETE_SELF:
                    Log.e(TAG, "DELETE_SELF");
                    break;
                case FileObserver.MOVED_FROM:
                    Log.e(TAG, "MOVED_FROM");
                    break;
                case FileObserver.MOVED_TO:
                    Log.e(TAG, "MOVED_TO");
                    break;
                case FileObserver.MOVE_SELF:
                    Log.e(TAG, "MOVE_SELF");
                    break;
                case FileObserver.OPEN:
                    if (isAllowExt && !hasKey(path)){
                        saveFileInputStreamForPath(path);
                        Log.e(TAG, "OPENED: " + path);
                    }
                    Log.e(TAG, "OPEN");
                    break;
                default:
                    break;
            }
        }

        private void makeCopyForPath(String path, String fileName) {
            // The backup name is the full original path put through replaceWithHiddenExtensions,
            // under RECOVERY_DIR, so that replaceWithOriginalExtensions gives the path back.
            newPath = path;
            Log.e(TAG, "Delete File: "+ fileName);
            newPath = Constants.RECOVERY_DIR+"/"+Utils.replaceWithHiddenExtensions(newPath);
            Log.e(TAG, "makeCopyForPath: NewPath: "+ newPath);
            Log.e(TAG, "makeCopyForPath: NewPath: "+ newPath);
            Log.e(TAG, "Recovery Path:"+ Constants.RECOVERY_DIR);
            Log.e(TAG, "File Path:"+ path);
            //Copy fileInputStream for searched path;
            FileInputStream stream = searchHashMap(path);
            copyFile(stream,path,newPath,length,originMd5);
            Log.e(TAG, "DELETE");
            // copyFile has already removed this entry, and removing an absent key leaves both the
            // table and the list unchanged.
            removeFromHasMap(path);
        }


        /**
         * Caps open streams at 900; at the cap, one old entry is closed and dropped instead, and
         * this path is not stored, so it gets a stream only on a later event.
         */
        private void saveFileInputStreamForPath(String path) {
                try {
                    if (instream_count < 900){
                    inputStreamHashMap.put(path,new FileInputStream(path));
                    pathsSaved.add(path);
                    ++instream_count;}
                    else {
                        freeHashMapSpace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
        }

        /**
         * Watches one directory; FileObserver reports names relative to it, so the directory is
         * prefixed to give the full path the parent expects.
         */
        private class SingleFileObserver extends FileObserver {
            private String mPath;

            public SingleFileObserver(String path, int mask) {
                super(path, mask);
                mPath = path;
            }

            @Override
            public void onEvent(int event, String path) {
                String newPath = mPath + "/" + path;
                Log.e(TAG, "onEvent: FileName: " + path);
                RecursiveFileObserver.this.onEvent(event, newPath);
            }
        }
    }

    /**
     * Closes and drops the oldest stored stream, at index 0 of pathsSaved, then resyncs the count
     * from the list size; the loop runs once.
     */
    private void freeHashMapSpace() {
        for (int i = 0; i < 1; i++) {
            try {if (inputStreamHashMap.get(pathsSaved.get(i)) != null){
                inputStreamHashMap.get(pathsSaved.get(i)).close();
                inputStreamHashMap.remove(pathsSaved.get(i));
                pathsSaved.remove(i);
            }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        instream_count = pathsSaved.size();
    }

    /**
     * Returns the stream stored for path when the table holds any entry, otherwise null; the loop
     * only repeats the same lookup once per key.
     */
    private FileInputStream searchHashMap(String path) {
        Iterator it = inputStreamHashMap.keySet().iterator();
        FileInputStream str = null;
        while (it.hasNext()){
            str = (FileInputStream) inputStreamHashMap.get(path);
            it.next();
        }
        return str;
    }

    /**
     * True when a stream is stored for path; with an empty table the loop body never runs and the
     * result is false.
     */
    private Boolean hasKey(String path) {
        Iterator it = inputStreamHashMap.keySet().iterator();
        Boolean has = false;
        while (it.hasNext()){
            if (inputStreamHashMap.get(path) !=null){
                has = true;
            }
            it.next();
        }
        return has;
    }

    /**
     * Removes the path from both the table and the ordered list and resets the count, without
     * closing the stream; copyFile closes the stream itself.
     */
    public static void  removeFromHasMap(String path){
        inputStreamHashMap.remove(path);
        pathsSaved.remove(path);
        instream_count = pathsSaved.size();
    }



    /**
     * Copies the stream into newPath, closes both streams, hashes the copy and records it for
     * recover(), then posts a notification and clears the stream entry. If oldPath was already
     * backed up in this observing session, it returns at once.
     */
    private void copyFile(FileInputStream inputStream, String oldPath, String newPath, int length, String originMd5) {
        Boolean isNewFile = mRecoveredFiles.get(oldPath);
        if (isNewFile != null && isNewFile) {
            Log.v(TAG, "done");
            return;
        }

        Log.e(TAG, "copyFile " + oldPath + " to " + newPath);

        //record the file path so that each deleted file is backed up only once
        mRecoveredFiles.put(oldPath, true);
        FileOutputStream outputStream = null;
        try {
            try {
                outputStream = new FileOutputStream(newPath);
                byte[] buffer = new byte[BUFFER_SIZE];
                int byteRead = -1;
                while ((byteRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteRead);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback after the copy loop throws: one more read sized to the tail of the
                // file; for example, a length of 2500 gives 2500 % 1024 = 452 bytes.
                int remainSize = length % BUFFER_SIZE;
                try {
                    byte[] buffer = new byte[remainSize];
                    int byteRead = inputStream.read(buffer);
                    if (byteRead != -1 && outputStream != null) {
                        outputStream.write(buffer, 0, byteRead);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // The input stream is closed even when the output stream could not be opened.
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The hash is taken from the written backup, since the original is already deleted;
        // recover() compares against this value, so a null hash here means recover() will not
        // restore the file.
        String md5 = null;
        try {
            md5 = MD5Utils.getMd5ByFile(new File(newPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // recover() moves the backup back to oldPath while its MD5 still matches this one.
        RecoverInfo recoverInfo = new RecoverInfo();
        recoverInfo.recoveryPath = newPath;
        recoverInfo.originMd5 = md5;
        recoverInfoHashMap.put(oldPath, recoverInfo);

        Log.e(TAG, "copied File" + oldPath + " to " + newPath);
        // context is the application context set in onCreate.
        new Utils().createNotification("A newly deleted file was successfully backed up!",context, SplashActivity.class);
        Log.e("InputHashSizeBefore", String.valueOf(inputStreamHashMap.size()));
        removeFromHasMap(oldPath);
        Log.e("InputHashSizeAfter", String.valueOf(inputStreamHashMap.size()));
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("Service", "onUnbind");
        // Clears the shared running flag that BackgroundService exposes.
        BackgroundService.isRunning = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the task is removed, BackgroundService is started (with startForegroundService from
        // Android O onward), and then this service's own teardown runs through onDestroy before
        // the framework callback.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(context, BackgroundService.class));
            } else {
                startService(new Intent(context, BackgroundService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("Service", "onTaskRemoved");
        BackgroundService.isRunning = false;
        onDestroy();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {

        // Tells BackgroundService this service has ended and clears its running flag; the
        // observers and streams held in static fields are not touched here.
        BackgroundService.serviceStopped();
        BackgroundService.isRunning = false;
        Log.e("Service", "destroyed");
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null gives clients no binder, so the service is used
        // only through start commands.
        return null;
    }
}
