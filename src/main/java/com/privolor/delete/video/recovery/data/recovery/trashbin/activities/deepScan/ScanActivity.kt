/*
 * Runs a timed junk-cleaning screen keyed to an expiry time stored in the prefs2 preferences. If
 * that time is still in the future, the screen only reports a good state and closes after 4 s.
 * Otherwise it clears the preferences and spins a fan for 3 s. It then empties the app's cache
 * directory through the companion's recursive deleteDir, stores a new expiry and closes 2 s later.
 * Every step is chained with Handler.postDelayed on the main thread.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.activities.deepScan

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.R
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.AdsHelper
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils
import java.io.File
import java.util.concurrent.TimeUnit

class ScanActivity : AppCompatActivity() {
    internal lateinit var adsHelper: AdsHelper
    internal lateinit var titleToolbar: TextView
    internal lateinit var tvJunk: TextView
    internal lateinit var sharedpreferences: SharedPreferences
    internal lateinit var editor: SharedPreferences.Editor
    internal lateinit var imgFan: ImageView
    internal lateinit var animRotate: Animation
    /**
     * Set only in onCreate. It picks the branch: true when a still-valid expiry exists, so no
     * cleaning happens.
     */
    internal var setData = false
    internal lateinit var context: Context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_scan)
        if (Utils.verifyinstallerid(this)) {
            adsHelper = AdsHelper(this, this)
            AdsHelper.loadFacebookInterstitial(this, false)
            AdsHelper(this,this).showFacebookBanner(this,findViewById<RelativeLayout>(R.id.rllayoutFacebook),"AD_FLOW_FIRST")
        }
        titleToolbar = findViewById<TextView>(R.id.titleToolbar)
        tvJunk = findViewById<TextView>(R.id.textView_Junk)
        imgFan = findViewById<ImageView>(R.id.image_fan)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        context = this
        sharedpreferences = getSharedPreferences(
            context.resources.getString(R.string.prefs2),
            Context.MODE_PRIVATE
        )
        editor = sharedpreferences.edit()
        animRotate = AnimationUtils.loadAnimation(context, R.anim.rotate)
        titleToolbar.setText(R.string.junk_scan)
        // The default of -1 means a missing key always leads to the cleaning path. For example, if
        // an expiry was stored 7,200,000 ms ahead and the screen opens one hour later, 3,600,000
        // ms remain and setData becomes true.
        val expiredTimeCache = sharedpreferences.getLong("ExpiredDateJunk", -1)
        if (expiredTimeCache > System.currentTimeMillis()){
            setData = true
        }
        else {
            setData = false
            // clear() removes every key in the prefs2 file, not only ExpiredDateJunk.
            sharedpreferences.edit().clear().apply()
        }
        if (setData){
            tvJunk.setVisibility(View.VISIBLE)
            tvJunk.text = context.resources.getString(R.string.device_good)
            Handler().postDelayed({
                finish()
            }, 4000)
        }
        else {
            imgFan.startAnimation(animRotate)
            tvJunk.setVisibility(View.VISIBLE)
            tvJunk.setText(R.string.junk_found)
            // junkClear runs 3000 ms after the fan starts. Counting its own delays, the screen
            // closes about 8 s after opening.
            Handler().postDelayed({ junkClear() }, 3000)
        }
    }

    private fun junkClear() {
        tvJunk.setText(R.string.cleaning_junk)
        // deleteCache runs synchronously on the main thread before the next delay is posted, so
        // the expiry is written only after deletion has returned.
        deleteCache(context)
        Handler().postDelayed({
            tvJunk.setText(R.string.device_good)
            //set cache expire time after clearing caceh i.e 2 hours
            editor.putLong(
                "ExpiredDateJunk",
                System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(120)
            )
            // apply() writes asynchronously. The new expiry is already visible to this
            // SharedPreferences instance when the screen is reopened.
            editor.apply()
            Handler().postDelayed({ finish() }, 2000)
        }, 3000)
    }

    override
    fun onBackPressed() {
        super.onBackPressed()
        if (Utils.verifyinstallerid(this)) {
            AdsHelper.showFacebookInterstitialAd()
        }
    }

    companion object {
        /**
         * Exceptions are printed and swallowed, and deleteDir's boolean is ignored, so a partial
         * deletion goes unreported. The cache directory itself is deleted too, once it is empty.
         */
        fun deleteCache(context: Context) {
            try {
                val dir = context.cacheDir
                deleteDir(dir)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Deletes depth-first: each child is removed before its parent, and it stops at the first
         * failure, leaving the remaining entries in place. For cache/a.txt and cache/img/b.png it
         * removes a.txt, b.png and img, then cache. It returns false for null or for a path that
         * is neither a file nor a directory.
         */
        fun deleteDir(dir: File?): Boolean {
            if (dir != null && dir.isDirectory) {
                // list() returns bare names, so each child is rebuilt as File(dir, name) before
                // the recursive call.
                val children = dir.list()!!
                for (i in children.indices) {
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) {
                        return false
                    }
                }
                // delete() on a directory succeeds only when it is empty, which the loop above
                // ensures by this point.
                return dir.delete()
            } else return if (dir != null && dir.isFile) {
                dir.delete()
            } else {
                false
            }
        }
    }
}
