/*
 * Streams the file through MD5 in 8 KB reads, so memory use does not grow with file size, and
 * turns the 16-byte digest into 32 hex characters.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lowercase hex MD5 of a file's content; null when reading fails after the file opened.
 */
public class MD5Utils {

    public static String getMd5ByFile(File file) throws FileNotFoundException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x pads each byte to two digits and prints it unsigned: -1 gives ff, 10 gives
                // 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
