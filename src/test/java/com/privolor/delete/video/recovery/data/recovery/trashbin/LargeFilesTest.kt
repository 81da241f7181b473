/*
 * Exercises the large-files flow. LargeFilesActivity scans external storage, then shows a file
 * count and a button that opens LargeFilesResultActivity. The result screen lists rows largest
 * first, and its Delete button removes the checked files. The scan result is held in the static
 * HandleClass.allFiles. AsyncTask work goes to a paused executor, so the test decides when the
 * scan runs, and then advances the main looper past the screen's finish delay. A last test checks
 * that three task classes judge a bitmap empty in the same way.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbenia.datarecovery.activities.largeFiles.LargeFilesActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.largeFiles.LargeFilesResultActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.extraClasses.duplicates.BackgroundFilesTask
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.ScanForVideosTask
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles.HandleClass
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.largeFiles.ScanLargeAsyncTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LargeFilesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val storage = Environment.getExternalStorageDirectory()

    private fun file(path: String, size: Int) = File(storage, path).apply {
        parentFile!!.mkdirs()
        // Fills the file with 'x' bytes, so its length equals `size`.
        writeBytes(ByteArray(size) { 'x'.code.toByte() })
    }

    /** Runs the scan as MainActivity starts it; returns the scan screen after the 5 s finish delay. */
    private fun scan(): LargeFilesActivity {
        // With a paused executor installed for AsyncTask, background work waits in a queue until
        // runAll is called.
        val executor = PausedExecutorService()
        ShadowPausedAsyncTask.overrideExecutor(executor)
        val scan = Robolectric.buildActivity(LargeFilesActivity::class.java, Intent(context, LargeFilesActivity::class.java)).setup().get()
        // runAll runs the queued scan. The 6 simulated seconds that follow pass the 5 s finish
        // delay and deliver posted results.
        executor.runAll()
        shadowOf(getMainLooper()).idleFor(6, TimeUnit.SECONDS)
        return scan
    }

    private fun rowNames(recycler: RecyclerView): List<String> {
        // Lets pending layout run, so childCount reflects the adapter.
        shadowOf(getMainLooper()).idle()
        return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.file_name).text.toString() }
    }

    @Test
    fun scanListsFilesLargestFirstAndDeletesTheCheckedOne() {
        val song = file("Music/song.mp3", 3000)
        file("report.pdf", 2000)
        file("Documents/notes.txt", 1000)

        val scan = scan()
        assertEquals("3 " + context.getString(R.string.files_found), scan.findViewById<TextView>(R.id.num_files).text.toString())
        val recycler = results(scan)
        // Sizes 3000, 2000 and 1000 bytes give this largest-first order.
        assertEquals(listOf("Name: song.mp3", "Name: report.pdf", "Name: notes.txt"), rowNames(recycler))

        // With nothing checked, Delete only shows a toast and no file is removed.
        assertDeleteOnlyToasts(recycler)
        assertTrue(song.exists())

        // Checks the first row (song.mp3, the largest) before deleting.
        recycler.getChildAt(0).findViewById<CheckBox>(R.id.checkbox).performClick()
        deleteButton(recycler).performClick()
        assertFalse(song.exists())
        // The deleted file's row is gone, and the other rows keep their order.
        assertEquals(listOf("Name: report.pdf", "Name: notes.txt"), rowNames(recycler))
        assertDeleteOnlyToasts(recycler)

        // A selection left behind without deleting does not carry over to a new scan.
        recycler.getChildAt(0).findViewById<CheckBox>(R.id.checkbox).performClick()
        // A fresh scan builds new results: Delete with nothing checked again only shows a toast,
        // and report.pdf survives.
        assertDeleteOnlyToasts(results(scan()))
        assertTrue(File(storage, "report.pdf").exists())
    }

    private fun results(scan: LargeFilesActivity): RecyclerView {
        val showButton = scan.findViewById<Button>(R.id.textViewShowScanning)
        // The button only counts as shown after the scan has finished.
        assertEquals(View.VISIBLE, showButton.visibility)
        showButton.performClick()
        // The recorded intent is replayed into a real result activity, so its extras arrive as the
        // app sends them.
        val next = shadowOf(scan).nextStartedActivity
        assertEquals(LargeFilesResultActivity::class.java.name, next.component!!.className)
        val result = Robolectric.buildActivity(LargeFilesResultActivity::class.java, next).setup().get()
        return result.findViewById(R.id.large_recycler_view)
    }

    private fun deleteButton(recycler: RecyclerView): Button {
        val parent = recycler.parent as ViewGroup
        // The Delete button is found as the view right after the RecyclerView in their shared
        // parent, so it depends on that layout order.
        return parent.getChildAt(parent.indexOfChild(recycler) + 1) as Button
    }

    private fun assertDeleteOnlyToasts(recycler: RecyclerView) {
        // Counts toasts before the click, so exactly one new toast is required.
        val toasts = ShadowToast.shownToastCount()
        deleteButton(recycler).performClick()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        // The new toast must be the toast_three text.
        assertEquals(context.getString(R.string.toast_three), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun onlyThe200LargestFilesAreListed() {
        // File f<i> holds i bytes, giving sizes from 1 to 201.
        for (i in 1..201) file("many/f$i.bin", i)

        scan()
        // Only 200 of the 201 files are kept. Largest first, the list runs from 201 bytes down to
        // 2, so the 1-byte file is dropped.
        assertEquals(200, HandleClass.allFiles.size)
        assertEquals(201L, HandleClass.allFiles.first().file.length())
        assertEquals(2L, HandleClass.allFiles.last().file.length())
    }

    @Test
    fun anImageIsEmptyOnlyWhenItsFourCornersMatch() {
        // A white 4x4 bitmap has four equal corners.
        val plain = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // The copy differs only at the corner (3,3), so a check of the four corners tells the two
        // apart.
        val drawn = plain.copy(Bitmap.Config.ARGB_8888, true).apply { setPixel(3, 3, Color.BLACK) }
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Method references bound to each task, built with empty lists, let one loop apply the
        // same checks to all three.
        val checks = listOf<(Bitmap) -> Boolean>(ScanLargeAsyncTask(ArrayList(), activity, context)::isImageEmpty,
            ScanForVideosTask(ArrayList(), activity, context)::isImageEmpty, BackgroundFilesTask(ArrayList(), activity, context)::isImageEmpty)
        for (isImageEmpty in checks) {
            assertTrue(isImageEmpty(plain))
            assertFalse(isImageEmpty(drawn))
        }
    }
}
