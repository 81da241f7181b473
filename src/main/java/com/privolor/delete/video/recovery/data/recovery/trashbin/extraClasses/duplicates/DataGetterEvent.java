/*
 * Bundles the groups of matched duplicate files with counts of photos, videos, audio, documents
 * and two more counts named for WhatsApp photos and videos. The constructor only copies each
 * argument into a public field and checks nothing, so the list may be null.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.extraClasses.duplicates;

import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.AllMatchedGroup;

import java.util.ArrayList;

public class DataGetterEvent {
    public ArrayList<AllMatchedGroup> groups;
    public int photoCount, videoCount, audioCount, documentCount;
    public int whatsappPhotoCount, whatsappVideoCount;

    public DataGetterEvent(ArrayList<AllMatchedGroup> groups,
                           int photoCount, int videoCount, int audioCount, int documentCount,
                           int whatsappPhotoCount, int whatsappVideoCount) {
        this.groups = groups;
        this.photoCount = photoCount;
        this.videoCount = videoCount;
        this.audioCount = audioCount;
        this.documentCount = documentCount;
        this.whatsappPhotoCount = whatsappPhotoCount;
        this.whatsappVideoCount = whatsappVideoCount;
    }
}
