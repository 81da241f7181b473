/*
 * Covers the trash-bin protection. FileRecoveryRecursive is started with the external storage path
 * and an action. It records new files in inputStreamHashMap and, when a watched picture is
 * deleted, writes its bytes into Constants.RECOVERY_DIR under the name
 * Utils.replaceWithHiddenExtensions gives. It also posts a notification, and ACTION_RECOVER puts
 * the file back. MainActivity starts the foreground BackgroundService, which in turn starts the
 * observe action. Watching runs off the test thread, so the tests poll with real sleeps.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.MainActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.deepScan.BackgroundService
import com.privolor.delete.video.recovery.data.recovery.trashbin.deepScan.FileRecoveryRecursive
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.Constants
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TrashBinTest {
    private fun waitFor(condition: () -> Boolean) {
        // Polls real time for up to 10 s, then asserts, so a timeout fails the test.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(condition())
    }

    /**
     * startCommand(0, 1) delivers the intent with flags 0 and start id 1.
     */
    private fun startRecursive(action: String) = Robolectric.buildService(
        FileRecoveryRecursive::class.java,
        Intent(action).putExtra(FileRecoveryRecursive.EXTRA_PATH, Environment.getExternalStorageDirectory().absolutePath)
    ).create().startCommand(0, 1)

    @Test
    fun deletedPictureIsBackedUpUnderItsHiddenNameAndRecovered() {
        val folder = File(Environment.getExternalStorageDirectory(), "DCIM").apply { mkdirs() }
        startRecursive(FileRecoveryRecursive.ACTION_OBSERVE)
        // Half a second of real time for watching to begin before files are created.
        Thread.sleep(500)
        val picture = File(folder, "holiday.jpg")
        val notes = File(folder, "notes.txt")
        picture.writeBytes(byteArrayOf(1, 2, 3, 4, 5))
        // A text file is created alongside the picture, so the test shows which files get backed
        // up.
        notes.writeText("not kept")
        // The deletes wait until the service has recorded the picture, or there would be nothing
        // to copy.
        waitFor { FileRecoveryRecursive.inputStreamHashMap.containsKey(picture.absolutePath) }
        picture.delete()
        notes.delete()

        val backup = File(Constants.RECOVERY_DIR, Utils.replaceWithHiddenExtensions(picture.absolutePath))
        // Waits for all 5 bytes; the extra 300 ms lets a late write or a second backup show up.
        waitFor { backup.length() == 5L }
        Thread.sleep(300)
        assertArrayEquals(byteArrayOf(1, 2, 3, 4, 5), backup.readBytes())
        // The recovery folder must hold exactly one entry, so notes.txt was not kept.
        assertEquals(listOf(backup.name), File(Constants.RECOVERY_DIR).list()!!.toList())
        val manager = context().getSystemService(NotificationManager::class.java)
        // single() also requires that exactly one notification was posted.
        assertEquals("A newly deleted file was successfully backed up!",
            shadowOf(shadowOf(manager).allNotifications.single()).contentText)

        startRecursive(FileRecoveryRecursive.ACTION_RECOVER)
        // Recovery writes the bytes back to the original path and removes the backup.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4, 5), picture.readBytes())
        assertFalse(backup.exists())
    }

    @Test
    fun homeScreenStartsTheForegroundProtection() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Creating the home screen must have started BackgroundService. The recorded intent is
        // replayed into a real service.
        val started = shadowOf(home.application).nextStartedService
        assertEquals(BackgroundService::class.java.name, started.component!!.className)

        val controller = Robolectric.buildService(BackgroundService::class.java, started).create().startCommand(0, 1)
        val service = controller.get()
        assertEquals("Protecting Photos", shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)

        // Two simulated seconds later, the service must have started the observe action.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        val observe = shadowOf(home.application).nextStartedService
        assertEquals(FileRecoveryRecursive.ACTION_OBSERVE, observe.action)
        // Resolving the intent through the package manager shows that it reaches
        // FileRecoveryRecursive.
        val resolved = home.packageManager.resolveService(observe, 0)!!.serviceInfo
        assertEquals(FileRecoveryRecursive::class.java.name, resolved.name)

        controller.destroy()
        // Drains start intents recorded so far, so only starts after destroy can be seen.
        while (shadowOf(home.application).nextStartedService != null) continue
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS)
        // After destroy, no further start may happen within four simulated seconds.
        assertNull(shadowOf(home.application).nextStartedService)
    }

    @Test
    fun aStartCommandAfterManySavedStreamsStillLetsNewFilesBeWatched() {
        val folder = File(Environment.getExternalStorageDirectory(), "DCIM").apply { mkdirs() }
        // Sets the static stream counter high before starting. The picture created below must
        // still be recorded by the service.
        FileRecoveryRecursive.instream_count = 900
        startRecursive(FileRecoveryRecursive.ACTION_OBSERVE)
        Thread.sleep(500)
        val picture = File(folder, "party.jpg").apply { writeBytes(byteArrayOf(1)) }
        waitFor { FileRecoveryRecursive.inputStreamHashMap.containsKey(picture.absolutePath) }
    }

    private fun context(): Context = org.robolectric.RuntimeEnvironment.getApplication()
}
