package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.graphics.Bitmap
import android.os.Environment
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.FilesCollecter
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UtilsRulesTest {
    @Test
    fun trashBinHiddenNamesRoundTripAndMarkBackups() {
        assertEquals("_slash_sdcard_slash_DCIM_slash_photo_esh_jpg", Utils.replaceWithHiddenExtensions("/sdcard/DCIM/photo.jpg"))
        for (path in listOf("/sdcard/DCIM/photo.jpg", "/sdcard/Documents/cv.docx")) {
            val hidden = Utils.replaceWithHiddenExtensions(path)
            assertFalse(hidden, hidden.contains('/') || hidden.contains('.'))
            assertEquals(path, Utils.replaceWithOriginalExtensions(hidden))
            assertTrue(Utils.isRecovery(File("/sdcard/.fileRecovery", hidden)))
            assertFalse(Utils.isRecovery(File(path)))
        }
    }

    @Test
    fun onlyKeptTypesAreBackedUp() {
        for (ext in listOf("jpg", "jpeg", "png", "pdf", "doc", "docx", "ppt", "pptx", "mp4", "wmv", "mp3", "wav", "apk"))
            assertTrue(ext, Utils().isExtensionMatches("/sdcard/file.$ext"))
        assertFalse(Utils().isExtensionMatches("/sdcard/notes.txt"))
        assertFalse(Utils().isExtensionMatches("/sdcard/photo.jpg.part"))
    }

    @Test
    fun typeComesFromTheNameOrFromDecodableContent() {
        val types = mapOf("a.jpg" to "image", "a.png" to "image", "a.mp4" to "video", "clip.mp4.jpg" to "video",
            "a.mp3" to "audio", "a.wav" to "audio", "a.pdf" to "document", "a.docx" to "document", "a.zip" to "")
        for ((name, type) in types) assertEquals(name, type, Utils.extensionMatchFromFile(File("/sdcard/nothing-here", name)))

        val png = File(Environment.getExternalStorageDirectory(), "picture.bin")
        png.outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals("image", Utils.extensionMatchFromFile(png))
    }

    @Test
    fun imageChecksCloseTheFilesTheyRead() {
        val notes = File(Environment.getExternalStorageDirectory(), "notes.bin").apply { writeText("not an image") }
        val openFiles = { File("/proc/self/fd").list()!!.size }
        val before = openFiles()
        repeat(50) { Utils.isPhoto(notes.name, notes.absolutePath); Utils.getmimetype(notes) }
        assertTrue(openFiles() < before + 20)
    }

    @Test
    fun deepScanTakesEachKeptTypeOnce() {
        FilesCollecter.foundFiles.clear()
        for (name in listOf("photo.jpg", "clip.mp4", "song.mp3", "paper.pdf"))
            assertTrue(name, Utils.extensionMatch(name, false, File("/sdcard", name)))
        assertFalse(Utils.extensionMatch("anim.gif", true, File("/sdcard/anim.gif")))

        val seen = File("/sdcard/photo.jpg")
        FilesCollecter.foundFiles.add(seen)
        assertFalse(Utils.extensionMatch("photo.jpg", false, seen))
        FilesCollecter.foundFiles.clear()
    }
}
