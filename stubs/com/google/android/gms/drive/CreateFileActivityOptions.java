// Small working replacement for the Google Drive Android API class of the same name: what the
// create-file step creates (initial metadata and contents).
package com.google.android.gms.drive;

public final class CreateFileActivityOptions {
    final MetadataChangeSet metadata;
    final DriveContents contents;

    private CreateFileActivityOptions(MetadataChangeSet metadata, DriveContents contents) {
        this.metadata = metadata;
        this.contents = contents;
    }

    public static final class Builder {
        private MetadataChangeSet metadata;
        private DriveContents contents;

        public Builder setInitialMetadata(MetadataChangeSet metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setInitialDriveContents(DriveContents contents) {
            this.contents = contents;
            return this;
        }

        public CreateFileActivityOptions build() {
            return new CreateFileActivityOptions(metadata, contents);
        }
    }
}
