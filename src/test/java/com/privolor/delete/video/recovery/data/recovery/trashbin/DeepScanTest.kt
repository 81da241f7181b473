/*
 * Runs StartFileScanActivity's scan under Robolectric with AsyncTask work held in a paused
 * executor, so the background walk runs only when the test calls runAll. One test checks one find
 * per category and that a category opens only after a delay following the walk. The other checks
 * that recreating the screen before the walk runs still yields a single scan.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.garbenia.datarecovery.deepScan.activities.ShowFilesListActivity
import com.garbenia.datarecovery.deepScan.activities.StartFileScanActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.FilesCollecter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DeepScanTest {
    @Test
    fun scanCountsEachTypeAndUnlocksCategoriesFiveSecondsAfterTheWalk() {
        val root = Environment.getExternalStorageDirectory()
        File(root, "DCIM").mkdirs()
        File(root, "DCIM/photo.png").outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        File(root, "DCIM/clip.mp4").writeBytes(ByteArray(64) { 1 })
        File(root, "Music").mkdirs()
        File(root, "Music/song.mp3").writeBytes(ByteArray(64) { 2 })
        File(root, "Documents").mkdirs()
        File(root, "Documents/paper.pdf").writeBytes("%PDF-1.4".toByteArray())

        val worker = PausedExecutorService()
        // Queued AsyncTask work waits in this executor until runAll.
        ShadowPausedAsyncTask.overrideExecutor(worker)
        val scan = Robolectric.buildActivity(StartFileScanActivity::class.java).setup().get()
        worker.runAll()
        // Delivers what the background work posted to the main thread, such as the count updates.
        shadowOf(Looper.getMainLooper()).idle()

        val counts = listOf(R.id.photosFoundTv, R.id.videosFoundTv, R.id.audeosFoundTv, R.id.docsFoundTv)
            .map { scan.findViewById<TextView>(it)!!.text.toString() }
        // Each label shows its category's count in parentheses.
        assertEquals(listOf("(1)", "(1)", "(1)", "(1)"), counts)

        scan.findViewById<View>(R.id.rl_photos)!!.performClick()
        // Right after the walk the category is still locked, so the click gives a toast and opens
        // no new screen.
        assertEquals(scan.getString(R.string.wait_for_scan), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(scan).nextStartedActivity)

        // Six seconds of looper time lets the delayed unlock run before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS)
        scan.findViewById<View>(R.id.rl_photos)!!.performClick()
        val next = shadowOf(scan).nextStartedActivity
        assertEquals(ShowFilesListActivity::class.java.name, next.component!!.className)
        assertEquals("deepScan", next.getStringExtra("activity"))
        assertEquals("image", next.getStringExtra("showFilesType"))
    }

    @Test
    fun aScreenRecreatedDuringTheScanLeavesOneScanThatFindsEachFileOnce() {
        val root = Environment.getExternalStorageDirectory()
        val photo = File(root, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(root, "song.mp3").writeBytes(ByteArray(64) { 2 })

        val worker = PausedExecutorService()
        ShadowPausedAsyncTask.overrideExecutor(worker)
        val controller = Robolectric.buildActivity(StartFileScanActivity::class.java).setup()
        // Destroys and re-creates the activity while its background work is still queued.
        controller.recreate()
        // Runs everything either instance queued.
        worker.runAll()
        shadowOf(Looper.getMainLooper()).idle()

        // Equality with a one-element list fails if the photo is found twice.
        assertEquals(listOf(photo), FilesCollecter.foundFilesImages)
        // The re-created screen, not the destroyed one, shows the count.
        assertEquals("(1)", controller.get().findViewById<TextView>(R.id.audeosFoundTv)!!.text.toString())
    }
}
