// Small working replacement for the Google Drive Android API class of the same name: the title a
// new file is created with (the folder on this device keeps no MIME type).
package com.google.android.gms.drive;

public final class MetadataChangeSet {
    final String title;

    private MetadataChangeSet(String title) {
        this.title = title;
    }

    public static final class Builder {
        private String title;

        public Builder setMimeType(String mimeType) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title);
        }
    }
}
