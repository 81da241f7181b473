/*
 * Shows the duplicate groups picked on the results screen, lets the user tick files or select
 * every copy but one, and deletes the ticked files. The selection set, the count label and the two
 * buttons live in the companion as process-wide state, and onCreate must assign those views before
 * updateView, makeDeleteView or makeSelectView runs. Deleting removes the files from disk and from
 * their groups, drops groups left with fewer than two files, clears the selection and reports the
 * bytes freed.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.activities.duplicateFiles

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privolor.delete.video.recovery.data.recovery.trashbin.R
import com.privolor.delete.video.recovery.data.recovery.trashbin.adapters.duplicatesFiles.DuplicateFilesInnerGroupsAdapter
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.AdsHelper
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.AllMatchedGroup
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.duplicatesFiles.DuplicatesUtilsClass

import java.io.File

/**
 * Lists the duplicate groups chosen in DuplicatesResultsActivity; DuplicateFilesMainAdapter keeps
 * the companion's selection and buttons in step as files are checked.
 */
class DuplicateFoundListActivity : AppCompatActivity() {

    /**
     * Holds the same list object the adapter renders, so removals here appear after
     * notifyDataSetChanged.
     */
    internal lateinit var groups: ArrayList<AllMatchedGroup>
    internal lateinit var adapter: DuplicateFilesInnerGroupsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_duplicate_found_list)
        // Ads load only when Utils.verifyinstallerid returns true; the rest of the screen works
        // either way.
        if (Utils.verifyinstallerid(this)) {
            AdsHelper.loadFacebookInterstitial(this, false)
            AdsHelper(this, this).showFacebookBanner(this, findViewById<RelativeLayout>(R.id.fb_banner_duplicates), "AD_FLOW_SECOND")
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Assigned before updateView runs at the end of onCreate; reading these lateinit fields
        // earlier would throw.
        selectedCountTextView = findViewById(R.id.tv_selected_count)
        selectAllDuplicateButton = findViewById(R.id.btn_select_all_duplicates)
        deleteSelectedFilesButton = findViewById(R.id.btn_delete_selected)

        // A copy, so deleting can drop groups without touching the results screen's list; the
        // selection starts empty, so no file may still be marked checked from an earlier visit.
        groups = ArrayList(DuplicatesResultsActivity.allMatchedGroupsFiltered)
        selectedFiles.clear()
        // Only the outer list is copied, so these flags are cleared on the group objects the
        // results screen also holds.
        for (group in groups) {
            for (groupFile in group.files) groupFile.isChecked = false
        }

        val recyclerView = findViewById<RecyclerView>(R.id.duplicates_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = DuplicateFilesInnerGroupsAdapter(groups, this)
        recyclerView.adapter = adapter
        updateView(this)
    }

    fun selectAllDuplicatesClickListener(view: View) {
        // Every file but the first of each group, so one copy of each stays.
        for (group in groups) {
            for ((index, groupFile) in group.files.withIndex()) {
                groupFile.isChecked = index > 0
                // Removing first keeps each File in the list at most once, even when the adapter
                // had already ticked it. Example: group [a, b, c] with b ticked ends with a
                // unticked and b, c each listed once.
                selectedFiles.remove(groupFile.file)
                if (groupFile.isChecked) selectedFiles.add(groupFile.file)
            }
        }
        adapter.notifyDataSetChanged()
        updateView(this)
        makeDeleteView()
    }

    fun deleteSelectedFilesClickListener(view: View) {
        var sum: Long = 0
        for (file in selectedFiles) {
            // Read before delete(), since a deleted file reports zero.
            sum += file.length()
            file.delete()
            // Asks the media scanner to rescan the path so media listings drop the deleted file.
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
        }
        for (group in groups) {
            // Must run before selectedFiles is cleared, since it matches against that list by File
            // equality.
            group.files.removeAll { selectedFiles.contains(it.file) }
        }
        // A group with one file left is no longer a duplicate: after select-all, [a, b, c] keeps
        // only a and the group is dropped.
        groups.removeAll { it.files.size < 2 }
        selectedFiles.clear()
        makeSelectView()
        updateView(this)
        adapter.notifyDataSetChanged()
        Toast.makeText(this, DuplicatesUtilsClass().getSpaceSavedMessage(sum.toDouble()), Toast.LENGTH_SHORT).show()
    }

    companion object {
        var selectedFiles: ArrayList<File> = ArrayList()
        lateinit var selectAllDuplicateButton: Button
        lateinit var deleteSelectedFilesButton: Button
        lateinit var selectedCountTextView: TextView

        /**
         * Sums the current length of each selected file; the context argument is not read.
         */
        fun updateView(context: Context) {
            var size: Long = 0
            for (file in selectedFiles) size += file.length()
            selectedCountTextView.text =
                "${selectedFiles.size} files selected (${DuplicatesUtilsClass.getFileSizeinMB(size)})"
        }

        /**
         * The two buttons swap so exactly one is visible, and INVISIBLE keeps the hidden one's
         * layout space.
         */
        fun makeDeleteView() {
            deleteSelectedFilesButton.visibility = View.VISIBLE
            selectAllDuplicateButton.visibility = View.INVISIBLE
        }

        fun makeSelectView() {
            deleteSelectedFilesButton.visibility = View.INVISIBLE
            selectAllDuplicateButton.visibility = View.VISIBLE
        }
    }
}
