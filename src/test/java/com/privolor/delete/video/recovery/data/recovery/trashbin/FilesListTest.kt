/*
 * Drives ShowFilesListActivity end to end. Each test opens the screen with intent extras: either a
 * deep-scan category whose files come from FilesCollecter lists, or an explicit "files" list. It
 * then waits for RecyclerView rows, taps a row, presses buttons found by their label and checks
 * the disk afterwards. The screen keeps its list in the static ShowFilesListActivity.files, and
 * the tapped row in ShowFilesListAdapter.fileClicked, so the shared lists are reset before each
 * test. Rows and sort results can appear after the triggering call returns, so the helpers poll
 * the main looper with a time limit before any assert.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbenia.datarecovery.deepScan.activities.ShowFilesListActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.adapters.deepScan.ShowFilesListAdapter
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.FilesCollecter
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FilesListTest {
    /**
     * A getter, so the storage directory is looked up each time it is used rather than once when
     * the test instance is built.
     */
    private val root get() = Environment.getExternalStorageDirectory()

    @Before
    fun resetSharedLists() {
        ShowFilesListActivity.files = ArrayList()
        FilesCollecter.foundFilesDocuments = ArrayList()
        FilesCollecter.foundFilesAudios = ArrayList()
    }

    @Test
    fun listsTheChosenTypeAndRestoreCopiesAFileToRestoredVideos() {
        // Four known bytes let the restored copy be compared byte for byte.
        val report = File(root, "Documents/report.pdf").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3, 4)) }
        FilesCollecter.foundFilesDocuments = arrayListOf(report)
        val list = open("activity" to "deepScan", "showFilesType" to "document")

        val row = waitForRows(list).single()
        assertEquals("report.pdf", row.findViewById<TextView>(R.id.fileNameTv).text.toString())
        // The tap records the file in the adapter's static fileClicked; the Restore button then
        // acts on that file.
        row.performClick()
        assertEquals(report, ShowFilesListAdapter.fileClicked)
        button(list, R.string.restore).performClick()
        // Runs main-looper work posted by the restore before the disk is checked.
        idle()

        // A deep-scan restore copies: the bytes appear under RestoredVideos with the same name.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), File(root, "RestoredVideos/report.pdf").readBytes())
        // The source file is left in place.
        assertTrue(report.exists())
        // The restored file is removed from the shared list.
        assertFalse(ShowFilesListActivity.files.contains(report))
    }

    @Test
    fun anEmptyCategoryClosesWithAToast() {
        val list = open("activity" to "deepScan", "showFilesType" to "audio")
        // Polls until the screen is finishing and a toast exists, giving up after 5 s; the asserts
        // below then show which part failed.
        waitUntil { list.isFinishing && ShadowToast.getTextOfLatestToast() != null }
        assertTrue(list.isFinishing)
        assertEquals("No files found for this category", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deletedFilesShowTheirOriginalNamesAndRestoreMovesTheBackupBack() {
        val original = File(root, "DCIM/holiday.jpg").apply { parentFile!!.mkdirs() }
        // The backup sits in a bin folder under the name Utils.replaceWithHiddenExtensions derives
        // from the original absolute path. The list shows "holiday.jpg" and restores to that path,
        // so both come from the encoded name.
        val backup = File(root, "bin/" + Utils.replaceWithHiddenExtensions(original.absolutePath))
        backup.parentFile!!.mkdirs()
        backup.writeBytes(byteArrayOf(9, 8, 7))
        // A backup-folder file without that encoding is shown under its own name.
        val plain = File(root, "bin/notes.pdf").apply { writeBytes(byteArrayOf(1)) }
        val list = open("files" to arrayListOf(backup, plain))

        val rows = waitForRows(list)
        // Rows follow the order of the "files" extra.
        assertEquals(listOf("holiday.jpg", "notes.pdf"), rows.map { it.findViewById<TextView>(R.id.fileNameTv).text.toString() })
        rows[0].performClick()
        assertEquals(backup, ShowFilesListAdapter.fileClicked)
        button(list, R.string.restore).performClick()
        idle()

        // Restoring a backup moves it: the backup is gone and its bytes are back at the original
        // path.
        assertFalse(backup.exists())
        assertArrayEquals(byteArrayOf(9, 8, 7), original.readBytes())
    }

    @Test
    fun aRestoreThatFailsSaysSoAndKeepsTheFileListed() {
        // the backup's original folder is gone, and a file stands where RestoredVideos would be
        val backup = File(root, "bin/" + Utils.replaceWithHiddenExtensions(File(root, "gone/holiday.jpg").absolutePath))
        backup.parentFile!!.mkdirs()
        backup.writeBytes(byteArrayOf(9, 8, 7))
        // A plain file named RestoredVideos stands where the copy target folder would have to be
        // created.
        File(root, "RestoredVideos").writeText("not a folder")
        val report = File(root, "report.pdf").apply { writeBytes(byteArrayOf(1)) }
        FilesCollecter.foundFilesDocuments = arrayListOf(report)

        // The same failure is checked on both kinds of screen: a backup list given by the "files"
        // extra and a deep-scan document category.
        val screens = listOf(backup to arrayOf<Pair<String, java.io.Serializable>>("files" to arrayListOf(backup)),
            report to arrayOf<Pair<String, java.io.Serializable>>("activity" to "deepScan", "showFilesType" to "document"))
        for ((file, extras) in screens) {
            val list = open(*extras)
            waitForRows(list).single().performClick()
            button(list, R.string.restore).performClick()
            idle()
            assertEquals(list.getString(R.string.went_wrong), ShadowToast.getTextOfLatestToast())
            // After a failed restore, the file still exists and stays in the shared list.
            assertTrue(file.exists() && ShowFilesListActivity.files.contains(file))
        }
    }

    @Test
    fun filterSheetSortsByDateOrSizeAndClearDropsTheChoice() {
        // size order (b, c, a) differs from date order (c, a, b) and from both reversed
        FilesCollecter.foundFilesDocuments = arrayListOf(doc("a", 30, 2_000_000L), doc("b", 10, 3_000_000L), doc("c", 20, 1_000_000L))
        val list = open("activity" to "deepScan", "showFilesType" to "document")
        waitForRows(list)

        // Each option is tapped and applied in turn, so every pass starts from the previous pass's
        // order.
        val sorts = listOf(
            R.id.textViewDateAscending to "c a b",
            R.id.textViewDateDescending to "b a c",
            R.id.textViewSizeAscending to "b c a",
            R.id.textViewSizeDecending to "a c b",
        )
        for ((option, expected) in sorts) {
            list.findViewById<View>(option)!!.performClick()
            button(list, R.string.apply).performClick()
            // Polls until the expected order appears, because sorting can finish after the Apply
            // tap returns.
            waitUntil { order() == expected }
            assertEquals(expected, order())
        }

        // Choosing date ascending, then Clear, then Apply must leave the last applied order ("a c
        // b", size descending).
        list.findViewById<View>(R.id.textViewDateAscending)!!.performClick()
        button(list, R.string.clear).performClick()
        button(list, R.string.apply).performClick()
        // The real sleep gives a sort thread time to run, so an unwanted reorder would show in the
        // assert.
        Thread.sleep(300)
        idle()
        assertEquals("a c b", order())
    }

    // a copy, since the sort thread may still be rearranging the list
    private fun order() = ShowFilesListActivity.files.toTypedArray().joinToString(" ") { it.nameWithoutExtension }

    /**
     * Writes `size` zero bytes, then sets the modification time, so date order does not depend on
     * the order the files were written.
     */
    private fun doc(name: String, size: Int, modified: Long) =
        File(root, "Documents/$name.pdf").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)); setLastModified(modified) }

    private fun open(vararg extras: Pair<String, java.io.Serializable>): ShowFilesListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ShowFilesListActivity::class.java)
        for ((key, value) in extras) intent.putExtra(key, value)
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test uses them.
        return Robolectric.buildActivity(ShowFilesListActivity::class.java, intent).setup().get()
    }

    private fun waitForRows(list: ShowFilesListActivity): List<View> {
        val recycler = list.findViewById<RecyclerView>(R.id.deletedFilesRecyclerView)!!
        // Waits until the number of laid-out children equals the adapter's item count, so the
        // returned rows cover the whole list.
        waitUntil { recycler.childCount > 0 && recycler.childCount == recycler.adapter?.itemCount }
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun button(list: ShowFilesListActivity, text: Int): Button =
        list.window.decorView.touchables.filterIsInstance<Button>().single { it.text.toString() == list.getString(text) }

    /**
     * Runs every task already due on Robolectric's paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(done: () -> Boolean) {
        // Gives up after 5 s of real time without failing; callers assert afterwards.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass advances the main looper's clock 20 ms so delayed posts run. The real 10
            // ms sleep lets background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }
}
