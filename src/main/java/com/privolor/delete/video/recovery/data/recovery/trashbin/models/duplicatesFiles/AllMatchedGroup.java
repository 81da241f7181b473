package com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles;

import java.util.ArrayList;

/**
 * A group of files with the same content, and the category of its first file. The name is not kept.
 */
public class AllMatchedGroup {
    private ArrayList<AllMatchedGroupsFiles> files;
    private String type;

    /**
     * The list is kept as given, so removing from getFiles changes this group for everyone holding
     * it.
     */
    public AllMatchedGroup(ArrayList<AllMatchedGroupsFiles> files, String name, String type) {
        this.files = files;
        this.type = type;
    }

    public ArrayList<AllMatchedGroupsFiles> getFiles() {
        return files;
    }

    public String getType() {
        return type;
    }
}
