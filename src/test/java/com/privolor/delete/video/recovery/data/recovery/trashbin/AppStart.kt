/*
 * Finds the launcher activity through the package manager instead of naming a class, so the test
 * follows the manifest, then reaches the home screen by clicking the splash's start button.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start command (mvn test -Dtest=AppStart; the default test run leaves it out): starts
 * the app in its Robolectric host from the manifest's launcher activity, as a user would, and
 * writes screenshots of the splash and home screens under target/screenshots.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Null, which fails the test here, when the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        // Advances the main looper clock five seconds, so work the splash posts with a delay
        // inside that span runs first.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        screenshot(splash, "splash")

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        splash.findViewById<View>(R.id.btn_started_splash)!!.performClick()
        // Robolectric only records the started intent; the next activity is built from it by hand.
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val homeClass = Class.forName(next.component!!.className) as Class<Activity>
        val home = Robolectric.buildActivity(homeClass, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        screenshot(home, "home")
    }

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView.rootView
        // Needs a laid-out view, since createBitmap throws for a zero width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative to the working directory the tests run in.
        val file = File("target/screenshots/$name.png").absoluteFile
        file.parentFile!!.mkdirs()
        // PNG is lossless, so the quality argument is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot of ${activity.javaClass.simpleName}: $file")
    }
}
