/*
 * Follows the backup flow end to end. A seeded photo becomes the file to upload, and the sign-in
 * screen's result is fed back to the backup screen. The test then checks the upload request, the
 * stored copy, the hand-off to the progress screen and that screen's go-back button.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.widget.Button
import com.garbenia.datarecovery.deepScan.activities.BackupToDriveActivity
import com.garbenia.datarecovery.deepScan.activities.ShowBackupProgressActivity
import com.google.android.gms.auth.api.signin.SignInActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.Constants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    @Test
    fun signedInBackupStoresTheFileInDriveAndShowsTheProgressScreen() {
        // Fixed bytes, compared byte for byte with the stored copy later.
        val bytes = byteArrayOf(-1, -40, -1, -32, 1, 2, 3)
        val photo = File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg")
        photo.parentFile!!.mkdirs()
        photo.writeBytes(bytes)
        // Set before the backup screen is built, so it is in place when the flow starts.
        Constants.FILE_TO_UPLOAD = photo

        val backup = Robolectric.buildActivity(BackupToDriveActivity::class.java).setup().get()
        val signIn = shadowOf(backup).nextStartedActivityForResult
        assertEquals(SignInActivity::class.java.name, signIn.intent.component!!.className)
        val signInScreen = Robolectric.buildActivity(SignInActivity::class.java, signIn.intent).setup().get()
        // Hands the sign-in screen's result code and data to the backup screen as its activity
        // result.
        shadowOf(backup).receiveResult(signIn.intent, shadowOf(signInScreen).resultCode, shadowOf(signInScreen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        // Request code 2 is the one answered below to finish the upload step.
        assertEquals(2, shadowOf(backup).lastIntentSenderRequest.requestCode)
        // single() fails unless exactly one file is there, and it must carry the source's name and
        // bytes.
        val stored = File(backup.filesDir, "drive").listFiles()!!.single()
        assertEquals("photo.jpg", stored.name)
        assertArrayEquals(bytes, stored.readBytes())

        shadowOf(backup).callOnActivityResult(2, Activity.RESULT_OK, null)
        val next = shadowOf(backup).nextStartedActivity
        assertEquals(ShowBackupProgressActivity::class.java.name, next.component!!.className)
        // The backup screen closes itself once it hands over to the progress screen.
        assertTrue(backup.isFinishing)
        val progress = Robolectric.buildActivity(ShowBackupProgressActivity::class.java, next).setup().get()
        // single fails unless exactly one touchable Button carries the go_back text.
        progress.window.decorView.touchables.filterIsInstance<Button>().single { it.text.toString() == progress.getString(R.string.go_back) }.performClick()
        assertTrue(progress.isFinishing)
    }
}
