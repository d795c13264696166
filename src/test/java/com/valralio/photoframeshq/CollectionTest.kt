/*
 * Runs the saved-images collection and the full-screen viewer against real files in the app
 * folder: listing by extension, opening the viewer at a position, stepping with wrap-around,
 * sharing, setting a wallpaper and closing.
 */
package com.valralio.photoframeshq

import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.GridView
import com.modern.laptop.laptopphotoframesmodern.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollectionTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // setUp runs before each test, so the app folder exists even for a test that writes no
        // file.
        resetFileProvider()
        appFolder().mkdirs()
    }

    /**
     * Starts the viewer at the given position and runs it through create, start and resume.
     */
    private fun viewer(position: Int) = Robolectric.buildActivity(FullScreenViewActivity::class.java,
            Intent(app, FullScreenViewActivity::class.java).putExtra("position", position)).setup().get()

    @Test
    fun collectionListsSavedImagesByExtensionAndOpensTheViewer() {
        // Two images, one with an uppercase extension, and two other files; a count of 2 means
        // extensions match whatever their case and .txt and .tmp files are skipped.
        writeImage(File(appFolder(), "1.jpg"))
        writeImage(File(appFolder(), "2.PNG"))
        File(appFolder(), "notes.txt").writeText("not an image")
        File(appFolder(), "IMG.tmp").writeText("capture")
        val grid = Robolectric.buildActivity(GridViewActivity::class.java).setup().get().findViewById<GridView>(R.id.grid_view)
        assertEquals(2, grid.adapter.count)
        // Three columns, the same as GridConfig.columnCount.
        assertEquals(3, grid.numColumns)
        // A tap on position 1 must start the viewer with that same position in its "position"
        // extra.
        grid.performItemClick(null, 1, 1)
        val viewer = lastStarted()
        assertEquals(FullScreenViewActivity::class.java.name, viewer.component!!.className)
        assertEquals(1, viewer.getIntExtra("position", -1))
    }

    @Test
    fun anEmptyFolderShowsTheEmptyFolderToast() {
        Robolectric.buildActivity(GridViewActivity::class.java).setup()
        // With no images the grid reports the empty folder through a toast.
        assertEquals("Photo Frames is empty. Please load some images in it !", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun viewerStepsThroughImagesWrappingAroundAndSharesTheCurrentOne() {
        val names = (1..3).map { "$it.jpg" }.onEach { writeImage(File(appFolder(), it)) }
        val activity = viewer(1)
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        assertEquals(1, pager.currentItem)
        // The pager follows the folder's listing order, which is the file system's and not always
        // by name, so the expected order is read the same way.
        val order = appFolder().listFiles()!!.filter { it.name in names }.map { it.name }
        // From position 1, two steps right reach 2 and then wrap to 0.
        activity.findViewById<View>(R.id.btn_swipe_right).performClick()
        activity.findViewById<View>(R.id.btn_swipe_right).performClick()
        assertEquals(0, pager.currentItem)
        // One step left from 0 wraps to the last image, 2.
        activity.findViewById<View>(R.id.btn_swipe_left).performClick()
        assertEquals(2, pager.currentItem)

        activity.findViewById<View>(R.id.sharesaveimg).performClick()
        // Sharing starts a chooser; the real send intent is carried in its EXTRA_INTENT.
        val send = lastStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", send.type)
        // The shared stream names the file now on screen.
        assertEquals(order[2], send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        assertEquals(activity.storeLink, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun setWallpaperAsksThenAppliesTheImageAndAnUnreadableOneFails() {
        writeImage(File(appFolder(), "1.jpg"))
        val activity = viewer(0)
        activity.findViewById<View>(R.id.setWallBtn).performClick()
        // Setting a wallpaper asks first; the positive button applies it.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals("WallPaper Applied Successfully", ShadowToast.getTextOfLatestToast())
        val wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        val display = activity.windowManager.defaultDisplay
        // The applied wallpaper is scaled to the display's size.
        assertEquals(display.width, wallpaper.width)
        assertEquals(display.height, wallpaper.height)

        // Overwriting the image with text makes it undecodable, so the second attempt must report
        // failure.
        File(appFolder(), "1.jpg").writeText("not an image")
        activity.findViewById<View>(R.id.setWallBtn).performClick()
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals("Unable to Change Wallpaper", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun closeOnAPageFinishesTheViewer() {
        writeImage(File(appFolder(), "1.jpg"))
        val activity = viewer(0)
        // Each page has its own close button; the pager's first child is the first page.
        activity.findViewById<ViewPager>(R.id.pager).getChildAt(0).findViewById<View>(R.id.btnClose).performClick()
        assertTrue(activity.isFinishing)
    }
}
