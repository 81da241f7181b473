/*
 * Starts a duplicate scan as soon as the screen is created and moves to the results screen once
 * the scan reports back. onCreate points the companion's labels at this layout, registers on
 * EventBus, clears the previous scan's file lists and runs BackgroundFilesTask over the storage
 * roots from VolumsGetter. The task's DataGetterEvent fills the companion's result fields before
 * DuplicatesResultsActivity starts. Back cancels the task, and onDestroy unregisters from
 * EventBus.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.activities.duplicateFiles

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.privolor.delete.video.recovery.data.recovery.trashbin.R
import com.privolor.delete.video.recovery.data.recovery.trashbin.extraClasses.duplicates.BackgroundFilesTask
import com.privolor.delete.video.recovery.data.recovery.trashbin.extraClasses.duplicates.DataGetterEvent
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.AdsHelper
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles.VolumsGetter
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.AllMatchedGroup
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.duplicatesFiles.DuplicatesUtilsClass

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Runs the duplicate scan with BackgroundFilesTask, which writes the running counts into the
 * companion's views, and hands its result to DuplicatesResultsActivity through the companion.
 */
class ScanningActivity : AppCompatActivity() {

    /**
     * Stays null if building the task throws, hence the safe call in onBackPressed.
     */
    internal var task: BackgroundFilesTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_scanning)

        if (Utils.verifyinstallerid(this)) {
            AdsHelper.loadFacebookInterstitial(this, false)
            AdsHelper(this, this).showAdmobBanner(this, findViewById<RelativeLayout>(R.id.admob_layout_scanning))
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Set before the task is started below, so its first progress update finds them assigned.
        num_files = findViewById(R.id.num_files)
        imageTextView = findViewById(R.id.tv_scan_images)
        videoTextView = findViewById(R.id.tv_scan_videos)
        audioTextView = findViewById(R.id.tv_scan_audios)
        documentsTextView = findViewById(R.id.tv_scan_documents)
        whatsappImagesTextView = findViewById(R.id.tv_scan_whatsapp_images)
        whatsappVideosTextView = findViewById(R.id.tv_scan_whatsapp_videos)
        Glide.with(this).asGif().load(R.drawable.scanning).into(findViewById<ImageView>(R.id.imageGif))

        // Registered before the task starts, so the subscriber exists when the result is posted;
        // EventBus does not keep a plain post for later subscribers.
        EventBus.getDefault().register(this)
        // Any exception here is only printed, and the screen then stays open with no scan running.
        try {
            // FileGetter's lists are shared, so an earlier scan's files must not mix in.
            DuplicatesUtilsClass().clearAllFiles()
            // The task gets the primary storage root plus the root of each other mounted volume.
            task = BackgroundFilesTask(VolumsGetter.getStorageVolums(this), this, applicationContext)
            task!!.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // BackgroundFilesTask posts from its own thread; the result is handled on the main thread.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataGetterEvent(event: DataGetterEvent) {
        // Stored before the next screen starts, because DuplicatesResultsActivity reads them from
        // this companion.
        matchedFilesGroup = event.groups
        photoCount = event.photoCount
        videoCount = event.videoCount
        audioCount = event.audioCount
        documentCount = event.documentCount
        whatsappPhotoCount = event.whatsappPhotoCount
        whatsappVideoCount = event.whatsappVideoCount
        startActivity(Intent(this, DuplicatesResultsActivity::class.java))
        // Finishing removes the scanning screen, so pressing back on the results does not return
        // to it.
        finish()
    }

    override fun onDestroy() {
        // Without this, EventBus would keep a reference to the destroyed activity and could
        // deliver later events to it.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // cancel(true) also interrupts the task's thread if it is running; with no task this does
        // nothing.
        task?.cancel(true)
        super.onBackPressed()
    }

    companion object {
        // Written by BackgroundFilesTask.onProgressUpdate; each onCreate reassigns them.
        lateinit var imageTextView: TextView
        lateinit var videoTextView: TextView
        lateinit var audioTextView: TextView
        lateinit var documentsTextView: TextView
        lateinit var whatsappImagesTextView: TextView
        lateinit var whatsappVideosTextView: TextView
        lateinit var num_files: TextView

        // The last scan's result, read by DuplicatesResultsActivity.
        var matchedFilesGroup: List<AllMatchedGroup> = ArrayList()
        /**
         * Per-category counts from the same event; zero until the first scan reports, then the
         * last scan's values.
         */
        var photoCount = 0
        var videoCount = 0
        var audioCount = 0
        var documentCount = 0
        var whatsappPhotoCount = 0
        var whatsappVideoCount = 0
    }
}
