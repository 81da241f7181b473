/*
 * Sorts AllSizeMatchedFiles entries in ascending order by the natural order of the values their
 * getExtension returns.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles;

import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.AllSizeMatchedFiles;

import java.util.Comparator;

public class CompareFilesExtension implements Comparator<AllSizeMatchedFiles> {
    @Override
    public int compare(AllSizeMatchedFiles lhs, AllSizeMatchedFiles rhs) {
        return lhs.getExtension().compareTo(rhs.getExtension());
    }
}
