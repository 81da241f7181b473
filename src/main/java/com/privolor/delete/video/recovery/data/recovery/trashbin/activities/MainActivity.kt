/*
 * Runs the home screen. On creation it starts BackgroundService and, only when
 * Utils.verifyinstallerid returns true, loads and shows ads. Four click handlers each reset the
 * "firstAd" preference, open one tool screen and then request a Facebook interstitial. Pressing
 * back does not leave at once; it opens a confirmation dialog, and the app closes only through its
 * Yes button.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.R
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.deepScan.ScanActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.duplicateFiles.ScanningActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.deepScan.BackgroundService
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.AdsHelper
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.PrefsUtils
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils
import com.garbenia.datarecovery.activities.largeFiles.LargeFilesActivity
import com.garbenia.datarecovery.deepScan.activities.StartFileScanActivity

class MainActivity : AppCompatActivity() {
    internal lateinit var adsHelper: AdsHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_main)
        // Storage permission is granted by now, so the trash-bin protection can start.
        startService(Intent(this, BackgroundService::class.java))
        // "firstAd" is set to true each time this screen is created, and every navigation handler
        // below sets it back to false before it leaves, so it stays true only until the user opens
        // a tool.
        PrefsUtils(this).saveToPrefs("firstAd",true)
        if (Utils.verifyinstallerid(this)) {
            // Loading the AdMob interstitial here comes before openDialog calls
            // showAdmobInterstitialAd under the same check.
            AdsHelper.loadAdmobInterstitial(this)
            AdsHelper(this,this).showFacebookBanner(this,findViewById(R.id.bannerMainScreen),"AD_FLOW_FIRST")
        }

    }

    /**
     * The View parameter lets this method serve as a click handler; the view itself is never read.
     * The next screen is started before showAd, so the interstitial is requested after the launch.
     */
    fun DataRecovery(view: View) {
        PrefsUtils(this).saveToPrefs("firstAd",false)
        startActivity(Intent(this, StartFileScanActivity::class.java))
        showAd()
    }

    fun LargeFiles(view: View) {
        PrefsUtils(this).saveToPrefs("firstAd",false)
        startActivity(
            Intent(
                this,
                LargeFilesActivity::class.java
            )
        )
        showAd()
    }

    fun DuplicateFiles(view: View) {
        PrefsUtils(this).saveToPrefs("firstAd",false)
        startActivity(
            Intent(
                this,
                ScanningActivity::class.java
            )
        )
        showAd()
    }

    fun CacheCleaner(view: View) {
        PrefsUtils(this).saveToPrefs("firstAd",false)
        startActivity(
            Intent(
                this,
                ScanActivity::class.java
            )
        )
        showAd()
    }

    //Builds the alert dailog
    private fun openDialog() {
        // Because setCancelable(false) is applied below, the dialog closes only through its Yes or
        // No button, not through back or an outside tap.
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(R.string.app_name)
        builder.setIcon(R.mipmap.ic_launcher)
        builder.setMessage(getString(R.string.do_you_want_to_exit)).setCancelable(false)
            .setPositiveButton(
                getString(R.string.yes)
            ) { _, _ ->
                finishAffinity()
                // finishAffinity has already closed this task's activities below this one, and
                // finish then closes this activity as well.
                finish()
            }
            .setNegativeButton(getString(R.string.no)
            ) { dialog, _ -> //  Action for 'NO' Button
                dialog.cancel()
            }
        // Create the Alert dialog
        val alertDialog = builder.create()
        // Show the Alert Dialog box
        alertDialog.show()
        // The interstitial is requested right after the dialog appears, so this runs on every back
        // press, not only when the user confirms.
        if (Utils.verifyinstallerid(this)) {
            AdsHelper.showAdmobInterstitialAd(this)
        }
    }

    override fun onBackPressed() {
        // super is not called, so back never closes this screen directly; only the dialog's Yes
        // button does.
        openDialog()

    }

    /**
     * Shared by all four navigation handlers, so they all apply the same installer check before
     * any interstitial.
     */
    private fun showAd() {
        if (Utils.verifyinstallerid(this)) {
            AdsHelper.showFacebookInterstitialAd()
        }
    }

}
