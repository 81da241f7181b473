package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.graphics.Bitmap
import android.os.Environment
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
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DuplicatesRulesTest {
    @Before
    fun resetCollected() {
        FileGetter.allFilesfound.clear()
    }

    @Test
    fun typeComesFromNameWhatsAppPathOrDecodableContent() {
        assertEquals("whatsImages", extensionMatchFromFile("IMG-1.jpg", "/storage/WhatsApp/Media/WhatsApp Images/IMG-1.jpg"))
        assertEquals("image", extensionMatchFromFile("IMG-1.jpg", "/storage/DCIM/IMG-1.jpg"))
        assertEquals("whatsVideo", extensionMatchFromFile("VID-1.mp4", "/storage/WhatsApp/Media/WhatsApp Video/VID-1.mp4"))
        assertEquals("video", extensionMatchFromFile("clip.mp4.jpg", "/storage/DCIM/clip.mp4.jpg"))
        assertEquals("audio", extensionMatchFromFile("song.wav", "/storage/Music/song.wav"))
        assertEquals("document", extensionMatchFromFile("sheet.xlsx", "/storage/Documents/sheet.xlsx"))
        assertEquals("", extensionMatchFromFile("archive.zip", "/storage/Download/archive.zip"))

        val cover = File(Environment.getExternalStorageDirectory(), "cover.dat")
        cover.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals("image", extensionMatchFromFile(cover.name, cover.absolutePath))
    }

    @Test
    fun extensionMatchRefusesUnknownTypesAndFilesAlreadyCollected() {
        val photo = File("/storage/DCIM/photo.jpg")
        assertTrue(extensionMatch(photo.name, false, photo))
        FileGetter.allFilesfound.add(photo)
        assertFalse(extensionMatch(photo.name, false, photo))
        assertFalse(extensionMatch("archive.zip", false, File("/storage/Download/archive.zip")))
    }

    @Test
    fun spaceSavedIsInMbBelowOneGbAndInGbFromIt() {
        assertEquals("1.5 MBs Storage Recovered", DuplicatesUtilsClass().getSpaceSavedMessage(1.5 * 1048576))
        assertEquals("1.0 GB Storage Recovered", DuplicatesUtilsClass().getSpaceSavedMessage(1073741824.0))
    }
}
