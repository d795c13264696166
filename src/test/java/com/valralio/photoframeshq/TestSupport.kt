package com.valralio.photoframeshq

import android.content.Context
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds, for work that the app hands to its threads. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
    assertTrue("condition not met in time", condition())
}

fun prefs() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.modern.laptop.laptopphotoframesmodern", Context.MODE_PRIVATE)

/** The next activity that the app asked to start. */
fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
