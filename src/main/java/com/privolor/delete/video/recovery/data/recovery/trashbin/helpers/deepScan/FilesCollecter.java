/*
 * Holds static lists and maps shared across the app: per-type scan results, all found files,
 * groupings by folder and by date, and selected and deleted files. ScanForVideosTask replaces the
 * four per-type lists with new empty ones when constructed but only appends to foundFiles, so that
 * list keeps entries from earlier scans.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan;

import com.privolor.delete.video.recovery.data.recovery.trashbin.models.deepScan.SectionsModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FilesCollecter {
    //scan images
    public static ArrayList<File> foundFilesImages = new ArrayList<>();
    //scan videos
    public static ArrayList<File> foundFilesVideos = new ArrayList<>();
    //scan audios
    public static ArrayList<File> foundFilesAudios = new ArrayList<>();
    //scan documents
    public static ArrayList<File> foundFilesDocuments = new ArrayList<>();

    public static ArrayList<File> foundFiles = new ArrayList<>();
    public static ArrayList<String> hashMapKeys = new ArrayList<>();
    public static HashMap<String, ArrayList<File>> organizedByFolder = new HashMap<>();
    public static ArrayList<SectionsModel> organizedByDate = new ArrayList<>();

    public static ArrayList<File> selectedFiles = new ArrayList<>();

    public static ArrayList<File> deletedFiles = new ArrayList<>();



}
