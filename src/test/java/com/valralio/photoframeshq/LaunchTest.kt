/*
 * Checks the launcher's two paths. Without stored consent it opens the privacy screen and
 * finishes; with privacycheck1 set it opens the main screen.
 */
package com.valralio.photoframeshq

import com.valralio.photoframeshq.loader.ImageRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun firstRunOpensPrivacyAndLaterRunsOpenMain() {
        val context = RuntimeEnvironment.getApplication()
        val first = Robolectric.buildActivity(MyTravelActivity::class.java).setup().get()
        assertEquals(PrivacyActivity::class.java.name, lastStarted().component!!.className)
        assertTrue(first.isFinishing)
        // The frame list is loaded off the main thread, so the test waits until its time is
        // stamped before it reads the stored text.
        waitFor { ImageRepository.readLong(context, ImageRepository.framesTimeKey(), 0L) > 0L }
        assertTrue(ImageRepository.readString(context, ImageRepository.framesKey())!!.contains("visibility"))

        // commit() writes the flag before the second launch reads it.
        prefs().edit().putBoolean("privacycheck1", true).commit()
        Robolectric.buildActivity(MyTravelActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, lastStarted().component!!.className)
    }
}
