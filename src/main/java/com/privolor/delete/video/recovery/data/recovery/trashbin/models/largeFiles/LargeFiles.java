package com.privolor.delete.video.recovery.data.recovery.trashbin.models.largeFiles;

import java.io.File;

/**
 * One large file in the results list and whether its checkbox is ticked.
 */
public class LargeFiles {
    private File file;
    private boolean isChecked;

    /**
     * The checked flag follows the row's checkbox.
     */
    public LargeFiles(File file, boolean isChecked) {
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
