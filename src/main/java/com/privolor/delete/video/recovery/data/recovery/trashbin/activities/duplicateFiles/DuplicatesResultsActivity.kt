/*
 * Shows a summary of the duplicate-file groups found by a scan and opens the matching list when
 * the user picks a category. onCreate copies the scan's groups from ScanningActivity, and
 * initUiItems fills the counters. Each category handler calls startActivityWithType. That method
 * filters the groups by type into the shared allMatchedGroupsFiltered before starting
 * DuplicateFoundListActivity, so the shared list is always set before that activity opens. Ads
 * load and show only when Utils.verifyinstallerid returns true.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.activities.duplicateFiles

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.privolor.delete.video.recovery.data.recovery.trashbin.R
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.AdsHelper
import com.privolor.delete.video.recovery.data.recovery.trashbin.models.duplicatesFiles.AllMatchedGroup
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils

class DuplicatesResultsActivity : AppCompatActivity() {

    internal lateinit var context: Context

    internal lateinit var tvImage: TextView
    internal lateinit var tvVideo: TextView
    internal lateinit var tvAudio: TextView
    internal lateinit var tvDocs: TextView
    internal lateinit var tvWhatsAppImages: TextView
    internal lateinit var tvWhatsAppVideos: TextView
    internal lateinit var numFiles: TextView
    internal lateinit var btnShowScanning: Button

    /**
     * Holds all duplicate groups from the scan; stays an empty list if reading them from
     * ScanningActivity throws.
     */
    private var matchedFilesGroup: List<AllMatchedGroup> = ArrayList()


    companion object {
        // Shared across instances and replaced on every category request, so it keeps the last
        // filter chosen until the next request.
        var allMatchedGroupsFiltered: List<AllMatchedGroup> = ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_results)
        if (Utils.verifyinstallerid(this)) {
            AdsHelper.loadFacebookInterstitial(this, false)
            val adsHelper =
                AdsHelper(this, this)
            adsHelper.showFacebookBanner(this, findViewById<RelativeLayout>(R.id.root), "AD_FLOW_SECOND")
        }

        // Portrait is forced here, after the layout has already been set.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        context = this

        setViews()
        try {
            // Copies the reference to the scan's list; on an exception the error is only logged
            // and the empty default remains.
            matchedFilesGroup = ScanningActivity.matchedFilesGroup
        } catch (e: Exception) {
            e.printStackTrace()
        }


        initUiItems()


    }

    private fun setViews() {
        tvImage = findViewById(R.id.tv_photos_found)
        tvVideo = findViewById(R.id.tv_videos_found)
        tvAudio = findViewById(R.id.tv_audios_found)
        tvDocs = findViewById(R.id.tv_doc_found)
        tvWhatsAppImages = findViewById(R.id.tv_whatsapp_photos_found)
        tvWhatsAppVideos = findViewById(R.id.tv_whatsapp_videos_found)
        numFiles = findViewById(R.id.num_files)
        btnShowScanning = findViewById(R.id.btnShowScanning)
    }

    /**
     * Each handler passes a localized string resource as the type key, which must equal the
     * group's type text exactly.
     */
    fun onImagesSelected(view: View) {
        startActivityWithType(context.resources.getString(R.string.images))
    }

    fun onVideosSelected(view: View) {
        startActivityWithType(context.resources.getString(R.string.video))


    }

    fun onAudiosSelected(view: View) {
        startActivityWithType(context.resources.getString(R.string.audios))


    }

    fun onDocumentsSelected(view: View) {
        startActivityWithType(context.resources.getString(R.string.document))


    }

    fun onWhatsImagesSelected(view: View) {
        startActivityWithType(context.resources.getString(R.string.whatsapp_photo))


    }

    fun onWhatsVideosSelected(view: View) {
        startActivityWithType(context.resources.getString(R.string.whatsapp_video))
    }

    /**
     * The default back handling runs first, and the interstitial is requested afterwards only for
     * the verified installer.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (Utils.verifyinstallerid(this)) {
            AdsHelper.showFacebookInterstitialAd()
        }
    }

    /**
     * Filters first and opens the list only when at least one group matches, for example two image
     * groups out of five. With zero matches it shows a toast and launches nothing.
     */
    fun startActivityWithType(type: String) {
        if (makeArrayForType(type).isNotEmpty()) {
            startActivity(
                Intent(
                    this,
                    DuplicateFoundListActivity::class.java
                )
            )
            // Both branches request the same interstitial, right after the list activity is
            // started.
            if (type == context.resources.getString(R.string.all)) {
                AdsHelper.showFacebookInterstitialAd()
            } else {
                AdsHelper.showFacebookInterstitialAd()
            }
        } else {
            Toast.makeText(this, "No duplicate files found for this category", Toast.LENGTH_SHORT)
                .show()
        }

    }

    private fun makeArrayForType(type: String): List<AllMatchedGroup> {
        // The button passes the literal "all", so it takes this branch only when R.string.all
        // reads exactly "all". Otherwise the groups are filtered by a type equal to "all".
        if (type == context.resources.getString(R.string.all)) {
            try {
                allMatchedGroupsFiltered = matchedFilesGroup
                return matchedFilesGroup
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            try {
                val filteredGroups = ArrayList<AllMatchedGroup>()
                for (group: AllMatchedGroup in matchedFilesGroup) {
                    // Case-sensitive string equality, so a group whose type is "Images" does not
                    // match a key of "images".
                    if (group.type == type) {
                        filteredGroups.add(group)
                    }
                }
                allMatchedGroupsFiltered = filteredGroups
                return filteredGroups
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached only when one of the branches above throws, so the caller sees no matches.
        return ArrayList()
    }

    private fun initUiItems() {
        btnShowScanning.setOnClickListener { startActivityWithType("all") }
        try {
            // The total comes from the copied list, while the per-category figures are read from
            // ScanningActivity's own counters rather than counted here.
            numFiles.text = "${matchedFilesGroup.size} Duplicate Groups Found"
            tvImage.text = "${ScanningActivity.photoCount} Image Duplicate Groups"
            tvVideo.text = "${ScanningActivity.videoCount} Video Duplicate Groups"
            tvAudio.text = "${ScanningActivity.audioCount} Audio Duplicate Groups"
            tvDocs.text = "${ScanningActivity.documentCount} Document Duplicate Groups"
            tvWhatsAppImages.text = "${ScanningActivity.whatsappPhotoCount} WhatsApp Images Duplicate Groups"
            tvWhatsAppVideos.text = "${ScanningActivity.whatsappVideoCount} WhatsApp Videos Duplicate Groups"

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
