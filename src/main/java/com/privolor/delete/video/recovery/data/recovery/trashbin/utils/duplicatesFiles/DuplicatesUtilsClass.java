/*
 * Classifies files by extension and image content, and formats byte counts as megabyte or gigabyte
 * text. extensionMatch filters candidate files by extension and skips any already held in
 * FileGetter.allFilesfound. extensionMatchFromFile assigns a category label and consults
 * getMimeType, so a file whose bytes decode as an image is labelled an image whatever its name.
 * The two clear methods empty the static collections of FileGetter and FilesCollecterLargeFiles,
 * which belong to no instance and so persist until cleared.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.utils.duplicatesFiles;

import android.graphics.BitmapFactory;

import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles.FileGetter;
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.largeFiles.FilesCollecterLargeFiles;

import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Pattern;

public class DuplicatesUtilsClass {

    /**
     * Empties the three static FileGetter collections; because extensionMatch rejects files
     * already in allFilesfound, clearing it lets the same files be accepted again on a later pass.
     */
    public void clearAllFiles() {
        FileGetter.allFilesfound.clear();
        FileGetter.allMapKeys.clear();
        FileGetter.organizedByFolder.clear();
    }

    /**
     * Does the same reset for the static collections of FilesCollecterLargeFiles.
     */
    public void clearAllFilesCollector() {
        FilesCollecterLargeFiles.foundFiles.clear();
        FilesCollecterLargeFiles.hashMapKeys.clear();
        FilesCollecterLargeFiles.organizedByFolder.clear();
    }

    public static String extensionMatchFromFile(String name, String path) {
        // The suffix checks below are case-sensitive, so the name is taken in lower case.
        name = name.toLowerCase();

        // Short-circuit evaluation means getMimeType runs only when the name lacks an image
        // extension or contains .mp4; if it finds an image header, the outer else branches return
        // an image label. For example, "clip.mp4" that does not decode as a bitmap reaches the
        // video checks, while "song.mp3" holding image data becomes "image".
        if (((!name.endsWith(".jpeg") && !name.endsWith(".jpg") && !name.endsWith(".png") && !name.endsWith(".slt") && !name.endsWith(".slm")) || name.contains(".mp4")) && getMimeType(new File(path)).equals("")) {

            // The .mp4 test uses contains, not endsWith, so "a.mp4.bak" also counts as video.
            if (name.contains(".mp4") || name.endsWith(".3gp") || name.endsWith(".wmv")) {

                if (path.contains("/WhatsApp")) {
                    return "whatsVideo";
                } else {
                    return "video";
                }

            } else if (name.endsWith(".mp3") || name.endsWith(".wav")) {
                return "audio";
            } else if (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".pdf") || name.endsWith(".xslm") || name.endsWith(".ppt") || name.endsWith(".pptx") || name.endsWith(".txt") || name.endsWith(".xlsx")) {
                return "document";
            } else {
                // Names with none of the listed extensions and no image header get an empty label.
                return "";
            }
        } else if (path.contains("/WhatsApp")) {
            return "whatsImages";
        } else {
            return "image";
        }
    }

    // True when the file has a supported extension, in any letter case, and has not been
    // collected yet.
    public static boolean extensionMatch(String name, boolean extended, File file) {
        name = name.toLowerCase();

        // The image test comes first but excludes names containing .mp4, so "a.mp4.jpg" falls
        // through to the video branch.
        if ((name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".slt") || name.endsWith(".slm")) && !name.contains(".mp4")) {

            // The case-insensitive regex check can be bypassed by passing extended as true.
            if (Pattern.compile("(.*)((\\.(jpeg||jpg||||png||slt||slm))$)", Pattern.CASE_INSENSITIVE).matcher(name).matches() || extended == true) {
                if (FileGetter.allFilesfound.contains(file)) {
                } else {
                    return true;
                }
            }
        } else if (name.contains(".mp4") || name.endsWith(".3gp") || name.endsWith(".wmv")) {
            // Video names skip the regex step and are only checked against the files already
            // collected; File equality compares path names.
            if (FileGetter.allFilesfound.contains(file)) {
            } else {
                return true;
            }
        } else if (name.endsWith(".mp3") || name.endsWith(".wav")) {
            if (Pattern.compile("(.*)((\\.(mp3||wav))$)", Pattern.CASE_INSENSITIVE).matcher(name).matches() || extended == true) {
                if (FileGetter.allFilesfound.contains(file)) {
                } else {
                    return true;
                }
            }
        } else if (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".pdf") || name.endsWith(".xslm") || name.endsWith(".ppt") || name.endsWith(".pptx") || name.endsWith(".txt") || name.endsWith(".xlsx")) {

            if (Pattern.compile("(.*)((\\.(doc||docx||pdf||xslm||xlsx||ppt||pptx||txt))$)", Pattern.CASE_INSENSITIVE).matcher(name).matches() || extended == true) {

                if (FileGetter.allFilesfound.contains(file)) {
                } else {
                    return true;
                }
            }
        }
        // Unknown extensions, and any file already in allFilesfound, end here with false.
        return false;
    }

    public String getSpaceSavedMessage(double size) {


        // 1073741824 is 2^30 bytes and 1048576 is 2^20, so 1610612736 gives "1.5 GB Storage
        // Recovered" and 524288 gives "0.5 MBs Storage Recovered". String.format uses the default
        // locale, so the decimal separator may be a comma.
        if (size >= 1073741824.0) {
            return String.format("%.1f", (size / 1073741824.0)) + " GB Storage Recovered";
        }
        return String.format("%.1f", (size / 1048576.0)) + " MBs Storage Recovered";
    }



    // Decodes only the image header to read its MIME type; empty when it is not a decodable image.
    public static String getMimeType(File file) {

        try (FileInputStream imageInFile = new FileInputStream(file)) {

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream reads only the header and allocates no
            // pixels, filling outMimeType only when it recognises the format.
            bmOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(imageInFile, null, bmOptions);

            if (bmOptions.outMimeType != null) {
                return bmOptions.outMimeType;
            } else {
                return "";
            }

        } catch (Exception e) {
            // Any failure, such as a missing or unreadable file, is printed and reported as an
            // empty type, the same as a non-image; try-with-resources closes the stream either
            // way.
            e.printStackTrace();
            return "";
        }
    }

    public static String getFileSizeinMB(File file) {

        // Both divisions are on doubles, so 1572864 bytes gives "1.50 MBs"; a nonexistent file has
        // length 0 and gives "0.00 MBs".
        double bytes = file.length();
        double kilobytes = (bytes / 1024);
        double megabytes = (kilobytes / 1024);

        return String.format("%.2f", megabytes) + " MBs";
    }

    public static String getFileSizeinMB(long bytes) {

        // bytes / 1024 is long division, so bytes below a whole kilobyte are dropped before the
        // double conversion. For example, 1536 gives 1.0, not 1.5.
        double kilobytes = (bytes / 1024);
        double megabytes = (kilobytes / 1024);

        return String.format("%.2f", megabytes) + " MBs";
    }
}
