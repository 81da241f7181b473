package com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles;

/**
 * A category name and the running count of files found in it.
 */
public class AllFilesFoundModel {
    private String name;
    private int count;

    /**
     * The count is raised in place with setCount as the scan finds more; the name has no getter.
     */
    public AllFilesFoundModel(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }
}
