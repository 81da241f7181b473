/*
 * Tests ScanActivity as a cache cleaner. Opening it must empty the app cache, store an expiry two
 * hours ahead as "ExpiredDateJunk" in the prefs2 preferences, and finish. A second opening before
 * that expiry only shows the device-good message and leaves new cache files alone. The static
 * deleteDir is also checked on nested folders, null and missing paths. Robolectric's paused main
 * looper is advanced by fixed simulated times to pass the screen's delays.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.TextView
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.deepScan.ScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class JunkCleanerTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Creates any missing folders first, so names such as "thumbs/old.tmp" land in a subfolder of
     * the cache.
     */
    private fun cacheFile(name: String) = File(context.cacheDir, name).apply {
        parentFile!!.mkdirs()
        writeText("junk")
    }

    private fun open() = Robolectric.buildActivity(ScanActivity::class.java, Intent(context, ScanActivity::class.java)).setup().get()

    @Test
    fun cleanerEmptiesTheCacheRecordsATwoHourExpiryAndCloses() {
        val junk = cacheFile("thumbs/old.tmp")

        val scan = open()
        // Eight simulated seconds cover the screen's delays up to its finish.
        shadowOf(getMainLooper()).idleFor(8, TimeUnit.SECONDS)

        assertFalse(junk.exists())
        assertTrue(scan.isFinishing)
        val expiry = context.getSharedPreferences(context.getString(R.string.prefs2), Context.MODE_PRIVATE).getLong("ExpiredDateJunk", -1)
        // Expiry minus now should equal two hours, within 5 s to allow for time spent running the
        // test.
        assertEquals(TimeUnit.HOURS.toMillis(2).toDouble(), (expiry - System.currentTimeMillis()).toDouble(), 5000.0)
    }

    @Test
    fun openedAgainWithinTheWindowItOnlySaysTheDeviceIsGoodAndCloses() {
        open()
        shadowOf(getMainLooper()).idleFor(8, TimeUnit.SECONDS)
        // Created after the first clean, so its survival shows the second opening did not clean.
        val fresh = cacheFile("new.tmp")

        val again = open()
        assertEquals(context.getString(R.string.device_good), again.findViewById<TextView>(R.id.textView_Junk).text.toString())
        // Four simulated seconds are enough for the short path to finish.
        shadowOf(getMainLooper()).idleFor(4, TimeUnit.SECONDS)
        assertTrue(again.isFinishing)
        assertTrue(fresh.exists())
    }

    @Test
    fun deleteDirRemovesNestedFoldersDepthFirstAndRefusesNullOrMissingPaths() {
        val root = File(context.filesDir, "junk")
        File(root, "a/b").mkdirs()
        File(root, "a/b/deep.tmp").writeText("deep")
        File(root, "top.tmp").writeText("top")

        // deleteDir must remove a nested tree, including files at several depths, and report true.
        assertTrue(ScanActivity.deleteDir(root))
        assertFalse(root.exists())
        // null and a path that does not exist both give false.
        assertFalse(ScanActivity.deleteDir(null))
        assertFalse(ScanActivity.deleteDir(File(root, "missing")))
    }
}
