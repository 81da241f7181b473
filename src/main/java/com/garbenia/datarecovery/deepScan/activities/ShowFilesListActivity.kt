/*
 * Shows a list of recovered or deleted files of one category, lets the user sort it by date or
 * size from a filter bottom sheet, and lets them preview, restore or back up a tapped file from a
 * second bottom sheet. onCreate sets up the window and ads, then init() binds views and sheet
 * callbacks before getIntentFunction() picks the data source. The list comes from the intent's
 * "files" extra when there is no "activity" extra, and otherwise from a FilesCollecter list chosen
 * by the "showFilesType" extra. The list, adapter, recycler view, sheet behaviors, overlay and
 * video views live in the companion object, where static code such as openBottomSheet() can reach
 * them. Sorting runs on a worker thread that reorders the shared files list in place and then
 * refreshes the adapter on the UI thread.
 */
package com.garbenia.datarecovery.deepScan.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.common.util.IOUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.privolor.delete.video.recovery.data.recovery.trashbin.R
import com.privolor.delete.video.recovery.data.recovery.trashbin.adapters.deepScan.ShowFilesListAdapter
import com.privolor.delete.video.recovery.data.recovery.trashbin.extraClasses.deepScan.WrapContentLinearLayoutManager
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.AdsHelper
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.Constants
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.CustomVideoView
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.FileDateComparatorAscending
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.FileDateComparatorDescending
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.FileSizeAscending
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.FileSizeDescending
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.FilesCollecter
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.PrefsUtils
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Collections

class ShowFilesListActivity : AppCompatActivity() {

    internal lateinit var prefsUtils:PrefsUtils
    private var tvTitle: TextView? = null
    private lateinit var justView: View
    private lateinit var rlLine: RelativeLayout
    private var titleLayout: ConstraintLayout?=null
    /**
     * Holds the sort picked in the filter sheet as one of the FILTER_* constants. It starts unset
     * and is reset by onClickClearFilters. While it is unset, onClickApplyFilters only closes the
     * sheet.
     */
    private var currentFilter = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefsUtils = PrefsUtils(this)
        // Stored in the companion so that the static openBottomSheet() and the restore and backup
        // handlers can use this instance.
        activity = this
        Utils.changeStatusBarColor(this, R.color.design_blue)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_bottomsheet_view)

        // Ads are loaded only when Utils.verifyinstallerid approves this install; the banner goes
        // into the fan_rtl container.
        if (Utils.verifyinstallerid(this)) {
            AdsHelper.loadFacebookInterstitial(this,false)
            val adsHelper = AdsHelper(this, this)
            val relativeLayout = findViewById<RelativeLayout>(R.id.fan_rtl)
            adsHelper.showFacebookBanner(
                this,
                relativeLayout,
                "AD_FLOW_FIRST"
            )
        }
        // Must follow setContentView, because init() looks up views in the inflated layout.
        init()
    }

    /**
     * Non-cancelable progress dialog shown while a sort is applied, so the user cannot act on the
     * list mid-sort.
     */
    private var dialog: ProgressDialog? = null

    /**
     * The order matters: the sheet callbacks are registered before darkOverlay is assigned, but
     * they only dereference it on later state changes. getIntentFunction() runs last because it
     * writes to tvTitle, titleLayout, justView and rlLine.
     */
    private fun init() {
        initFiltersLists()

        dialog = ProgressDialog(this)
        dialog!!.setCancelable(false)
        dialog!!.setMessage("Applying Filter...")
        showFilesRecyclerView = findViewById(R.id.deletedFilesRecyclerView)
        tvTitle = findViewById(R.id.title_tv)
        justView = findViewById(R.id.just_view)
        titleLayout = findViewById(R.id.constraintLayout6)
        videoIcon = findViewById(R.id.video_icon)
        videoView = findViewById(R.id.videoView)
        rlLine = findViewById(R.id.rl_line)
        // Hides the overlay play icon while the video plays and shows it again when playback
        // pauses.
        videoView.setPlayPauseListener(object : CustomVideoView.PlayPauseListener {
            override fun onPlay() {
                videoIcon.visibility = View.GONE
            }

            override fun onPause() {
                videoIcon.visibility = View.VISIBLE
            }
        })
        val bottomSheetFiltersSheet = findViewById<LinearLayout>(R.id.bottom_sheet_filters)
        val bottomSheet = findViewById<LinearLayout>(R.id.bottom_sheet)
        sheetBehaviorFilterSheet = BottomSheetBehavior.from(bottomSheetFiltersSheet)
        sheetBehaviorView = BottomSheetBehavior.from(bottomSheet)
        // Preview sheet: the dark overlay follows the expanded and collapsed states. Intermediate
        // states such as dragging or settling leave the overlay as it is.
        sheetBehaviorView!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> darkOverlay!!.visibility = View.VISIBLE
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        darkOverlay!!.visibility = View.GONE
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // Expanding the filter sheet also collapses the preview sheet through closeBottomSheet,
        // which pauses and hides its video.
        sheetBehaviorFilterSheet!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        darkOverlay!!.visibility = View.VISIBLE
                        closeBottomSheet(sheetBehaviorView!!)
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        darkOverlay!!.visibility = View.GONE
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        darkOverlay = findViewById(R.id.dark_overlay)
        getIntentFunction()
    }

    /**
     * Builds the adapter on the calling thread from the given list and the companion's searchType
     * and isDeleted. Attaching it to the RecyclerView is posted to the UI thread because
     * getFilesListForType calls this from a worker thread.
     */
    fun populateListAdapter(files: ArrayList<File>) {
        showFilesListAdapter = ShowFilesListAdapter(this@ShowFilesListActivity, files, searchType, isDeleted)
        runOnUiThread {
            showFilesRecyclerView.setLayoutManager(
                WrapContentLinearLayoutManager(
                    this@ShowFilesListActivity,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            showFilesRecyclerView.adapter = showFilesListAdapter
        }
    }

    /**
     * Back closes an expanded preview sheet first, then an expanded filter sheet. Only when
     * neither is open does it leave the screen and show the interstitial ad.
     */
    override fun onBackPressed() {
        if (sheetBehaviorView!!.state == BottomSheetBehavior.STATE_EXPANDED) {
            closeBottomSheet(sheetBehaviorView!!)
        } else if (sheetBehaviorFilterSheet!!.state == BottomSheetBehavior.STATE_EXPANDED) {
            closeBottomSheet(sheetBehaviorFilterSheet!!)
        } else {
            super.onBackPressed()
            AdsHelper.showFacebookInterstitialAd()
        }
    }

    fun cancelBottomSheetClicked(view: View) {
        try {
            closeBottomSheet(sheetBehaviorView!!)
            AdsHelper.showFacebookInterstitialAd()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exceptions are logged rather than thrown. For example, calling this before
     * populateListAdapter has run makes the lateinit adapter access throw, and that throw is
     * caught here.
     */
    fun updateRecyclerDataset() {
        try {
            showFilesListAdapter.notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
            Log.e("Excp ", e.localizedMessage!!)
        }
    }

    /**
     * Runs on a new thread. Any previous list is dropped, then files is replaced by the
     * FilesCollecter list for the type. Each notify call is wrapped because on a first load the
     * adapter may not exist yet. An unrecognised type leaves files empty, which ends the screen
     * below.
     */
    private fun getFilesListForType(searchType: String?) {

        Thread(Runnable {
            if (files.size > 0) {
                files = ArrayList<File>()
                updateRecyclerDataset()
            }
            when (searchType) {
                "audio" -> {
                    files = FilesCollecter.foundFilesAudios
                    try {
                        showFilesListAdapter.notifyDataSetChanged()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                "video" -> {
                    files = FilesCollecter.foundFilesVideos
                    try {
                        showFilesListAdapter.notifyDataSetChanged()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                "image" -> {
                    files = FilesCollecter.foundFilesImages
                    try {
                        showFilesListAdapter.notifyDataSetChanged()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                "document" -> {
                    files = FilesCollecter.foundFilesDocuments
                    try {
                        showFilesListAdapter.notifyDataSetChanged()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // An empty result finishes the activity and posts the toast to the UI thread;
            // otherwise the adapter is built from the collected list.
            if (files.size == 0) {
                finish()
                runOnUiThread { Toast.makeText(applicationContext, "No files found for this category", Toast.LENGTH_SHORT).show() }
            } else {
                populateListAdapter(files)
            }
        }).start()
    }

    /**
     * Ids of the four sort-option views, passed to Utils to highlight the chosen option and to
     * reset all of them.
     */
    private fun initFiltersLists() {
        listDateFilters.add(R.id.textViewDateAscending)
        listDateFilters.add(R.id.textViewDateDescending)
        listDateFilters.add(R.id.textViewSizeAscending)
        listDateFilters.add(R.id.textViewSizeDecending)
    }

    /**
     * A missing "activity" extra means the caller sent its own list: isDeleted becomes true and
     * files comes from the "files" serializable extra. If that extra is absent, the cast of null
     * throws, and the catch below swallows it, leaving an empty list.
     */
    private fun getIntentFunction() {
        val mainActivity = intent.getStringExtra("activity")
        searchType = intent.getStringExtra("showFilesType")
        try {
            if (mainActivity == null) {
                isDeleted = true
                files = intent.getSerializableExtra("files") as ArrayList<File>
                filesTemp = intent.getSerializableExtra("files") as ArrayList<File>
                populateListAdapter(files)
            } else {
                isDeleted = false
                getFilesListForType(searchType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // searchType!! throws when "showFilesType" is missing, and the catch then leaves the
        // default title and colors. Each known type sets one header color on all three views;
        // "image" also replaces the title with the phtos string.
        try {
            tvTitle!!.text = Utils.capitalizePluralize(searchType!!)
            if (searchType.equals("image")) {
                titleLayout?.setBackgroundResource(R.color.blue_light)
                justView.setBackgroundResource(R.color.blue_light)
                rlLine.setBackgroundResource(R.color.blue_light)
                tvTitle!!.text = getString(R.string.phtos)
            }
            if (searchType.equals("video")) {
                titleLayout?.setBackgroundResource(R.color.dark_yellow)
                justView.setBackgroundResource(R.color.dark_yellow)
                rlLine.setBackgroundResource(R.color.dark_yellow)
            }
            if (searchType.equals("audio")) {
                titleLayout?.setBackgroundResource(com.mikepenz.materialize.R.color.colorPrimary)
                justView.setBackgroundResource(com.mikepenz.materialize.R.color.colorPrimary)
                rlLine.setBackgroundResource(com.mikepenz.materialize.R.color.colorPrimary)
            }
            if (searchType.equals("document")) {
                titleLayout?.setBackgroundResource(R.color.orange_other_new)
                justView.setBackgroundResource(R.color.orange_other_new)
                rlLine.setBackgroundResource(R.color.orange_other_new)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used for the filters icon: a second tap on an expanded sheet collapses it.
     */
    fun toggleBottomSheet(sheetBehavior: BottomSheetBehavior<*>) {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            closeBottomSheet(sheetBehavior)
        } else {
            openBottomSheet(sheetBehavior)
        }
    }

    /**
     * Collapsing the preview sheet here also pauses and hides the video, so playback does not
     * continue while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        closeBottomSheet(sheetBehaviorView!!)
    }

    override fun onResume() {
        try {
            super.onResume()
            Log.e("ShowFilesListActivity", "Called")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onClickBackIcon(view: View) {
        onBackPressed()
    }

    /**
     * The four sort handlers only record the choice and highlight the tapped option; no sorting
     * happens until onClickApplyFilters.
     */
    fun onClickDateAscending(view: View) {
        Utils().changeViewsBackgrounds(this, view.id, listDateFilters)
        currentFilter = FILTER_DATE_ASCENDING
    }

    fun onClickDateDescending(view: View) {
        currentFilter = FILTER_DATE_DESCENDING
        Utils().changeViewsBackgrounds(this, view.id, listDateFilters)
    }

    fun onClickSizeAscending(view: View) {
        currentFilter = FILTER_SIZE_ASCENDING
        Utils().changeViewsBackgrounds(this, view.id, listDateFilters)
    }

    fun onClickSizeDescending(view: View) {
        currentFilter = FILTER_SIZE_DESCENDING
        Utils().changeViewsBackgrounds(this, view.id, listDateFilters)
    }

    fun onClickFiltersIcon(view: View) {
        toggleBottomSheet(sheetBehaviorFilterSheet!!)
    }

    /**
     * Called on the worker thread from onClickApplyFilters. It sorts the shared list in place,
     * then refreshes the adapter and scrolls to the top on the UI thread. The three methods below
     * follow the same pattern with other comparators.
     */
    fun applyDateDescendingFilter() {
        try {
            Collections.sort(files, FileDateComparatorDescending())
            runOnUiThread {
                updateRecyclerDataset()
                showFilesRecyclerView.scrollToPosition(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun applyDateAscendingFilter() {
        try {
            // Collection.sort() sorts files in Ascending order of modification date
            Collections.sort(files, FileDateComparatorAscending())
            runOnUiThread {
                updateRecyclerDataset()
                showFilesRecyclerView.scrollToPosition(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun applySizeAscendingFilter() {
        try {
            Collections.sort(files, FileSizeAscending())
            runOnUiThread {
                updateRecyclerDataset()
                showFilesRecyclerView.scrollToPosition(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun applySizeDescendingFilter() {
        try {
                Collections.sort(files, FileSizeDescending())
                runOnUiThread {
                    updateRecyclerDataset()
                    showFilesRecyclerView.scrollToPosition(0)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog show, the adapter refresh inside the apply method and the dialog dismiss are all
     * posted from one worker thread. They therefore run on the UI thread in that order, so the
     * dialog stays up until the refresh is queued. The sheet is closed at once, without waiting
     * for the sort.
     */
    fun onClickApplyFilters(view: View) {
        if (currentFilter != "") {
            Thread {
                runOnUiThread {
                    try {
                        if (!isFinishing) dialog!!.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (currentFilter == FILTER_DATE_DESCENDING) {
                    applyDateDescendingFilter()
                } else if (currentFilter == FILTER_DATE_ASCENDING) {
                    applyDateAscendingFilter()
                } else if (currentFilter == FILTER_SIZE_ASCENDING) {
                    applySizeAscendingFilter()
                } else if (currentFilter == FILTER_SIZE_DESCENDING) {
                    applySizeDescendingFilter()
                }
                runOnUiThread {
                    try {
                        if (dialog!!.isShowing) dialog!!.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.start()
            closeBottomSheet(sheetBehaviorFilterSheet!!)
        } else {
            closeBottomSheet(sheetBehaviorFilterSheet!!)
        }
    }

    /**
     * Closes the filter sheet without applying the chosen sort.
     */
    fun onClickDoneFilters(view: View) {
        closeBottomSheet(sheetBehaviorFilterSheet!!)
    }

    /**
     * Clears the highlight and the chosen sort but does not reorder files, so the list keeps the
     * last applied order.
     */
    fun onClickClearFilters(view: View) {
        Utils().setToDefault(this, listDateFilters, listTypeFilters)
        currentFilter = ""
        try {
            runOnUiThread {
                showFilesRecyclerView.scrollToPosition(0)
                closeBottomSheet(sheetBehaviorFilterSheet!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes the adapter's tapped file through Constants.FILE_TO_UPLOAD, then opens
     * BackupToDriveActivity.
     */
    fun backupBottomSheetClicked(view: View) {
        Constants.FILE_TO_UPLOAD = ShowFilesListAdapter.fileClicked
        activity!!.startActivity(
            Intent(
                activity,
                BackupToDriveActivity::class.java
            )
        )
    }

    /**
     * Restores the file last tapped in the adapter, shows the interstitial ad and collapses the
     * preview sheet.
     */
    fun restoreBottomSheetClicked(view: View) {
        val file = ShowFilesListAdapter.fileClicked
        Utils.recoverFile(activity, file)
        AdsHelper.showFacebookInterstitialAd()
        closeBottomSheet(sheetBehaviorView!!)
    }

    @kotlin.jvm.Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun onClickedShownFile(view: View) {
        val file = ShowFilesListAdapter.fileClicked
        if (Utils.isVideo(Utils.replaceWithOriginalExtensions(file.absolutePath))) {
            videoView.setVisibility(View.VISIBLE)
            if (ShowFilesListAdapter.fileClicked != null) {
                playVideo(ShowFilesListAdapter.fileClicked)
            }
        }
    }

    /**
     * Returns null when the file cannot be opened; the error is only printed.
     */
    private fun getInputStream(f: File): InputStream? {
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(f)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return inputStream
    }

    @kotlin.jvm.Throws(IllegalAccessException::class, InvocationTargetException::class)
    private fun playVideo(file: File) {
        val inputStream = getInputStream(file)
        var uri: Uri? = null
        try {
            uri = Uri.fromFile(stream2file(inputStream))
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val mediaController = MediaController(this)
        mediaController.setAnchorView(videoView)
        videoView.setMediaController(mediaController)
        if (uri != null) {
            try {
                videoView.setVideoURI(uri)
                videoView.requestFocus()
                videoView.start()
            } catch (e: IllegalStateException) {
                Toast.makeText(
                    this,
                    e.message + getString(R.string.went_wrong),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    fun onClickMainView(view: View) {}

    /**
     * Shared static state: every instance of this activity, and the adapter through the public
     * members, reads and replaces these same fields.
     */
    companion object {
        private val FILTER_DATE_ASCENDING = "DATE_ASCENDING"
        private val FILTER_DATE_DESCENDING = "DATE_DESCENDING"
        private val FILTER_SIZE_ASCENDING = "FILTER_SIZE_ASCENDING"
        private val FILTER_SIZE_DESCENDING = "SIZE_DESCENDING"
        /**
         * Set in onCreate; the static preview and restore paths depend on it being set.
         */
        private var activity: Activity? = null
        /**
         * The list on screen and the one the sorts reorder in place. filesTemp is assigned only on
         * the intent-list path.
         */
        var files = ArrayList<File>()
        var filesTemp = ArrayList<File>()
        lateinit var showFilesListAdapter: ShowFilesListAdapter
        lateinit var showFilesRecyclerView: RecyclerView
        /**
         * Read by populateListAdapter when building the adapter; both are set in
         * getIntentFunction.
         */
        private var searchType: String? = null
        private var isDeleted = false

        private var sheetBehaviorFilterSheet: BottomSheetBehavior<*>? = null
        private var sheetBehaviorView: BottomSheetBehavior<*>? = null
        private var darkOverlay: View? = null

        internal lateinit var videoIcon: ImageView

        internal lateinit var videoView: CustomVideoView
        /**
         * Expands the sheet and shows the overlay only if it is not already expanded, so repeated
         * calls change nothing.
         */
        fun openBottomSheet(sheetBehavior: BottomSheetBehavior<*>) {
            if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                darkOverlay!!.visibility = View.VISIBLE
            }
        }

        /**
         * Previews the adapter's tapped file in the preview sheet: Glide loads it into imageView
         * with a placeholder. For videos the play icon is shown; for other files the icon and the
         * video view are hidden. The whole step is skipped while the activity is finishing.
         */
        fun openBottomSheet() {
            if (!activity!!.isFinishing) {

                Glide.with(activity!!).load(ShowFilesListAdapter.fileClicked).placeholder(R.drawable.ic_launcher_background).into(activity!!.findViewById<ImageView>(R.id.imageView))

                val file = ShowFilesListAdapter.fileClicked
                if (Utils.isVideo(Utils.replaceWithOriginalExtensions(file!!.absolutePath))) {
                    videoIcon.visibility = View.VISIBLE
                } else {
                    videoIcon.visibility = View.GONE
                    videoView.visibility = View.GONE
                }
                sheetBehaviorView!!.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        /**
         * A collapse happens only from the expanded state. For the preview sheet, the video is
         * paused and hidden on every call, even when the sheet was already collapsed.
         */
        fun closeBottomSheet(sheetBehavior: BottomSheetBehavior<*>) {
            if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                darkOverlay!!.visibility = View.GONE
            }
            if (sheetBehavior === sheetBehaviorView) {
                videoView.pause()
                videoView.visibility = View.GONE
            }
        }

        @kotlin.jvm.Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
        fun stream2file(`in`: InputStream?): File {
            val tempFile = File.createTempFile("data4", "data6")
            tempFile.deleteOnExit()
            `in`?.use { tempFile.outputStream().use { out -> IOUtils.copyStream(it, out) } }
            return tempFile
        }
    }

    private val listDateFilters = ArrayList<Int>()
    private val listTypeFilters = ArrayList<Int>()

}
