/*
 * Drives the frame list screen, its reload of a missing list, and the frame grid, checking which
 * frames are locked and which extras reach the editor. Each test builds its activity through
 * setup(), lays out or fetches the cells it taps, and reads the started intent back with
 * lastStarted().
 */
package com.valralio.photoframeshq

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.GridView
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.loader.ImageRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FrameListTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun frameListShowsLocksAndOpensTheEditorWithTheTappedFrame() {
        storeFrames()
        val activity = Robolectric.buildActivity(ImagesActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Without a measured layout the RecyclerView binds no rows, so
        // findViewHolderForAdapterPosition returns null and the !! below fails.
        layOut(recycler)
        val row = { i: Int -> recycler.findViewHolderForAdapterPosition(i)!!.itemView }
        // Rows come from the bundled frame list that storeFrames wrote: row 0 shows no lock and
        // row 3 shows one.
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.lock_layout).visibility)
        assertEquals(View.VISIBLE, row(3).findViewById<View>(R.id.lock_layout).visibility)

        row(1).findViewById<View>(R.id.logo).performClick()
        val editor = lastStarted()
        assertEquals(FrameEditingActivity::class.java.name, editor.component!!.className)
        // The editor gets the tapped position, 1, as imgframe, and the list finishes itself once
        // it has opened the editor.
        assertEquals(1, editor.getIntExtra("imgframe", -1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aMissingOrEmptyFrameListResetsTheFrameTimeAndIsLoadedAgain() {
        // An empty JSON array and no stored list must both count as missing. The stale time 1234
        // is stored, the activity reloads the list, and the test waits until the stored string
        // changes and the time is later.
        for (json in listOf("[]", null)) {
            ImageRepository.save(app, ImageRepository.framesKey(), json)
            ImageRepository.saveLong(app, ImageRepository.framesTimeKey(), 1234L)
            Robolectric.buildActivity(ImagesActivity::class.java).setup()
            waitFor { ImageRepository.readString(app, ImageRepository.framesKey()) != json }
            assertTrue(ImageRepository.readLong(app, ImageRepository.framesTimeKey(), 0L) > 1234L)
        }
        ImageRepository.save(app, ImageRepository.framesKey(), null)
        // With no list stored, the editor must still get through setup without throwing; nothing
        // else is checked here.
        Robolectric.buildActivity(FrameEditingActivity::class.java).setup()
    }

    @Test
    fun frameGridOpensTheEditorWithThePathAndTheTappedIndex() {
        val activity = Robolectric.buildActivity(GalleryActivity::class.java,
                Intent(app, GalleryActivity::class.java).putExtra("imgpath", "/photo.png")).setup().get()
        val grid = activity.findViewById<GridView>(R.id.gallerygrid)
        assertEquals(6, grid.adapter.count)
        // Cell 0 is created and then reused for item 1. The logo's tag must hold a request whose
        // model field is item 1, so a reused cell loads the new item.
        val cell = grid.adapter.getView(0, null, grid)
        grid.adapter.getView(1, cell, grid)
        val request = cell.findViewById<View>(R.id.logo).tag
        assertEquals(grid.adapter.getItem(1), request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request))
        // Clicking position 2 must carry both the gallery's imgpath and index 2 to the editor.
        grid.performItemClick(null, 2, 0)
        val editor = lastStarted()
        assertEquals(FrameEditingActivity::class.java.name, editor.component!!.className)
        assertEquals("/photo.png", editor.getStringExtra("imgpath"))
        assertEquals(2, editor.getIntExtra("imgframe", -1))
    }
}
