/*
 * Runs a large-files scan screen. onCreate sets up a fullscreen portrait layout and shows the
 * scanning GIF. When Utils.verifyinstallerid passes, it also sets up ads. It then starts a
 * ScanLargeAsyncTask over the storage volumes returned by VolumsGetter. The companion keeps the
 * view references and result lists as process-wide state, and its onScanFinished turns
 * FilesCollecterLargeFiles.foundFiles into LargeFiles entries shared with HandleClass before
 * revealing the button. viewFilesClickListener then opens LargeFilesResultActivity and closes this
 * screen.
 */
package com.garbenia.datarecovery.activities.largeFiles

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.privolor.delete.video.recovery.data.recovery.trashbin.R
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.largeFiles.LargeFilesResultActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.AdsHelper
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles.HandleClass
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles.VolumsGetter
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.largeFiles.FilesCollecterLargeFiles
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.largeFiles.ScanLargeAsyncTask
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.largeFiles.LargeFiles
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.duplicatesFiles.DuplicatesUtilsClass

import java.io.File

class LargeFilesActivity : AppCompatActivity() {
    internal var volumsList: ArrayList<String>? = null
    internal var count = 0
    internal lateinit var context: Context
    internal lateinit var adsHelper: AdsHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_large_files)

        // Ads are set up only when the installer check passes. Otherwise adsHelper stays
        // uninitialized, and reading it would throw.
        if (Utils.verifyinstallerid(this)) {
            adsHelper = AdsHelper(this, this)
            AdsHelper.loadFacebookInterstitial(this, false)

            val helper = AdsHelper(this, this)
            helper.showAdmobBanner(this, findViewById<RelativeLayout>(R.id.admob_layout_LargeFilesActivity))
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        context = this
        // These views are stored in the companion, so onScanFinished can reach them without an
        // instance. They must be assigned here before it runs, or the lateinit access throws.
        textViewNumFiles = findViewById<TextView>(R.id.num_files)
        count = 0

        textViewScanning = findViewById<TextView>(R.id.scanning_text_large)
        btnShowScanning = findViewById<Button>(R.id.textViewShowScanning)
        imageGif = findViewById<ImageView>(R.id.imageGif)
        // Both listener callbacks return false, so Glide still handles the loaded GIF or the
        // failure itself and puts the result into imageGif.
        val imageViewTarget =
            Glide.with(this).asGif().load(R.drawable.scanning)
                .listener(object : RequestListener<GifDrawable?> {
                    override fun onResourceReady(
                        resource: GifDrawable?,
                        model: Any,
                        target: Target<GifDrawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<GifDrawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })

        imageViewTarget.into(imageGif)
        volumsList = VolumsGetter.getStorageVolums(context)
        // Any exception here is only printed; scanTask then stays unset.
        try {
            DuplicatesUtilsClass().clearAllFilesCollector()
            if (volumsList != null) {
                scanTask =
                    ScanLargeAsyncTask(volumsList!!, this, applicationContext)
                scanTask.execute()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal lateinit var imageGif: ImageView
    fun viewFilesClickListener(view: View) {
        startActivity(Intent(context, LargeFilesResultActivity::class.java))
        // finish() comes right after startActivity, so going back from the results screen does not
        // return to this scan screen. The interstitial request follows both calls.
        finish()
        if (Utils.verifyinstallerid(this)) {
            AdsHelper.showFacebookInterstitialAd()
        }
    }

    internal lateinit var scanTask: ScanLargeAsyncTask

    companion object {

        lateinit var textViewNumFiles: TextView
        lateinit var textViewScanning: TextView
        lateinit var btnShowScanning: Button

        var fileArrayList: ArrayList<File> = ArrayList()
        var largeFilesList: ArrayList<LargeFiles> = ArrayList()
        /**
         * It changes a view's visibility, so whoever calls it must do so on the main thread.
         */
        fun onScanFinished() {
            fileArrayList = ArrayList()
            // Keep at most the first 200 found files
            if (FilesCollecterLargeFiles.foundFiles.size < 200) {
                // Under 200 files, this is the same list object as foundFiles, not a copy, so
                // later changes to foundFiles show up here too. At 200 or more, a new list takes
                // only the first 200; for example, 350 found files give entries 0 to 199.
                fileArrayList = FilesCollecterLargeFiles.foundFiles
            } else {
                for (i in FilesCollecterLargeFiles.foundFiles.indices) {
                    if (i < 200) fileArrayList.add(FilesCollecterLargeFiles.foundFiles[i])
                }
            }
            largeFilesList = ArrayList()

            // Each file is wrapped with false, so the new list starts with nothing marked.
            for (i in fileArrayList.indices) {
                largeFilesList.add(LargeFiles(fileArrayList[i], false))
            }
            // HandleClass.allFiles gets this same list, and every entry starts with false, so the
            // old selection is dropped with it.
            HandleClass.allFiles = largeFilesList
            LargeFilesResultActivity.selectedFilesList.clear()
            // The view-files button shows only once the scan has finished, so
            // viewFilesClickListener cannot open results before largeFilesList is set.
            btnShowScanning.visibility = View.VISIBLE
        }
    }


    override fun onBackPressed() {
        // super.onBackPressed() runs first and normally finishes the activity. The interstitial is
        // then requested through the static AdsHelper call, which needs no instance.
        super.onBackPressed()
        if (Utils.verifyinstallerid(this))
            AdsHelper.showFacebookInterstitialAd()
    }
}
