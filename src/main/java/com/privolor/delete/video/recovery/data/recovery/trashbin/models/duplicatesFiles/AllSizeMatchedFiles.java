package com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles;

import java.io.File;

/**
 * A file of a same-size group with its extension. Size and name are not kept.
 */
public class AllSizeMatchedFiles {
    private String extension;
    private File file;

    /**
     * Only extension and file are kept; read size and name from the file again.
     */
    public AllSizeMatchedFiles(String extension, long size, String name, File file) {
        this.extension = extension;
        this.file = file;
    }

    public String getExtension() {
        return extension;
    }

    public File getFile() {
        return file;
    }
}
