/*
 * Checks the home screen, MainActivity. Each of its four labelled buttons must start its own
 * screen and set the "firstAd" preference to false. Pressing back must ask before exiting. Buttons
 * are found by their visible text among the touchable views, so the labels in string resources
 * drive the lookup.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.content.DialogInterface
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garbenia.datarecovery.activities.largeFiles.LargeFilesActivity
import com.garbenia.datarecovery.deepScan.activities.StartFileScanActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.MainActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.deepScan.ScanActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.duplicateFiles.ScanningActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun eachButtonOpensItsScreenAndClearsFirstAd() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val prefs = PreferenceManager.getDefaultSharedPreferences(home)
        val screens = mapOf(
            R.string.data_recovery to StartFileScanActivity::class.java,
            R.string.large_files to LargeFilesActivity::class.java,
            R.string.duplicate_files to ScanningActivity::class.java,
            R.string.cache_cleaner to ScanActivity::class.java,
        )
        for ((label, screen) in screens) {
            // The flag is set back to true before every click. The assert after the click then
            // shows that this click cleared it, not an earlier one.
            prefs.edit().putBoolean("firstAd", true).commit()
            buttonWithText(home.window.decorView, home.getString(label)).performClick()
            // nextStartedActivity removes the recorded intent, so each pass sees only the intent
            // from its own click.
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
            // The default of true means a removed key would also fail the check.
            assertFalse(prefs.getBoolean("firstAd", true))
        }
    }

    @Test
    fun backAsksBeforeExiting() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.onBackPressed()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The question is read from the dialog's standard message view.
        assertEquals(home.getString(R.string.do_you_want_to_exit), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The negative button only dismisses: the dialog closes and home stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs the dismissal work posted to the main looper before checking state.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertFalse(home.isFinishing)

        home.onBackPressed()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirming with the positive button must finish the home screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.isFinishing)
    }

    private fun buttonWithText(root: View, text: String): Button =
        root.touchables.filterIsInstance<Button>().single { it.text.toString() == text }
}
