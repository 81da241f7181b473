/*
 * Shows a splash screen with a CubeGrid spinner and preloads ads when Utils.verifyinstallerid
 * passes. After a fixed delay it swaps the spinner for a start button. Pressing the button asks
 * TedPermission for storage read and write access, and MainActivity opens only once both are
 * granted.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.activities

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.CubeGrid
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.privolor.delete.video.recovery.data.recovery.trashbin.R
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.AdsHelper
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils

class SplashActivity : AppCompatActivity() {
    internal lateinit var adsHelper: AdsHelper
    lateinit var progressDialog: ProgressDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)
        setTheme(R.style.AppTheme)
        setProgressBarAnim()

        // After 5000 ms the loading text and spinner are hidden and the start button is shown, so
        // the button cannot be pressed before this delay. The no-argument Handler posts to the
        // main thread's looper, where onCreate runs.
        Handler().postDelayed({
            findViewById<TextView>(R.id.tv_wait_loading).visibility= View.GONE
            findViewById<SpinKitView>(R.id.spin_kit).visibility = View.GONE
            findViewById<Button>(R.id.btn_started_splash).visibility = View.VISIBLE

        },5000)
        adsHelper= AdsHelper(this,this)
        // The Facebook and AdMob interstitials are only preloaded here. They are shown later,
        // after the user grants permission and leaves this screen.
        if (Utils.verifyinstallerid(this)){
            AdsHelper.loadFacebookInterstitial(this,false)
            AdsHelper.loadAdmobInterstitial(this)
            AdsHelper(this,this).showAdmobBanner(this,findViewById<RelativeLayout>(R.id.rllayout))
        }

    }

    private fun setProgressBarAnim() {
        // The spin_kit view must be a ProgressBar subclass or this lookup throws.
        val prgBar = findViewById<ProgressBar>(R.id.spin_kit)
        val cubeGrid: Sprite = CubeGrid()
        prgBar.setIndeterminateDrawable(cubeGrid)
    }

    /**
     * Each press runs a new permission check, so a user who denied earlier can press again and be
     * asked again.
     */
    fun GetStartedButton(view: View) {
        TedPermission.with(this)
            .setPermissionListener(object : PermissionListener {
                override fun onPermissionGranted() {
                    // This runs only when both storage permissions are granted. This activity is
                    // not finished here, so it stays on the back stack under MainActivity.
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    AdsHelper.showAdmobInterstitialAd(this@SplashActivity)
                }

                // On denial nothing happens, and the user stays on the splash screen with the
                // start button still visible.
                override fun onPermissionDenied(deniedPermissions: List<String>) {
                }

            })
            .setPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .check()
    }

}
