/*
 * Exercises the main screen: the promotion feed with its cache and failure cases, the camera and
 * gallery flows behind runtime permissions, the collection and rate buttons, and the back dialogs.
 * Tests start the activity through start(), offline unless a test needs the feed. They answer
 * permission requests and activity results by hand. The feed tests count requests on the test's
 * feed server, and tearDown waits for any feed load to end so that none runs on into the next
 * test.
 */
package com.valralio.photoframeshq

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.adapter.SectionAdapter
import com.valralio.photoframeshq.loader.ImageRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are the three permissions that the camera button requests together; the results handed
     * back below follow this order.
     */
    private val all = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Before
    fun setUp() {
        resetFileProvider()
        // The static bitmap is cleared so that the capture and pick tests prove they set it
        // themselves.
        AppsActivity.bitmap = null
    }

    @After
    fun tearDown() {
        waitForFeedLoader()
    }

    /**
     * Offline runs mark the default network inactive. The myvalue extra matches what the privacy
     * screen sends when it opens this activity.
     */
    private fun start(online: Boolean = false): MainActivity {
        if (!online) {
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        }
        return Robolectric.buildActivity(MainActivity::class.java,
                Intent(app, MainActivity::class.java).putExtra("myvalue", true)).setup().get()
    }

    private fun promoLayout(activity: Activity) = activity.findViewById<View>(R.id.customAppLayout)

    /**
     * Stamps the cached feed ageMs before now, so 0 makes it just loaded.
     */
    private fun cacheFeed(ageMs: Long) {
        ImageRepository.save(app, ImageRepository.promotionKey(), FeedServer.FEED)
        ImageRepository.saveLong(app, ImageRepository.promotionTimeKey(), System.currentTimeMillis() - ageMs)
    }

    @Test
    fun promotionsLoadFromTheFeedAndOpenTheStorePage() {
        FeedServer(200, FeedServer.FEED).use { server ->
            val activity = start(online = true)
            waitFor { promoLayout(activity).visibility == View.VISIBLE }
            // Exactly one request was made and the load stamped its time. The feed holds two
            // promotions, and the second one opens its store page.
            assertEquals(1, server.hits.get())
            assertTrue(ImageRepository.readLong(app, ImageRepository.promotionTimeKey(), 0L) > 0L)
            val recycler = activity.findViewById<RecyclerView>(R.id.ad_recycler)
            assertEquals(2, recycler.adapter!!.itemCount)
            layOut(recycler)
            recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ad_logo).performClick()
            assertEquals(Uri.parse("market://details?id=org.example.clock"), lastStarted().data)
        }
    }

    @Test
    fun aFreshCachedFeedIsBoundWithoutLoadingAndAStaleOneIsLoadedAgain() {
        FeedServer(200, FeedServer.FEED).use { server ->
            cacheFeed(60 * 60 * 1000L)
            val fresh = start(online = true)
            assertEquals(View.VISIBLE, promoLayout(fresh).visibility)
            assertEquals(0, server.hits.get())
            // While it is still fresh, a cached feed with an empty promotion array binds zero
            // items without a reload.
            ImageRepository.save(app, ImageRepository.promotionKey(), """{"promotion":[]}""")
            assertEquals(0, start(online = true).findViewById<RecyclerView>(R.id.ad_recycler).adapter!!.itemCount)

            // Nine hours old is stale: exactly one new request follows, and the time is restamped
            // within the last 60,000 ms.
            cacheFeed(9 * 60 * 60 * 1000L)
            start(online = true)
            waitFor { server.hits.get() == 1 && ImageRepository.readLong(app, ImageRepository.promotionTimeKey(), 0L) > System.currentTimeMillis() - 60_000 }
        }
    }

    @Test
    fun aFailedOrEmptyFeedHidesThePromotions() {
        // A server error and an empty body each leave the cleared cache unfilled. Waiting for the
        // loader thread to end keeps the visibility check from running before the failed load is
        // handled.
        for ((status, body) in listOf(500 to "down", 200 to "")) {
            FeedServer(status, body).use {
                ImageRepository.save(app, ImageRepository.promotionKey(), null)
                val activity = start(online = true)
                waitFor { it.hits.get() == 1 && activity.findViewById<RecyclerView>(R.id.ad_recycler).adapter != null }
                waitForFeedLoader()
                assertEquals(View.GONE, promoLayout(activity).visibility)
            }
        }
    }

    @Test
    fun cameraAsksForPermissionsThenCapturesAndOpensTheFrameList() {
        val activity = start()
        // Running posted layout first lets the check below see the button's full fixed height on
        // screen, so the button is not clipped.
        shadowOf(Looper.getMainLooper()).idle()
        val camera = activity.findViewById<View>(R.id.btnCamera)
        val shown = Rect()
        assertTrue(camera.getGlobalVisibleRect(shown))
        assertEquals(camera.layoutParams.height, shown.height())
        camera.performClick()
        // One click asks for all three permissions under a single request code; the sets are
        // compared, so order does not matter.
        assertEquals(0x1C8, shadowOf(activity).lastRequestedPermission.requestCode)
        assertEquals(all.toSet(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toSet())

        shadowOf(app).grantPermissions(*all)
        // The grant is fed back by hand with the same request code and all-zero results, which is
        // PERMISSION_GRANTED for each permission.
        activity.onRequestPermissionsResult(0x1C8, all, IntArray(3))
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.modern.laptop.laptopphotoframesmodern.provider", output.authority)
        // Plays the camera app by writing an image where the capture is read from, since the
        // result below carries no data.
        writeImage(File(Environment.getExternalStorageDirectory(), "Photo Frames/IMG.tmp"))

        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        assertNotNull(AppsActivity.bitmap)
        assertEquals(ImagesActivity::class.java.name, lastStarted().component!!.className)
    }

    @Test
    fun aDeniedPermissionLeadsToTheSettingsDialog() {
        val activity = start()
        activity.findViewById<View>(R.id.btnGallery).performClick()
        // Without a grant, the gallery click's request is answered with -1, PERMISSION_DENIED, for
        // each permission, which brings up the settings dialog.
        activity.onRequestPermissionsResult(0x7B, all, IntArray(3) { -1 })
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Permission Required", shadowOf(dialog).title)
        // Dialog buttons post their work, so tap runs the main looper before the started intent is
        // read.
        tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastStarted().action)
    }

    @Test
    fun galleryPicksAnImageAndOpensTheFrameList() {
        // With permissions granted up front, the gallery click skips the request and goes straight
        // to ACTION_PICK.
        shadowOf(app).grantPermissions(*all)
        val activity = start()
        activity.findViewById<View>(R.id.btnGallery).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val image = File(app.cacheDir, "picked.png")
        writeImage(image)

        // The picked image comes back as a file Uri in the result's data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        assertNotNull(AppsActivity.bitmap)
        assertEquals(ImagesActivity::class.java.name, lastStarted().component!!.className)
    }

    @Test
    fun collectionOpensTheSavedFrames() {
        shadowOf(app).grantPermissions(*all)
        start().findViewById<View>(R.id.btnCollection).performClick()
        assertEquals(GridViewActivity::class.java.name, lastStarted().component!!.className)
    }

    @Test
    fun rateUsOpensThisAppsStorePage() {
        start().findViewById<View>(R.id.btnRateUs).performClick()
        assertEquals(Uri.parse("market://details?id=" + app.packageName), lastStarted().data)
    }

    @Test
    fun backShowsThePromotionDialogWhoseMoreOpensTheAppsList() {
        // A just-stamped feed makes back show the promotion dialog rather than the rate dialog.
        cacheFeed(0L)
        val activity = start(online = true)
        activity.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val sections = shadowOf(dialog).view as RecyclerView
        layOut(sections)
        val holder = sections.findViewHolderForAdapterPosition(0) as SectionAdapter.ViewHolder
        (sections.adapter as SectionAdapter).bindViewHolder(holder, 0)
        val row = holder.itemView
        assertEquals(1, row.findViewById<RecyclerView>(R.id.recycler_view_list).itemDecorationCount)
        row.findViewById<View>(R.id.btnMore).performClick()
        val apps = lastStarted()
        assertEquals(AppsActivity::class.java.name, apps.component!!.className)
        assertEquals("More Apps 1", apps.getStringExtra("category"))

        // The intent that the More button sent is replayed to build the apps list, whose first
        // title opens that app's store page.
        val list = Robolectric.buildActivity(AppsActivity::class.java, apps).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        layOut(recycler)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ad_title).performClick()
        assertEquals(Uri.parse("market://details?id=org.example.notes"), lastStarted().data)

        tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backWithoutAFeedShowsTheRateDialog() {
        // Offline with no cached feed, back shows the rate dialog: positive opens this app's store
        // page and negative finishes.
        val activity = start()
        activity.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Rate Us", shadowOf(dialog).title)
        tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        assertEquals(Uri.parse("market://details?id=" + app.packageName), lastStarted().data)
        tap(dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE))
        assertTrue(activity.isFinishing)
    }
}
