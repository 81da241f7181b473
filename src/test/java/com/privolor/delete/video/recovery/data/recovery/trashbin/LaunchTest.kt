/*
 * Checks the splash screen. Its Get Started button stays hidden until about five simulated seconds
 * have passed. A click then starts MainActivity only while both storage permissions are granted.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.Button
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.MainActivity
import com.privolor.delete.video.recovery.data.recovery.trashbin.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun getStartedOpensHomeOnlyWhenPermissionsAreGranted() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val button = splash.findViewById<Button>(R.id.btn_started_splash)
        assertEquals(View.GONE, button.visibility)
        // Advances the paused main looper five simulated seconds, so the delayed reveal runs.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, button.visibility)

        shadowOf(splash.application).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        button.performClick()
        // With permissions denied, the click may start another activity or none, so null passes.
        // Only MainActivity is ruled out.
        assertNotEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)

        shadowOf(splash.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        button.performClick()
        // After the permissions are granted, the same button starts MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
