/*
 * Checks the duplicate finder's per-file rules under Robolectric. It covers how a name and path
 * map to a type label, when extensionMatch refuses a file, whether content comparison releases its
 * file handles, and how freed space is worded. extensionMatch consults the shared static
 * FileGetter.allFilesfound list, so that list is emptied before every test. Otherwise a file added
 * in one test would be refused in the next.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import com.privolor.delete.video.recovery.data.recovery.trashbin.extraClasses.duplicates.BackgroundFilesTask
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles.FileGetter
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.duplicatesFiles.DuplicatesUtilsClass
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.duplicatesFiles.DuplicatesUtilsClass.extensionMatch
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.duplicatesFiles.DuplicatesUtilsClass.extensionMatchFromFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DuplicatesRulesTest {
    @Before
    fun resetCollected() {
        FileGetter.allFilesfound.clear()
    }

    @Test
    fun typeComesFromNameWhatsAppPathOrDecodableContent() {
        // A "WhatsApp Images" folder in the path turns the label into "whatsImages"; the same name
        // under DCIM stays "image".
        assertEquals("whatsImages", extensionMatchFromFile("IMG-1.jpg", "/storage/WhatsApp/Media/WhatsApp Images/IMG-1.jpg"))
        assertEquals("image", extensionMatchFromFile("IMG-1.jpg", "/storage/DCIM/IMG-1.jpg"))
        assertEquals("whatsVideo", extensionMatchFromFile("VID-1.mp4", "/storage/WhatsApp/Media/WhatsApp Video/VID-1.mp4"))
        // "clip.mp4.jpg" is expected to be "video", so the ".mp4" earlier in the name wins over
        // the final ".jpg".
        assertEquals("video", extensionMatchFromFile("clip.mp4.jpg", "/storage/DCIM/clip.mp4.jpg"))
        assertEquals("audio", extensionMatchFromFile("song.wav", "/storage/Music/song.wav"))
        assertEquals("document", extensionMatchFromFile("sheet.xlsx", "/storage/Documents/sheet.xlsx"))
        // An extension outside every known group gives an empty label.
        assertEquals("", extensionMatchFromFile("archive.zip", "/storage/Download/archive.zip"))

        // "cover.dat" has no known extension, so the "image" result below can only come from
        // decoding its content.
        val cover = File(Environment.getExternalStorageDirectory(), "cover.dat")
        // A 4x4 bitmap compressed to PNG gives real image bytes. `use` closes the stream, so the
        // file is complete before it is read.
        cover.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals("image", extensionMatchFromFile(cover.name, cover.absolutePath))
    }

    @Test
    fun extensionMatchRefusesUnknownTypesAndFilesAlreadyCollected() {
        val photo = File("/storage/DCIM/photo.jpg")
        // The same File is accepted while it is absent from allFilesfound and refused once it has
        // been added, so a file is collected at most once.
        assertTrue(extensionMatch(photo.name, false, photo))
        FileGetter.allFilesfound.add(photo)
        assertFalse(extensionMatch(photo.name, false, photo))
        // An unknown type is refused even though it was never collected.
        assertFalse(extensionMatch("archive.zip", false, File("/storage/Download/archive.zip")))
    }

    @Test
    fun contentComparisonClosesBothFiles() {
        val one = File(Environment.getExternalStorageDirectory(), "one.txt").apply { writeText("one\n") }
        val two = File(Environment.getExternalStorageDirectory(), "two.txt").apply { writeText("two\n") }
        val task = BackgroundFilesTask(ArrayList(), Robolectric.buildActivity(Activity::class.java).get(), RuntimeEnvironment.getApplication())
        // Counts this process's open descriptors by listing /proc/self/fd, which exists only on
        // Linux-like hosts.
        val openFiles = { File("/proc/self/fd").list()!!.size }
        val before = openFiles()
        // The two files differ, so every call returns false. Fifty calls that each leaked two
        // streams would add about 100 descriptors, far above the slack of 20 left for unrelated
        // ones.
        repeat(50) { assertFalse(task.checkThroughStream(one, two)) }
        assertTrue(openFiles() < before + 20)
    }

    @Test
    fun spaceSavedIsInMbBelowOneGbAndInGbFromIt() {
        // 1.5 × 1048576 bytes is 1.5 MB, printed with one decimal and the "MBs" wording.
        // 1073741824 bytes (1024³) reaches the GB wording and prints "1.0 GB".
        assertEquals("1.5 MBs Storage Recovered", DuplicatesUtilsClass().getSpaceSavedMessage(1.5 * 1048576))
        assertEquals("1.0 GB Storage Recovered", DuplicatesUtilsClass().getSpaceSavedMessage(1073741824.0))
    }
}
