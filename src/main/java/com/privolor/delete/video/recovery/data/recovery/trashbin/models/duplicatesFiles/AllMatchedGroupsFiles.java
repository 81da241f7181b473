package com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles;

import java.io.File;

/**
 * One file of a duplicate group and whether its checkbox is ticked; the third argument is unused.
 */
public class AllMatchedGroupsFiles {
    private File file;
    private boolean isChecked;

    /**
     * The checked flag is set by the adapter and by select all; DuplicateFoundListActivity resets
     * it to false on entry.
     */
    public AllMatchedGroupsFiles(File file, boolean isChecked, boolean unused) {
        this.file = file;
        this.isChecked = isChecked;
    }

    public File getFile() {
        return file;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
