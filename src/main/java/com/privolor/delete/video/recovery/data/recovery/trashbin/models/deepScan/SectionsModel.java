package com.privolor.delete.video.recovery.data.recovery.trashbin.models.deepScan;

/**
 * Element type of FilesCollecter.organizedByDate.
 */
public class SectionsModel {
}
