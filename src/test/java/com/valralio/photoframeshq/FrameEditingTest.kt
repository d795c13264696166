/*
 * Drives the frame editor, opened on frame 1 with a test photo, through its features: dragging the
 * photo, camera and gallery input, the frame picker's lock and unlock, stickers and their stored
 * count, the text dialog's styling, and save, share and wallpaper. Each test starts from stored
 * frame data and a fresh editor made in setUp; the helpers find views, stickers and delete
 * controls and send touch events.
 */
package com.valralio.photoframeshq

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.loader.AppUtils
import com.valralio.photoframeshq.loader.ImageRepository
import com.valralio.photoframeshq.textinput.StickerView
import com.valralio.photoframeshq.textinput.TextInputDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FrameEditingTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Tests compare by identity, so the editor must show this very object until a new photo
     * replaces it.
     */
    private val photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
    private lateinit var editor: FrameEditingActivity

    @Before
    fun setUp() {
        resetFileProvider()
        storeFrames()
        // Set before the editor is built, as the editor takes its photo from this field when it is
        // created.
        AppsActivity.bitmap = photo
        // The "imgframe" extra 1 chooses AppUtils.frames[1] as the starting frame.
        editor = Robolectric.buildActivity(FrameEditingActivity::class.java,
                Intent(app, FrameEditingActivity::class.java).putExtra("imgframe", 1)).setup().get()
    }

    private fun <T : View> view(id: Int): T = editor.findViewById(id)

    /**
     * Fails with a ClassCastException if the photo view's drawable is not a BitmapDrawable.
     */
    private fun shownPhoto() = (view<ImageView>(R.id.img_movable).drawable as BitmapDrawable).bitmap

    /**
     * The resource id that the frame view's background was made from identifies the frame shown.
     */
    private fun shownFrame() = shadowOf(view<ImageView>(R.id.image_frame).background).createdFromResId

    /**
     * Only StickerView children of mainframe, in the order they were added.
     */
    private fun stickers() = (0 until view<FrameLayout>(R.id.mainframe).childCount)
            .map { view<FrameLayout>(R.id.mainframe).getChildAt(it) }.filterIsInstance<StickerView>()

    /**
     * Depends on StickerView keeping its box as child 0 and the delete control as the box's second
     * child.
     */
    private fun controls(sticker: StickerView) = (sticker.getChildAt(0) as ViewGroup).getChildAt(1)

    /**
     * The stored sticker count, or 0 before any sticker is added.
     */
    private fun count() = ImageRepository.loadInt(app, ImageRepository.countKey, 0)

    /**
     * Runs main-thread tasks posted up to four seconds ahead, such as the delayed end of
     * showSavingProgress.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

    /**
     * Events built this way have no offset, so their raw coordinates equal x and y, which is what
     * the drag code reads.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    private fun addSticker(categoryButton: Int, index: Int) {
        view<View>(categoryButton).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialog_recyclerView)
        // The list must be laid out before findViewHolderForAdapterPosition can return a holder;
        // otherwise the !! throws.
        layOut(list)
        list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.iv_like_image).performClick()
    }

    @Test
    fun editorShowsTheChosenFrameOverThePhotoWhichDrags() {
        assertEquals(AppUtils.frames[1], shownFrame())
        assertSame(photo, shownPhoto())
        val movable = view<View>(R.id.img_movable)
        // A drag from (100, 100) to (130, 120) must move the photo by exactly 30 and 20.
        touch(movable, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(movable, MotionEvent.ACTION_MOVE, 130f, 120f)
        assertEquals(30f, movable.translationX)
        assertEquals(20f, movable.translationY)
        // A far drag is clamped; the test expects the limit to equal half the view's width.
        touch(movable, MotionEvent.ACTION_MOVE, 5000f, 120f)
        assertEquals(movable.width / 2f, movable.translationX)
    }

    @Test
    fun cameraAsksForCameraThenStorageAndACancelledCaptureKeepsThePhoto() {
        view<View>(R.id.img_camera).performClick()
        // The first tap asks for the camera permission alone.
        assertEquals(Manifest.permission.CAMERA, shadowOf(editor).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Calls the result callback directly; 0 in grantResults is PERMISSION_GRANTED.
        editor.onRequestPermissionsResult(TopActivity.permissionRequestCode, arrayOf(Manifest.permission.CAMERA), intArrayOf(0))
        // Once the camera permission is granted, the storage permission is requested next.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(editor).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

        // With both permissions held, a tap starts the capture for a result.
        view<View>(R.id.img_camera).performClick()
        val capture = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // A cancelled capture leaves the current photo in place.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_CANCELED, null)
        assertSame(photo, shownPhoto())

        // On RESULT_OK with no data, the photo comes from this file in the app folder, so it must
        // exist first.
        writeImage(File(appFolder(), "IMG.tmp"))
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null)
        assertNotSame(photo, shownPhoto())
    }

    @Test
    fun galleryReplacesThePhoto() {
        view<View>(R.id.img_gallery).performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult.intent
        val image = File(app.cacheDir, "picked.png")
        writeImage(image)
        // The picked image arrives as the result's data Uri.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        assertNotSame(photo, shownPhoto())
    }

    @Test
    fun framePickerAppliesUnlockedFramesAndUnlocksLockedOnesOnConsent() {
        // A var, so the lambda below reads whichever picker is current at each call.
        var picker = ShadowAlertDialog.getLatestAlertDialog()
        val thumbnail = { i: Int ->
            val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
            layOut(list)
            list.findViewHolderForAdapterPosition(i)!!.itemView
        }
        view<View>(R.id.loadframes).performClick()
        picker = ShadowAlertDialog.getLatestAlertDialog()
        // Tapping an unlocked thumbnail closes the picker and applies that frame.
        thumbnail(2).findViewById<View>(R.id.logo).performClick()
        assertFalse(picker.isShowing)
        assertEquals(AppUtils.frames[2], shownFrame())

        view<View>(R.id.loadframes).performClick()
        picker = ShadowAlertDialog.getLatestAlertDialog()
        // Frame 4 starts locked in the stored frame data, so its lock overlay shows.
        assertEquals(View.VISIBLE, thumbnail(4).findViewById<View>(R.id.lock_layout).visibility)
        thumbnail(4).findViewById<View>(R.id.logo).performClick()
        val unlock = ShadowAlertDialog.getLatestAlertDialog()
        // A locked frame asks before unlocking, and the frame shown does not change until then.
        assertEquals("Unlock Frame?", shadowOf(unlock).title)
        assertEquals(AppUtils.frames[2], shownFrame())
        tap(unlock.getButton(DialogInterface.BUTTON_POSITIVE))
        // Consent rewrites the stored frame JSON with entry 4's visibility set to true.
        assertTrue(ImageRepository.readString(app, ImageRepository.framesKey())!!.contains("{\"position\":4,\"visibility\":true}"))
        // The open picker updates its overlay without being reopened.
        assertEquals(View.GONE, thumbnail(4).findViewById<View>(R.id.lock_layout).visibility)
        thumbnail(4).findViewById<View>(R.id.logo).performClick()
        assertEquals(AppUtils.frames[4], shownFrame())
    }

    @Test
    fun stickersAreAddedSelectedOneAtATimeAndCounted() {
        // img_LeftR shows the sticker category bar.
        view<View>(R.id.img_LeftR).performClick()
        assertEquals(View.VISIBLE, view<View>(R.id.layout_scroll).visibility)
        addSticker(R.id.btn_emoji, 0)
        // Choosing a sticker closes the category dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        addSticker(R.id.btn_love, 3)
        // The destructuring needs at least two stickers.
        val (first, second) = stickers()
        // The newest sticker is selected, and the controls of every other sticker are hidden.
        assertEquals(View.GONE, controls(first).visibility)
        assertEquals(View.VISIBLE, controls(second).visibility)
        assertEquals(2, count())

        // Touching the first sticker's box selects it and deselects the second.
        touch(first.getChildAt(0), MotionEvent.ACTION_DOWN, 1f, 1f)
        assertEquals(View.VISIBLE, controls(first).visibility)
        assertEquals(View.GONE, controls(second).visibility)
        // The delete control removes only its own sticker.
        controls(first).performClick()
        assertEquals(listOf(second), stickers())

        view<View>(R.id.btn_close).performClick()
        // The bar closes on a delay, so the looper is run before checking.
        idle()
        assertEquals(View.GONE, view<View>(R.id.layout_scroll).visibility)
    }

    @Test
    fun textDialogStylesThePreviewAndDoneAddsItAsASticker() {
        view<View>(R.id.img_RightR).performClick()
        val dialog = ShadowDialog.getLatestDialog() as TextInputDialog
        val preview = dialog.findViewById<TextView>(R.id.tv_string)
        // "Hello" updates the preview; the empty text then leaves "Hello", so empty input is
        // ignored.
        for (text in listOf("Hello", "")) {
            dialog.findViewById<View>(R.id.img_dlg_text).performClick()
            val message = ShadowDialog.getLatestDialog()
            message.findViewById<EditText>(R.id.edit_text).setText(text)
            message.findViewById<View>(R.id.add_btn).performClick()
            assertEquals("Hello", preview.text.toString())
        }

        dialog.findViewById<View>(R.id.img_dlg_font).performClick()
        val fonts = dialog.findViewById<HorizontalScrollView>(R.id.hr_scrollView).getChildAt(0) as LinearLayout
        // One font choice for each file in AppUtils.fontFiles.
        assertEquals(AppUtils.fontFiles.size, fonts.childCount)
        fonts.getChildAt(2).performClick()
        // Only the typeface classes are compared, not the objects.
        assertSame((fonts.getChildAt(2) as TextView).typeface.javaClass, preview.typeface.javaClass)

        dialog.findViewById<View>(R.id.img_dlg_texture).performClick()
        val textures = dialog.findViewById<HorizontalScrollView>(R.id.hr_scrollView).getChildAt(0) as LinearLayout
        assertEquals(AppUtils.textureIds.size, textures.childCount)
        textures.getChildAt(1).performClick()
        // A texture is applied as a shader on the preview's paint.
        assertNotNull(preview.paint.shader)

        dialog.findViewById<View>(R.id.img_dlg_color).performClick()
        // The colour dialog is a fragment whose transaction is posted, so the looper must run
        // before it can be found.
        shadowOf(Looper.getMainLooper()).idle()
        val colors = editor.supportFragmentManager.findFragmentByTag("COLOR_DIALOG")!!
        ((colors as android.support.v4.app.DialogFragment).dialog as AlertDialog).listView.performItemClick(null, 1, 1)
        // Choosing a colour removes the texture shader.
        assertNull(preview.paint.shader)
        assertEquals(android.graphics.Color.RED, preview.currentTextColor)

        dialog.findViewById<View>(R.id.img_dlg_seekbar).performClick()
        (dialog.findViewById<LinearLayout>(R.id.seekbar_linear).getChildAt(0) as SeekBar).progress = 50
        // Progress 50 sets a 50 sp size, stored in pixels as 50 × scaledDensity.
        assertEquals(50f * app.resources.displayMetrics.scaledDensity, preview.textSize)

        dialog.findViewById<EditText>(R.id.et_bubble_input).setText("World")
        // Done copies the typed text to the preview, closes the dialog and adds one sticker, which
        // the count records.
        dialog.findViewById<View>(R.id.tv_action_done).performClick()
        assertEquals("World", preview.text.toString())
        assertFalse(dialog.isShowing)
        assertEquals(1, stickers().size)
        assertEquals(1, count())
    }

    @Test
    fun characterCounterTurnsToTheAccentColorPast100AndKeyboardDoneTakesTheTypedText() {
        view<View>(R.id.img_RightR).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val counter = dialog.findViewById<TextView>(R.id.tv_show_count)
        dialog.findViewById<EditText>(R.id.et_bubble_input).setText("a".repeat(100))
        // The counter shows 100 minus the length: 100 characters give "0" in the primary colour.
        assertEquals("0", counter.text.toString())
        assertEquals(app.getColor(R.color.colorPrimary), counter.currentTextColor)
        dialog.findViewById<EditText>(R.id.et_bubble_input).setText("a".repeat(101))
        // At 101 characters it shows "-1" in the accent colour.
        assertEquals("-1", counter.text.toString())
        assertEquals(app.getColor(R.color.colorAccent), counter.currentTextColor)
        shadowOf(Looper.getMainLooper()).idle()
        // The keyboard's Done takes the typed text into the preview, even when it is past 100
        // characters.
        dialog.findViewById<EditText>(R.id.et_bubble_input).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("a".repeat(101), dialog.findViewById<TextView>(R.id.tv_string).text.toString())
    }

    @Test
    fun saveHidesControlsWritesTheFrameAndReportsAfterTheProgress() {
        addSticker(R.id.btn_cake, 0)
        view<View>(R.id.save).performClick()
        // Controls are hidden before saving, so they are not drawn into the saved image.
        assertEquals(View.GONE, controls(stickers().single()).visibility)
        // The saved file has a name made only of digits and a .jpg extension, and is not empty.
        assertTrue(appFolder().listFiles()!!.any { it.name.matches(Regex("\\d+\\.jpg")) && it.length() > 0 })
        // No toast shows until the progress delay has run out.
        assertNull(ShadowToast.getLatestToast())
        idle()
        assertEquals("Image is Saved in  Photo Frames", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsTheFrameAsAJpegWithTheShareText() {
        view<View>(R.id.sharebut).performClick()
        val chooser = lastStarted()
        // Sharing wraps the send intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", send.type)
        // The JPEG goes out as a content Uri from the app's file provider.
        assertEquals("com.modern.laptop.laptopphotoframesmodern.provider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        // The share text ends with the store link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(editor.storeLink))
        // The shared image is first written as temp.jpg in external storage.
        assertTrue(File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg").length() > 0)
    }

    @Test
    fun setAsWallpaperAsksThenAppliesTheFrame() {
        view<View>(R.id.setwall).performClick()
        // Setting the wallpaper asks first, and only the positive button applies the frame.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertEquals("WallPaper Applied Successfully...", ShadowToast.getTextOfLatestToast())
    }
}
