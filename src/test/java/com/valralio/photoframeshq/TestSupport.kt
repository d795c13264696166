package com.valralio.photoframeshq

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.valralio.photoframeshq.loader.AppUtils
import com.valralio.photoframeshq.loader.ImageLoader
import com.valralio.photoframeshq.loader.ImageRepository
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds, for work that the app hands to its threads. */
fun waitFor(condition: () -> Boolean) {
    // Gives up after 10 s, idling the main looper every 20 ms so that results posted back from
    // threads run.
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
    // Checked once more so that a timeout fails with a message instead of returning.
    assertTrue("condition not met in time", condition())
}

/**
 * Must be the file that the app keeps "privacycheck1" in.
 */
fun prefs() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.modern.laptop.laptopphotoframesmodern", Context.MODE_PRIVATE)

/** The last activity that the app asked to start. */
fun lastStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** Waits until no feed load runs, as loads outlive the activity that started them. */
fun waitForFeedLoader() {
    // Reads ImageLoader's private static loadThread; renaming that field breaks this helper at run
    // time.
    val thread = ImageLoader::class.java.getDeclaredField("loadThread").apply { isAccessible = true }
    waitFor { thread.get(null) == null }
}

/** Clicks the view and runs what the click posted, as dialog buttons do. */
fun tap(view: android.view.View) {
    // Dialog button handlers are posted, so the looper must run after the click.
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Lays a view out at a phone's size, so that lists bind their rows. */
fun layOut(view: android.view.View) {
    val spec = { px: Int -> android.view.View.MeasureSpec.makeMeasureSpec(px, android.view.View.MeasureSpec.EXACTLY) }
    // Exact 480 by 800 spec, so the list gets a fixed size regardless of its layout params.
    view.measure(spec(480), spec(800))
    view.layout(0, 0, 480, 800)
}

/** Writes a small real image, which the app can read back. */
fun writeImage(file: java.io.File) {
    // The folder may not exist yet on a fresh test's storage.
    file.parentFile!!.mkdirs()
    java.io.FileOutputStream(file).use {
        // An 8 by 8 PNG; PNG ignores the quality of 100.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
    }
}

/** Forgets FileProvider's roots, which it keeps from the external storage of an earlier test. */
fun resetFileProvider() {
    // FileProvider's private static map of roots by authority.
    val cache = android.support.v4.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    (cache.get(null) as MutableMap<*, *>).clear()
}

/** The app's folder on external storage, named after app_name. */
fun appFolder() = java.io.File(android.os.Environment.getExternalStorageDirectory(), "Photo Frames")

/** Stores the bundled frame list, as the launch's asset load does. */
fun storeFrames() {
    val app = RuntimeEnvironment.getApplication()
    ImageRepository.save(app, ImageRepository.framesKey(), AppUtils.readAsset(app.assets, "images.json"))
    // Stamps the current time as the load's time.
    ImageRepository.saveLong(app, ImageRepository.framesTimeKey(), System.currentTimeMillis())
}
