/*
 * Checks the privacy screen in both states. Without stored consent it shows the consent layout and
 * waits for Get Started. With consent already stored it hides the layout and opens the main screen
 * later, not during setup.
 */
package com.valralio.photoframeshq

import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.modern.laptop.laptopphotoframesmodern.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyTest {

    @Test
    fun getStartedStoresConsentAndOpensMainWithoutSplash() {
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.privacyLayout).visibility)
        val link = activity.findViewById<TextView>(R.id.myprivacytext).text as Spanned
        // single() fails unless the text carries exactly one link, and that link must be the
        // privacy_url string.
        assertEquals(activity.getString(R.string.privacy_url), link.getSpans(0, link.length, URLSpan::class.java).single().url)

        activity.findViewById<View>(R.id.getstart).performClick()
        // Get Started stores privacycheck1, which the launcher also reads, then opens main with
        // myvalue set and finishes.
        assertTrue(prefs().getBoolean("privacycheck1", false))
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.getBooleanExtra("myvalue", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun storedConsentOpensMainByItself() {
        prefs().edit().putBoolean("privacycheck1", true).commit()
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.privacyLayout).visibility)
        // The main screen is not started during setup; waitFor then runs the main looper until it
        // is, for up to ten seconds.
        assertNull(shadowOf(activity).peekNextStartedActivity())
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
