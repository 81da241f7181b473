package com.privolor.delete.video.recovery.data.recovery.trashbin

import android.os.StrictMode
import com.orhanobut.hawk.Hawk
import com.privolor.delete.video.recovery.data.recovery.trashbin.extraClasses.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartupTest {
    @Test
    fun baseAppInitialisesHawkAndRelaxesStrictMode() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(BaseApp::class.java, app.javaClass)
        // The put and get round trip works only after BaseApp has initialised Hawk.
        Hawk.put("lastScan", 42L)
        assertEquals(42L, Hawk.get<Long>("lastScan"))

        // Android sets a thread policy before the application starts; Robolectric leaves it lax,
        // so set a strict one and start BaseApp again to see that it relaxes it.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build())
        app.onCreate()
        // LAX detects nothing, so equal strings mean every check set above was dropped.
        assertEquals(StrictMode.ThreadPolicy.LAX.toString(), StrictMode.getThreadPolicy().toString())
    }
}
