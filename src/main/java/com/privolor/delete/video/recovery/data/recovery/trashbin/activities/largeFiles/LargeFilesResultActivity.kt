/*
 * Lists the large-file scan results held in HandleClass.allFiles and deletes the files the user
 * has checked. onCreate binds that list to a vertical RecyclerView; a delete click goes through
 * deleteSelectedFilesClickListener to performDeleteTask, which deletes each path in the shared
 * selectedFilesList, asks the media scanner to rescan it, and rebinds the list without those
 * entries. The selection and the byte total live in the companion object, so every instance shares
 * them.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.activities.largeFiles

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privolor.delete.video.recovery.data.recovery.trashbin.R
import com.privolor.delete.video.recovery.data.recovery.trashbin.adapters.largeFiles.LargeFilesResultAdapter
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.AdsHelper
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles.HandleClass
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.largeFiles.LargeFiles
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils

import java.io.File
import java.util.ArrayList

class LargeFilesResultActivity : AppCompatActivity() {
    internal lateinit var mAdapter: LargeFilesResultAdapter

    internal lateinit var context: Context

    internal lateinit var large_recycler_view: RecyclerView
    /**
     * Number of selected files processed by the last performDeleteTask run; it is reset at the
     * start of each run.
     */
    internal var filesToDeleteSize = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_large_files_result)

        if (Utils.verifyinstallerid(this))
            AdsHelper(this, this).showFacebookBanner(this@LargeFilesResultActivity, findViewById<RelativeLayout>(R.id.FL_adplaceholder), "AD_FLOW_SECOND")

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        large_recycler_view = findViewById(R.id.large_recycler_view)
        context = this
        large_recycler_view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter gets HandleClass.allFiles directly, so it shows whatever the last scan
        // stored there.
        mAdapter = LargeFilesResultAdapter(HandleClass.allFiles, context)
        large_recycler_view.adapter = mAdapter
    }

    fun deleteSelectedFilesClickListener(view: View) {
        // With nothing selected, only a toast is shown and no file is touched.
        if (selectedFilesList.size == 0) {
            Toast.makeText(context, context.resources.getString(R.string.toast_three), Toast.LENGTH_SHORT).show()
        } else {
            performDeleteTask(context)
        }
    }

    private fun performDeleteTask(context: Context) {
        // Sizes are summed before delete(), because File.length() returns 0 once the file is gone.
        // For example, selecting files of 3 MB and 5 MB leaves lengthSum at 8 MB and
        // filesToDeleteSize at 2.
        lengthSum = 0
        filesToDeleteSize = 0
        val mList = ArrayList<LargeFiles>()
        for (file in selectedFilesList) {
            lengthSum += file.length()
            filesToDeleteSize++
            file.delete()
            // The broadcast asks the media scanner to recheck the path, so the media index can
            // drop the removed file.
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
        }
        // Keep only the entries whose files were not selected for deletion
        for (j in HandleClass.allFiles.indices) {
            // File equality compares paths, so an entry is dropped when its path was selected;
            // HandleClass.allFiles itself is not changed.
            if (!selectedFilesList.contains(HandleClass.allFiles[j].file))
                mList.add(HandleClass.allFiles[j])
        }
        // The selection is cleared only after filtering, which still needs it.
        selectedFilesList.clear()
        large_recycler_view.adapter = null
        mAdapter = LargeFilesResultAdapter(mList, context)
        large_recycler_view.adapter = mAdapter


    }

    companion object {
        /**
         * Total bytes of the files in the last delete run, readable from outside this activity.
         */
        var lengthSum: Long = 0
        /**
         * Cleared once its files are deleted and when a new scan hands HandleClass.allFiles its
         * unchecked rows; otherwise the selection stays across instances of the same results.
         */
        var selectedFilesList: ArrayList<File> = ArrayList()
    }
}
