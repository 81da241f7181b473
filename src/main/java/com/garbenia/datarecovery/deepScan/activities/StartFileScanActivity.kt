/*
 * Runs a deep scan over the device's storage volumes and lets the user open the found files by
 * category once the scan ends. onCreate sets fullscreen, loads ads when the installer check
 * passes, finds the volumes, binds the views and then starts a ScanForVideosTask. The companion
 * object holds the activity, the count TextViews and isScanFinished as shared static state. Its
 * finishedScanning sets the flag and turns the status bar green. Every category tap and the back
 * button check that flag first.
 */
package com.garbenia.datarecovery.deepScan.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.privolor.delete.video.recovery.data.recovery.trashbin.R
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.AdsHelper
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.ScanForVideosTask
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles.VolumsGetter
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils

import java.util.ArrayList

class StartFileScanActivity : AppCompatActivity() {
    /**
     * init fills this from VolumsGetter; if it stays null, no scan task is created.
     */
    private var volumes: ArrayList<String>? = null

    private var scanTask: ScanForVideosTask? = null
    /**
     * This is assigned only when Utils.verifyinstallerid passes, and since it is lateinit, reading
     * it otherwise throws.
     */
    internal lateinit var adsHelper: AdsHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_show_file_scan)
        if (Utils.verifyinstallerid(this)){
            adsHelper = AdsHelper(this@StartFileScanActivity, this)
            AdsHelper.loadAdmobInterstitial(this@StartFileScanActivity)

            // The banner is shown through a second AdsHelper instance, not through adsHelper.
            AdsHelper(this@StartFileScanActivity, this).showFacebookBanner(this@StartFileScanActivity, findViewById<RelativeLayout>(R.id.anchor), "AD_FLOW_SECOND")

        }
        // Blue marks the scan in progress, and finishedScanning later switches it to green.
        Utils.changeStatusBarColor(this@StartFileScanActivity, R.color.design_blue)
        init()
        // This must be set before finishedScanning runs or a wait toast appears, since both read
        // this lateinit field.
        activity = this
        try {
            Utils().clearFilesCollector()
            // init must run first so that volumes is set. An exception while creating or starting
            // the task is only printed, which leaves isScanFinished false.
            if (volumes != null) {

                scanTask = ScanForVideosTask(volumes!!, this, applicationContext)


                scanTask!!.execute()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun init() {
        // The flag lives in the companion, so without this reset a previous screen's finished scan
        // would unlock the categories at once.
        isScanFinished = false
        volumes = VolumsGetter.getStorageVolums(this)
        initializeViews()
        setClickListeners()
    }

    private fun initializeViews() {
        // Any exception here is only printed, and the fields after the failing lookup stay
        // unassigned.
        try {
            tvImagesFound = findViewById(R.id.photosFoundTv)
            tvVideosFound = findViewById(R.id.videosFoundTv)
            tvAudiosFound = findViewById(R.id.audeosFoundTv)
            tvDocsFound = findViewById(R.id.docsFoundTv)

            relativeLayoutVideos = findViewById(R.id.rl_video)
            relativeLayoutPhotos = findViewById(R.id.rl_photos)
            relativeLayoutAudios = findViewById(R.id.rl_audio)
            relativeLayoutDocs = findViewById(R.id.rl_docs)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private fun setClickListeners() {
        // Each category handler opens the list for its localized type label only after the scan
        // has ended; before that it shows a wait toast. This handler looks the view up again
        // instead of using relativeLayoutVideos.
        findViewById<RelativeLayout>(R.id.rl_video)!!.setOnClickListener {
            if (isScanFinished) {
                startShowListActivity(this@StartFileScanActivity.getString(R.string.video))
            } else {
                Toast.makeText(activity, getString(R.string.wait_for_scan),
                    Toast.LENGTH_SHORT).show()
            }
        }
        // Only the photos layout is null-checked here; the audio and docs handlers below use !! on
        // their fields.
        if (relativeLayoutPhotos != null) {
            relativeLayoutPhotos!!.setOnClickListener {
                if (isScanFinished) {
                    startShowListActivity(this@StartFileScanActivity.getString(R.string.image))
                } else {
                    Toast.makeText(
                        this@StartFileScanActivity, this@StartFileScanActivity.getString(R.string.wait_for_scan),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
        }
        relativeLayoutAudios!!.setOnClickListener {
            if (isScanFinished) {
                startShowListActivity(this@StartFileScanActivity.getString(R.string.audio))
            } else {
                Toast.makeText(activity, getString(R.string.wait_for_scan),
                    Toast.LENGTH_SHORT).show()
            }
        }

        relativeLayoutDocs!!.setOnClickListener {
            if (isScanFinished) {
                startShowListActivity(this@StartFileScanActivity.getString(R.string.document))
            } else {
                Toast.makeText(activity, getString(R.string.wait_for_scan),
                    Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()


    }

    // A screen that is destroyed, as on a configuration change, stops its scan and timer, so the
    // next screen's scan is the only one that fills the lists and ends the wait.
    override fun onDestroy() {
        super.onDestroy()
        scanTask?.cancel(true)
        ScanForVideosTask.timerHandler?.removeCallbacks(ScanForVideosTask.timerRunnable)
    }

    /**
     * The fields here are shared by every instance and reachable without one, so each new screen
     * overwrites the previous screen's activity and views.
     */
    companion object {
        lateinit var activity: Activity


        private var relativeLayoutVideos: RelativeLayout? = null
        private var relativeLayoutPhotos: RelativeLayout? = null
        private var relativeLayoutAudios: RelativeLayout? = null
        private var relativeLayoutDocs: RelativeLayout? = null
        lateinit var tvImagesFound: TextView
        lateinit var tvVideosFound: TextView
        lateinit var tvAudiosFound: TextView
        lateinit var tvDocsFound: TextView
        var isScanFinished: Boolean = false

        /**
         * This reads the lateinit activity, so it can run only after onCreate has set it.
         */
        fun finishedScanning() {
            Log.e("ScanningIs", "Complete")
            isScanFinished = true
            Utils.changeStatusBarColor(activity,R.color.design_green)
        }

    }



    override fun onBackPressed() {
        // Back only leaves once scanning is done; before that it asks to stop the scan. scanTask is
        // non-null only when volumes were found.
        if (isScanFinished) {
            scanTask!!.cancel(true)
            try {
                ScanForVideosTask.timerHandler.removeCallbacks(ScanForVideosTask.timerRunnable)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // super.onBackPressed finishes the screen, so the interstitial is requested after
            // leaving it.
            super.onBackPressed()
            if (Utils.verifyinstallerid(this)){
                AdsHelper.showAdmobInterstitialAd(this)
            }
        } else {
            // While the scan runs, back never leaves directly; the dialog from Utils decides what
            // happens next.
            Utils().showStopScanningDialog(this@StartFileScanActivity)
        }
    }

    private fun startShowListActivity(type: String) {
        // The extras mark the source as "deepScan" and pass the category label from resources,
        // such as R.string.video, as showFilesType.
        val intent = Intent(applicationContext, ShowFilesListActivity::class.java)
        intent.putExtra("activity", "deepScan")
        intent.putExtra("showFilesType", type)
        startActivity(intent)
        if (Utils.verifyinstallerid(this)){
            AdsHelper.showAdmobInterstitialAd(this)
        }

    }
}
