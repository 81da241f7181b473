/*
 * Stores and returns the caller's list itself rather than a copy, so changes made on either side
 * are shared.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles;

import java.util.ArrayList;

/**
 * The files of one same-size group.
 */
public class MatchedSizesModel {
    private ArrayList<AllSizeMatchedFiles> allSizeMatchedFiles;

    public MatchedSizesModel(ArrayList<AllSizeMatchedFiles> allSizeMatchedFiles) {
        this.allSizeMatchedFiles = allSizeMatchedFiles;
    }

    public ArrayList<AllSizeMatchedFiles> getAllSizeMatchedFiles() {
        return allSizeMatchedFiles;
    }
}
