/*
 * Runs the real duplicate scan over files written to Robolectric's external storage. The scan
 * helper holds AsyncTask work in a paused executor, runs it, then polls the main looper until
 * ScanningActivity starts its next screen. Destroying the scanner afterwards unregisters it from
 * EventBus. One test follows a group from the results screen through select-all and delete; the
 * other writes near-miss files to show which pairs do not group.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.duplicateFiles.DuplicateFoundListActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.duplicateFiles.DuplicatesResultsActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.duplicateFiles.ScanningActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.duplicatesFiles.DuplicatesUtilsClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DuplicateFilesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val storage = Environment.getExternalStorageDirectory()

    @Before
    fun resetLastScan() {
        ScanningActivity.matchedFilesGroup = ArrayList()
    }

    private fun file(path: String, bytes: ByteArray) = File(storage, path).apply {
        parentFile!!.mkdirs()
        writeBytes(bytes)
    }

    /**
     * Encoded PNG bytes; writing the same array twice gives two files with identical content.
     */
    private fun png(): ByteArray {
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLUE)
        bitmap.setPixel(3, 4, Color.RED)
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes)
        return bytes.toByteArray()
    }

    /** Starts the scan as MainActivity does and returns the intent it starts when its DataGetterEvent arrives. */
    private fun scan(): Intent {
        val executor = PausedExecutorService()
        ShadowPausedAsyncTask.overrideExecutor(executor)
        val controller = Robolectric.buildActivity(ScanningActivity::class.java, Intent(context, ScanningActivity::class.java)).setup()
        executor.runAll()
        // Up to 400 rounds of 50 ms, about 20 seconds, for the result event to reach the main
        // looper.
        repeat(400) {
            shadowOf(getMainLooper()).idle()
            val next = shadowOf(controller.get()).nextStartedActivity
            if (next != null) {
                // Destroying unregisters the scanner, so a later test's scan event cannot reach
                // it.
                controller.destroy()
                return next
            }
            Thread.sleep(50)
        }
        throw AssertionError("the scan never opened the results")
    }

    @Test
    fun scanGroupsDuplicatesAndDeletesAllCopiesButOne() {
        val image = png()
        val photo = file("Pictures/photo.png", image)
        val photoCopy = file("Download/photo copy.png", image)
        val notes = file("Documents/notes.txt", "meeting notes\nsecond line\n".toByteArray())
        val notesCopy = file("Download/notes(1).txt", notes.readBytes())

        val next = scan()
        assertEquals(DuplicatesResultsActivity::class.java.name, next.component!!.className)
        val results = Robolectric.buildActivity(DuplicatesResultsActivity::class.java, next).setup().get()
        // The image pair plus the text pair make two groups, and no video files were written.
        assertEquals("2 Duplicate Groups Found", results.findViewById<TextView>(R.id.num_files).text.toString())
        assertEquals("1 Image Duplicate Groups", results.findViewById<TextView>(R.id.tv_photos_found).text.toString())
        assertEquals("1 Document Duplicate Groups", results.findViewById<TextView>(R.id.tv_doc_found).text.toString())
        assertEquals("0 Video Duplicate Groups", results.findViewById<TextView>(R.id.tv_videos_found).text.toString())

        (results.findViewById<View>(R.id.tv_videos_found).parent as View).performClick()
        assertEquals("No duplicate files found for this category", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(results).nextStartedActivity)

        (results.findViewById<View>(R.id.tv_photos_found).parent as View).performClick()
        val listIntent = shadowOf(results).nextStartedActivity
        assertEquals(DuplicateFoundListActivity::class.java.name, listIntent.component!!.className)
        val list = Robolectric.buildActivity(DuplicateFoundListActivity::class.java, listIntent).setup().get()
        val groups = list.findViewById<RecyclerView>(R.id.duplicates_recycler_view).adapter!!
        assertEquals(1, groups.itemCount)

        // Select-all ticks every file after the first of the one group, here the second copy.
        list.findViewById<View>(R.id.btn_select_all_duplicates).performClick()
        list.findViewById<View>(R.id.btn_delete_selected).performClick()
        // Only checks that one copy survives, not which one.
        assertEquals(1, listOf(photo, photoCopy).count { it.exists() })
        // The notes pair is in the document category, so deleting from the image list leaves it.
        assertTrue(notes.exists() && notesCopy.exists())
        // One image's worth of bytes was freed.
        assertEquals(DuplicatesUtilsClass().getSpaceSavedMessage(image.size.toDouble()), ShadowToast.getTextOfLatestToast())
        // The group is down to one file, so it is dropped and the list is empty.
        assertEquals(0, groups.itemCount)
    }

    @Test
    fun onlySameSizeContentAndExtensionMakeAGroupAndTheLastGroupIsKept() {
        // a and b are both 6 bytes with the same extension but different content.
        file("a.txt", "alpha\n".toByteArray())
        file("b.txt", "bravo\n".toByteArray())
        // Same 15-byte content, but one is .doc and the other .pdf.
        file("report.doc", "charlie report\n".toByteArray())
        file("report.pdf", "charlie report\n".toByteArray())
        val x = file("x.txt", "z\n".toByteArray())
        val y = file("y.txt", "z\n".toByteArray())
        // the shorter file's lines begin the longer one, and each has a same-size partner
        file("Notes/short.txt", "same line of text\n".toByteArray())
        // short.txt and short.xlsx are both 18 bytes; long.txt and long.doc are both 23.
        file("Notes/short.xlsx", ByteArray(18) { 'q'.code.toByte() })
        file("Notes/long.txt", "same line of text\nmore\n".toByteArray())
        file("Notes/long.doc", ByteArray(23) { 'w'.code.toByte() })
        // ten equal lines, then different ones
        file("Logs/first.txt", ("line\n".repeat(10) + "A\n").toByteArray())
        // Both 52 bytes and equal in their first ten lines.
        file("Logs/second.txt", ("line\n".repeat(10) + "B\n").toByteArray())
        // The upper-case .PDF pair still counts as a document, as the type check below shows.
        val pdf = file("SCAN1.PDF", "scan body\n".toByteArray())
        val pdfCopy = file("SCAN2.PDF", "scan body\n".toByteArray())

        scan()
        val groups = ScanningActivity.matchedFilesGroup
        // Groups compare as sets, so file order inside a group is free, but the PDF pair must come
        // first.
        assertEquals(listOf(setOf(pdf, pdfCopy), setOf(x, y)), groups.map { group -> group.files.map { it.file }.toSet() })
        assertEquals(listOf("document", "document"), groups.map { it.type })
    }
}
