// Small working replacement for the Google Drive Android API class of the same name: the title and
// MIME type a new file is created with.
package com.google.android.gms.drive;

public final class MetadataChangeSet {
    private final String title;
    private final String mimeType;

    private MetadataChangeSet(String title, String mimeType) {
        this.title = title;
        this.mimeType = mimeType;
    }

    String getTitle() {
        return title;
    }

    String getMimeType() {
        return mimeType;
    }

    public static final class Builder {
        private String title;
        private String mimeType;

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title, mimeType);
        }
    }
}
