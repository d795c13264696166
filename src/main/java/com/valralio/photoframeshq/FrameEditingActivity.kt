/*
 * Builds the photo-frame editing screen: a movable photo sits under a frame background, and image
 * and text stickers can be layered on top of it before the whole composition is saved, shared or
 * set as wallpaper. The photo comes from the shared AppsActivity.bitmap, which gallery picks and
 * camera captures replace through onActivityResult. Frames come from a NaiveUser list stored as
 * JSON in ImageRepository, and unlocking a frame writes that list back. Stickers become
 * StickerView children of mainFrame, are tracked in stickerViews, and have one selected view in
 * currentView. Every output path snapshots mainFrame with captureView, and save and share hide the
 * sticker controls first so the handles stay out of the image.
 */
package com.valralio.photoframeshq

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.FragmentManager
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.adapter.CategoryAdapter
import com.valralio.photoframeshq.adapter.ThumbnailAdapter
import com.google.gson.Gson
import com.valralio.photoframeshq.interfaces.ImageClickListener
import com.valralio.photoframeshq.interfaces.StickerClickListener
import com.valralio.photoframeshq.callback.PermissionCallbacks
import com.valralio.photoframeshq.touch.MoveTouchListener
import com.valralio.photoframeshq.loader.AppUtils
import com.valralio.photoframeshq.loader.ImageRepository
import com.valralio.photoframeshq.model.EqualSpaceItemDecoration
import com.valralio.photoframeshq.model.NaiveUser
import com.valralio.photoframeshq.textinput.StickerView
import com.valralio.photoframeshq.textinput.TextInputDialog
import com.startapp.android.publish.adsCommon.StartAppAd

import eltos.simpledialogfragment.SimpleDialog

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Acts as the target for several callbacks: frame thumbnails call onImageClick, sticker grids call
 * onStickerClick, permission results arrive through onPermissionGranted, and the color dialog
 * reports through onResult.
 */
class FrameEditingActivity : TopActivity(), ImageClickListener, StickerClickListener, PermissionCallbacks, SimpleDialog.OnDialogResultListener {
    companion object {
        private val TAG = "FrameEditingActivity"

        /**
         * Request codes that onActivityResult uses to tell a gallery pick apart from a camera
         * capture; the two must stay different.
         */
        private val pickRequestCode = 0

        private val captureRequestCode = 1

        /**
         * Snapshots a view into a bitmap through its drawing cache. The bitmap is made while the
         * cache is enabled and the cache is switched off afterwards. The same helper captures the
         * whole frame for save, share and wallpaper, and captures a rendered TextView to turn it
         * into a text sticker.
         */
        @JvmStatic
        protected fun captureView(view: View): Bitmap {
            view.buildDrawingCache()
            view.isDrawingCacheEnabled = true
            val bitmap: Bitmap = Bitmap.createBitmap(view.drawingCache)
            view.isDrawingCacheEnabled = false

            return bitmap
        }
    }

    /**
     * The toolbar buttons are bound in onCreate and have public getters. ButtonClickListener tells
     * them apart by reference, so each one must hold the same view object that received the click
     * listener.
     */
    var cameraButton: ImageView? = null
        private set

    var galleryButton: ImageView? = null
        private set

    var stickersButton: ImageView? = null
        private set

    var closeButton: ImageView? = null
        private set

    var textButton: ImageView? = null
        private set

    /**
     * Holds the wallpaper confirmation dialog so its Yes and No handlers can dismiss it. Each call
     * to setWallpaperDialog replaces it.
     */
    var alertDialog: AlertDialog? = null
        private set

    /**
     * The bitmap from the most recent save. It is captured from mainFrame before being written as
     * a JPEG.
     */
    var bitmap: Bitmap? = null

    /**
     * The file name of the most recent save: the current time in milliseconds followed by ".jpg",
     * so each save gets a new name.
     */
    var imageName: String? = null

    var saveButton: ImageView? = null
        private set

    var shareButton: ImageView? = null
        private set

    var loadFramesButton: ImageView? = null
        private set

    var setWallButton: ImageView? = null
        private set

    /**
     * The container that is captured for every output and that receives every sticker view.
     * Several methods look it up again before capturing.
     */
    var mainFrame: FrameLayout? = null

    /**
     * Its background resource is the frame currently applied, chosen by an index into
     * AppUtils.frames.
     */
    var imageFrame: ImageView? = null

    /**
     * The frame picker dialog. Applying an unlocked frame and the picker's cancel button dismiss
     * it, and unlocking a frame refreshes the RecyclerView inside it.
     */
    var previewDialog: AlertDialog? = null

    var dialogBuilder: AlertDialog.Builder? = null

    /**
     * The display size, read once in onCreate. setAsWallpaper uses it as the target bitmap size
     * and as the suggested wallpaper dimensions.
     */
    private var screenWidth: Int = 0

    private var screenHeight: Int = 0

    /**
     * Shows the user's photo and is dragged by MoveTouchListener. setMovableImage refreshes it
     * from AppsActivity.bitmap.
     */
    private var movableImage: ImageView? = null

    /**
     * The text dialog opened most recently. onResult sends picked colors to it, so a color result
     * reaches this dialog only.
     */
    var textDialog: TextInputDialog? = null

    var dialogFragmentManager: FragmentManager? = null
        private set

    /**
     * Every sticker currently on mainFrame, whether from an image or from text. A sticker is added
     * when it is placed and removed when it is deleted.
     */
    private var stickerViews: ArrayList<View>? = null

    /**
     * The sticker whose controls are visible. selectView keeps at most one sticker selected, and
     * deleting a sticker clears this field when it points at that sticker.
     */
    private var currentView: StickerView? = null

    /**
     * The sticker category panel. It starts GONE, and the stickers and close buttons slide it in
     * and out.
     */
    var sceneLayout: RelativeLayout? = null
        private set

    /**
     * The category buttons inside the sticker panel. Each opens a grid of its own drawable list.
     */
    private var btnCake: ImageView? = null

    private var btnCartoon: ImageView? = null

    private var btnComic: ImageView? = null

    private var btnEmoji: ImageView? = null

    private var btnFace: ImageView? = null

    private var btnFlower: ImageView? = null

    private var btnGoggles: ImageView? = null

    private var btnLove: ImageView? = null

    /**
     * The category grid open most recently. showCategoryDialog replaces it each time, and picking
     * a sticker or pressing its FAB dismisses it.
     */
    private var stickerDialog: Dialog? = null

    private var categoryAdapter: CategoryAdapter? = null

    private var gridLayoutManager: GridLayoutManager? = null

    /**
     * The drawable id lists stay null until their category is first opened. Their getters then
     * fill them once and reuse them for the life of the activity.
     */
    private var emojiIds: ArrayList<Int>? = null

    private var cakeIds: ArrayList<Int>? = null

    private var cartoonIds: ArrayList<Int>? = null

    private var comicIds: ArrayList<Int>? = null

    private var faceIds: ArrayList<Int>? = null

    private var flowerIds: ArrayList<Int>? = null

    private var gogglesIds: ArrayList<Int>? = null

    private var loveIds: ArrayList<Int>? = null

    /**
     * Non-null only while the delayed task from workAfterSomeTime is pending. That task sets it
     * back to null.
     */
    private var handler: Handler? = null

    /**
     * The frame list shown in the picker and written back on unlock. The picker reloads it each
     * time it opens, and onUnlockRequested serializes it, so a frame change persists only when it
     * is made on an element of this list.
     */
    private var users: List<NaiveUser>? = null

    private var linearLayoutManager: LinearLayoutManager? = null

    private var slideInAnimation: Animation? = null

    private var slideOutAnimation: Animation? = null

    /**
     * The interstitial ad object. onPause and onResume forward the lifecycle to it, and
     * onSaveComplete shows it.
     */
    private val startAppAd: StartAppAd = StartAppAd(this)

    /**
     * Counts completed saves in this activity instance. The ad shows only while the count is 0,
     * which means on the first save only.
     */
    private var adCounter: Int = 0

    /**
     * Gives each toolbar button its own ButtonClickListener instance. All of them run the same
     * onClick, which branches on which view was clicked. This must run after onCreate has bound
     * the buttons, because an unbound null button is skipped by the safe call and stays inert.
     */
    private fun activateListeners() {
        loadFramesButton?.setOnClickListener(ButtonClickListener())
        shareButton?.setOnClickListener(ButtonClickListener())
        setWallButton?.setOnClickListener(ButtonClickListener())
        saveButton?.setOnClickListener(ButtonClickListener())
        cameraButton?.setOnClickListener(ButtonClickListener())
        galleryButton?.setOnClickListener(ButtonClickListener())
        stickersButton?.setOnClickListener(ButtonClickListener())
        closeButton?.setOnClickListener(ButtonClickListener())
        textButton?.setOnClickListener(ButtonClickListener())
    }

    /**
     * Builds the content URI the camera app writes into. A NullPointerException or IOException
     * from createFile, or a null file, yields null, and openCamera then does not launch the
     * camera.
     */
    private fun createImageUri(): Uri? {
        val file: File? = try {
            createFile()
        } catch (e: NullPointerException) {
            e.printStackTrace()
            null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        if (file == null) {
            return null
        }
        // FileProvider maps the file to a content URI under this authority. The authority has to
        // match a provider declared for the app, or the call throws.
        return FileProvider.getUriForFile(this, "com.modern.laptop.laptopphotoframesmodern.provider", file)
    }

    /**
     * Only works out the path; no file is created here. The directory under external storage is
     * named after the app_name string and is created if missing. The fixed name IMG.tmp means each
     * camera capture overwrites the previous one. If the directory cannot be made, the method
     * shows a toast and returns null.
     */
    private fun createFile(): File? {
        val content: String = resources.getString(R.string.app_name)
        val sdCard = File(Environment.getExternalStorageDirectory().toString() + File.separator + content)
        var imageFile: File? = null
        if (sdCard.exists() || sdCard.mkdirs()) {
            imageFile = File(sdCard.path + File.separator + "IMG.tmp")
        } else {
            Log.d(content, "Oops! Failed create " + content + " directory")
            AppUtils.showToast(this, "sd card not present")
        }

        return imageFile
    }

    /**
     * Reads the stored frame list from ImageRepository and decodes it with Gson. The
     * NaiveUserListType token supplies the generic List<NaiveUser> type that Gson needs.
     */
    private fun loadUsersFromPrefs(): List<NaiveUser> {
        val type = NaiveUserListType().type
        val gson = Gson()
        val user: List<NaiveUser>? = gson.fromJson(ImageRepository.readString(this, ImageRepository.framesKey()), type)
        if (user == null || user.isEmpty()) {
            // Resetting the stored time to 0 marks the cached image JSON as stale, so whatever
            // reads framesTimeKey reloads it.
            ImageRepository.saveLong(this, ImageRepository.framesTimeKey(), 0L)
            Log.e(ImagesActivity.TAG, "Images Json is empty,So Load Again")
        }

        // A missing list comes back empty; a missing or empty one first reset the time key to 0L.
        return user ?: emptyList()
    }

    /**
     * Copies the shared AppsActivity.bitmap into the movable photo and resets the view's rotation
     * to 0, so a newly loaded photo starts upright. Any exception is printed and the view is left
     * as it was.
     */
    private fun setMovableImage() {
        try {
            val bitmap: Bitmap? = AppsActivity.bitmap
            movableImage!!.setImageBitmap(bitmap)
            movableImage!!.rotation = 0.0f
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // requestWindowFeature must run before setContentView, or the platform throws, so keep
        // this order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        this.setContentView(R.layout.activity_image_editing)
        // The frame list is needed before a thumbnail can be clicked. The picker also reloads it
        // each time it opens.
        this.users = this.loadUsersFromPrefs()
        // These are the display's width and height in pixels at creation time. They are not
        // updated if the screen later rotates.
        this.screenWidth = this.windowManager.defaultDisplay.width
        this.screenHeight = this.windowManager.defaultDisplay.height
        this.stickerViews = ArrayList()
        this.shareButton = this.findViewById<ImageView>(R.id.sharebut)
        this.loadFramesButton = this.findViewById<ImageView>(R.id.loadframes)
        this.setWallButton = this.findViewById<ImageView>(R.id.setwall)
        this.movableImage = this.findViewById<ImageView>(R.id.img_movable)
        this.mainFrame = this.findViewById<FrameLayout>(R.id.mainframe)
        this.imageFrame = this.findViewById<ImageView>(R.id.image_frame)
        this.saveButton = this.findViewById<ImageView>(R.id.save)
        this.cameraButton = this.findViewById<ImageView>(R.id.img_camera)
        this.galleryButton = this.findViewById<ImageView>(R.id.img_gallery)
        this.closeButton = this.findViewById<ImageView>(R.id.btn_close)
        this.stickersButton = this.findViewById<ImageView>(R.id.img_LeftR)
        this.textButton = this.findViewById<ImageView>(R.id.img_RightR)
        this.btnCake = this.findViewById<ImageView>(R.id.btn_cake)
        this.btnCartoon = this.findViewById<ImageView>(R.id.btn_cartoon)
        this.btnComic = this.findViewById<ImageView>(R.id.btn_comic)
        this.btnEmoji = this.findViewById<ImageView>(R.id.btn_emoji)
        this.btnFace = this.findViewById<ImageView>(R.id.btn_face)
        this.btnFlower = this.findViewById<ImageView>(R.id.btn_flower)
        this.btnGoggles = this.findViewById<ImageView>(R.id.btn_goggles)
        this.btnLove = this.findViewById<ImageView>(R.id.btn_love)
        this.sceneLayout = this.findViewById<RelativeLayout>(R.id.layout_scroll)
        this.dialogFragmentManager = this.supportFragmentManager
        // The sticker panel starts hidden and is revealed by the stickers button.
        this.sceneLayout?.visibility = View.GONE
        // Drag handling is attached only to the photo. Stickers get their own StickerTouchListener
        // when they are created.
        this.movableImage!!.setOnTouchListener(MoveTouchListener(this))
        // The launching intent picks the starting frame through the "imgframe" extra. A missing
        // extra means index 0, the first entry of AppUtils.frames.
        this.imageFrame?.setBackgroundResource(AppUtils.frames[this.intent.getIntExtra("imgframe", 0)])
        // Listeners are wired only now because they need the buttons bound above. The photo is
        // then loaded into the already bound movableImage.
        this.activateListeners()
        this.setMovableImage()
        // Each category button builds its list on first use and opens a new grid dialog. The !!
        // cannot fail, because each getter assigns its list before returning it.
        this.btnEmoji?.setOnClickListener {
            showCategoryDialog(getEmojiList()!!, "Emoji")
        }
        this.btnCake?.setOnClickListener {
            showCategoryDialog(getCakeList()!!, "Cake")
        }
        this.btnCartoon?.setOnClickListener {
            showCategoryDialog(getCartoonList()!!, "Cartoon")
        }
        this.btnComic?.setOnClickListener {
            showCategoryDialog(getComicList()!!, "Comics")
        }
        this.btnFace?.setOnClickListener {
            showCategoryDialog(getFaceList()!!, "Face")
        }
        this.btnFlower?.setOnClickListener {
            showCategoryDialog(getFlowerList()!!, "Flower")
        }
        this.btnGoggles?.setOnClickListener {
            showCategoryDialog(getGogglesList()!!, "Goggles")
        }
        this.btnLove?.setOnClickListener {
            showCategoryDialog(getLoveList()!!, "Love")
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Captures the frame, compresses it to a quality-100 JPEG in memory, and writes it to temp.jpg
     * at the root of external storage, replacing the previous share file. The file goes out as a
     * content URI, together with the text from getShareText, through a system chooser.
     */
    fun shareFrame() {
        mainFrame = findViewById<FrameLayout>(R.id.mainframe)
        val bitmap: Bitmap = captureView(mainFrame!!)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/jpeg"
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + "temp.jpg")
        try {
            file.createNewFile()
            // use closes the output stream even if the write throws, and the IOException is then
            // caught below.
            FileOutputStream(file).use { it.write(stream.toByteArray()) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this, "com.modern.laptop.laptopphotoframesmodern.provider", file))
        intent.putExtra(Intent.EXTRA_TEXT, getShareText())
        startActivity(Intent.createChooser(intent, "Share Image"))
    }

    /**
     * The dialog is not cancelable, so it closes only through Yes, which applies the wallpaper
     * first, or through No.
     */
    fun setWallpaperDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage("Do you want to Set this photo frame as Wallpaper?")
        builder.setTitle("Choose an operation")
        builder.setPositiveButton("Yes") { _, _ ->
            setAsWallpaper()
            alertDialog?.dismiss()
        }
        builder.setNegativeButton("No") { _, _ ->
            alertDialog?.dismiss()
        }
        this.alertDialog = builder.create()
        this.alertDialog?.show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Dispatches on the request code. Both branches finish by storing into the shared
     * AppsActivity.bitmap and calling setMovableImage, so the photo on screen and the shared
     * bitmap stay the same.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks and captures leave the current image unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == pickRequestCode) {
                try {
                    // Decodes the picked content URI at full resolution. If the decode throws,
                    // AppsActivity.bitmap keeps its old value and the photo is unchanged.
                    AppsActivity.bitmap = MediaStore.Images.Media.getBitmap(contentResolver, data?.data)
                    setMovableImage()
                } catch (exception: FileNotFoundException) {
                    exception.printStackTrace()
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }
            } else if (requestCode == captureRequestCode) {
                var bitmap: Bitmap?
                try {
                    // The camera app writes to the URI stored in AppUtils.photoUri before the
                    // launch, not to the returned intent, so the image is read from there. If
                    // reading fails, the movable image is set to null.
                    bitmap = MediaStore.Images.Media.getBitmap(contentResolver, AppUtils.photoUri)
                } catch (exception: FileNotFoundException) {
                    exception.printStackTrace()
                    bitmap = null
                } catch (exception: IOException) {
                    exception.printStackTrace()
                    bitmap = null
                }

                AppsActivity.bitmap = bitmap
                setMovableImage()
            }
        }
    }

    /**
     * Example: the first save sees adCounter at 0 and shows the ad, and later saves see 1, 2 and
     * so on and skip it. In every case the toast names the app_name folder the image was written
     * to.
     */
    override fun onSaveComplete() {
        if (adCounter == 0) {
            startAppAd.showAd()
        }

        ++adCounter
        showToast("Image is Saved in  " + resources.getString(R.string.app_name))
    }

    /**
     * Chains the permission requests. Once the camera permission is granted, read-storage is
     * requested with code 100 if it is still missing. The camera button opens the camera only when
     * both permissions are held.
     */
    override fun onPermissionGranted(permission: String) {
        if (permission.contains(Manifest.permission.CAMERA)
                && !AppUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermissionIfNeeded(100, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Moves the selection by hiding the old sticker's controls and then showing the new one's, so
     * only one sticker ever shows handles.
     */
    private fun selectView(view: StickerView) {
        if (currentView != null) {
            currentView?.setControlsVisible(false)
        }

        currentView = view
        view.setControlsVisible(true)
    }

    /**
     * Handles the positive button of the dialog tagged COLOR_DIALOG. It reads the chosen color
     * from the extras and previews it in the current text dialog.
     */
    @SuppressLint("SupportAnnotationUsage")
    override fun onResult(dialogTag: String, which: Int, extras: Bundle): Boolean {
        // Other tags or buttons return false so other listeners can handle them.
        if ("COLOR_DIALOG" == dialogTag && which == DialogInterface.BUTTON_POSITIVE) {
            val color: Int = extras.getInt("SimpleColorDialogcolor")
            textDialog?.setPreviewColor(color)
            return true
        }
        return false
    }

    /**
     * A frame whose visibility flag is false is locked and needs the user's consent before it is
     * used. An unlocked frame is applied at once by index, so the thumbnail order has to match the
     * order of AppUtils.frames.
     */
    override fun onImageClick(frame: NaiveUser, index: Int) {
        if (!frame.visibility) {
            var dialog: AlertDialog? = null
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setCancelable(false)
            dialogBuilder.setMessage(resources.getString(R.string.consent_text))
            dialogBuilder.setTitle("Unlock Frame?")
            // The lambda reads dialog when the button is pressed. By then it has been assigned at
            // create(), so dismiss reaches the real dialog. Unlocking persists the flag and
            // refreshes the open picker.
            dialogBuilder.setPositiveButton("Okay") { _, _ ->
                dialog?.dismiss()
                onUnlockRequested(frame)
                workAfterSomeTime()
            }
            dialogBuilder.setNegativeButton("Cancel") { _, _ ->
                dialog?.dismiss()
            }
            // Assigned before show, so dialog is never null by the time a button is pressed.
            dialog = dialogBuilder.create()
            dialog?.show()
        } else {
            previewDialog?.dismiss()
            imageFrame?.setBackgroundResource(AppUtils.frames[index])
        }
    }

    /**
     * Places a new image sticker from a drawable id. The grid is closed, and the sticker is added
     * over the whole frame, tracked and selected. A counter stored in ImageRepository then
     * advances.
     */
    override fun onStickerClick(resId: Int) {
        stickerDialog?.dismiss()

        val sticker = StickerView(this)
        sticker.setImageResource(resId)
        sticker.setStickerListener(StickerTouchListener(this, sticker))
        // Every sticker view covers the whole frame and places its image inside itself.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        mainFrame?.addView(sticker, params)
        stickerViews?.add(sticker)
        this.selectView(sticker)

        // The count persists across launches under countKey and starts at 0 when nothing is
        // stored. Example: a stored 4 satisfies 4 % 4 == 0 and logs, and then 5 is saved.
        var count: Int = ImageRepository.loadInt(this, ImageRepository.countKey, 0)
        Log.e(TAG, "Sam Count = " + count)
        if (count % 4 == 0) {
            Log.e(TAG, "ad Condition Satisfied" + count)
        }

        count++
        ImageRepository.saveInt(this, ImageRepository.countKey, count)
    }

    /**
     * Forwards pause and resume to the ad object so it follows the activity lifecycle.
     */
    public override fun onPause() {
        super.onPause()
        this.startAppAd.onPause()
    }

    public override fun onResume() {
        super.onResume()
        this.startAppAd.onResume()
    }

    /**
     * Stores the output URI in AppUtils.photoUri before launching. The camera result does not
     * carry the image, so onActivityResult reads it back from that URI. With a null URI nothing is
     * launched.
     */
    private fun openCamera() {
        AppUtils.photoUri = createImageUri()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (AppUtils.photoUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.photoUri)
            startActivityForResult(intent, captureRequestCode)
        }
    }

    /**
     * Hides the selected sticker's controls so a capture that follows leaves them out. currentView
     * stays set, and touching the sticker shows its controls again.
     */
    private fun removeControls() {
        Log.e(TAG, "removeControls() Called")
        if (currentView != null) {
            currentView?.setControlsVisible(false)
        } else {
            Log.e(TAG, "removeControls() mCurrentView not null")
        }
    }

    /**
     * Opens the gallery limited to images. The result arrives with pickRequestCode.
     */
    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, pickRequestCode)
    }

    /**
     * Places a sticker from a ready bitmap; text stickers come in this way. It is set up like
     * onStickerClick but does not advance the counter, because the text path advances the counter
     * itself.
     */
    private fun addStickerBitmap(bitmap: Bitmap) {
        val sticker = StickerView(this)
        sticker.setImageBitmap(bitmap)
        sticker.setStickerListener(StickerTouchListener(this, sticker))
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        mainFrame?.addView(sticker, params)
        stickerViews?.add(sticker)
        selectView(sticker)
    }

    /**
     * Opens a new full-screen grid of the given drawable ids with a banner, a title naming the
     * category and a close FAB. The new dialog replaces stickerDialog, and the grid has two
     * columns with EqualSpaceItemDecoration(10) spacing.
     */
    private fun showCategoryDialog(ids: ArrayList<Int>, category: String) {
        stickerDialog = Dialog(this, R.style.AppTheme_NoActionBar)
        stickerDialog?.setContentView(R.layout.custom_frag_dialog)
        setupDialogBanner(R.id.rootViewGroup, stickerDialog!!)
        val fab = stickerDialog!!.findViewById<FloatingActionButton>(R.id.fab)
        fab.setOnClickListener {
            stickerDialog?.dismiss()
        }
        val dialogRecyclerView = stickerDialog!!.findViewById<RecyclerView>(R.id.dialog_recyclerView)
        val view = stickerDialog!!.findViewById<TextView>(R.id.title_text)
        dialogRecyclerView.setHasFixedSize(true)
        view.text = "Choose " + category + " Style"
        categoryAdapter = CategoryAdapter(this, ids, category)
        gridLayoutManager = GridLayoutManager(this, 2)
        dialogRecyclerView.layoutManager = gridLayoutManager
        dialogRecyclerView.adapter = categoryAdapter
        dialogRecyclerView.addItemDecoration(EqualSpaceItemDecoration(10))
        stickerDialog?.show()
    }

    /**
     * Fills the emoji list on the first call and returns the cached list afterwards. The insertion
     * order is the order the grid shows.
     */
    private fun getEmojiList(): ArrayList<Int>? {
        if (emojiIds == null) {
            emojiIds = ArrayList()
            emojiIds?.add(R.drawable.emoji_1)
            emojiIds?.add(R.drawable.emoji_2)
            emojiIds?.add(R.drawable.emoji_3)
            emojiIds?.add(R.drawable.emoji_4)
            emojiIds?.add(R.drawable.emoji_5)
            emojiIds?.add(R.drawable.emoji_6)
            emojiIds?.add(R.drawable.emoji_7)
            emojiIds?.add(R.drawable.emoji_8)
            emojiIds?.add(R.drawable.emoji_9)
            emojiIds?.add(R.drawable.emoji_10)
            emojiIds?.add(R.drawable.emoji_11)
            emojiIds?.add(R.drawable.emoji_12)
            emojiIds?.add(R.drawable.emoji_13)
            emojiIds?.add(R.drawable.emoji_14)
            emojiIds?.add(R.drawable.emoji_15)
            emojiIds?.add(R.drawable.emoji_16)
            emojiIds?.add(R.drawable.emoji_17)
            emojiIds?.add(R.drawable.emoji_18)
            emojiIds?.add(R.drawable.emoji_19)
            emojiIds?.add(R.drawable.emoji_20)
            emojiIds?.add(R.drawable.emoji_21)
            emojiIds?.add(R.drawable.emoji_22)
            emojiIds?.add(R.drawable.emoji_23)
            emojiIds?.add(R.drawable.emoji_24)
            emojiIds?.add(R.drawable.emoji_25)
            emojiIds?.add(R.drawable.emoji_26)
            emojiIds?.add(R.drawable.emoji_27)
            emojiIds?.add(R.drawable.emoji_28)
            emojiIds?.add(R.drawable.emoji_29)
            emojiIds?.add(R.drawable.emoji_30)
            emojiIds?.add(R.drawable.emoji_31)
            emojiIds?.add(R.drawable.emoji_32)
            emojiIds?.add(R.drawable.emoji_33)
            emojiIds?.add(R.drawable.emoji_34)
            emojiIds?.add(R.drawable.emoji_35)
            emojiIds?.add(R.drawable.emoji_36)
            emojiIds?.add(R.drawable.emoji_37)
            emojiIds?.add(R.drawable.emoji_38)
            emojiIds?.add(R.drawable.emoji_39)
            emojiIds?.add(R.drawable.emoji_32)
            emojiIds?.add(R.drawable.emoji_33)
            emojiIds?.add(R.drawable.emoji_34)
            emojiIds?.add(R.drawable.emoji_35)
            emojiIds?.add(R.drawable.emoji_36)
            emojiIds?.add(R.drawable.emoji_37)
            emojiIds?.add(R.drawable.emoji_38)
            emojiIds?.add(R.drawable.emoji_39)
            emojiIds?.add(R.drawable.emoji_40)
            emojiIds?.add(R.drawable.emoji_41)
            emojiIds?.add(R.drawable.emoji_42)
            emojiIds?.add(R.drawable.emoji_43)
            emojiIds?.add(R.drawable.emoji_44)
            emojiIds?.add(R.drawable.emoji_45)
            emojiIds?.add(R.drawable.emoji_46)
            emojiIds?.add(R.drawable.emoji_47)
            emojiIds?.add(R.drawable.emoji_48)
            emojiIds?.add(R.drawable.emoji_49)
            emojiIds?.add(R.drawable.emoji_50)
            emojiIds?.add(R.drawable.emoji_51)
            emojiIds?.add(R.drawable.emoji_52)
            emojiIds?.add(R.drawable.emoji_53)
            emojiIds?.add(R.drawable.emoji_54)
            emojiIds?.add(R.drawable.emoji_55)
            emojiIds?.add(R.drawable.emoji_56)
            emojiIds?.add(R.drawable.emoji_57)
            emojiIds?.add(R.drawable.emoji_58)
            emojiIds?.add(R.drawable.emoji_59)
            emojiIds?.add(R.drawable.emoji_60)
            emojiIds?.add(R.drawable.emoji_61)
            emojiIds?.add(R.drawable.emoji_62)
            emojiIds?.add(R.drawable.emoji_63)
            emojiIds?.add(R.drawable.emoji_64)
            emojiIds?.add(R.drawable.emoji_65)
            emojiIds?.add(R.drawable.emoji_66)
            emojiIds?.add(R.drawable.emoji_67)
            emojiIds?.add(R.drawable.emoji_68)
            emojiIds?.add(R.drawable.emoji_69)
            emojiIds?.add(R.drawable.emoji_70)
            emojiIds?.add(R.drawable.emoji_71)
            emojiIds?.add(R.drawable.emoji_72)
            emojiIds?.add(R.drawable.emoji_73)
            emojiIds?.add(R.drawable.emoji_74)
            emojiIds?.add(R.drawable.emoji_75)
            emojiIds?.add(R.drawable.emoji_76)
            emojiIds?.add(R.drawable.emoji_77)
            emojiIds?.add(R.drawable.emoji_78)
            emojiIds?.add(R.drawable.emoji_79)
            emojiIds?.add(R.drawable.emoji_80)
            emojiIds?.add(R.drawable.emoji_81)
            emojiIds?.add(R.drawable.emoji_82)
            emojiIds?.add(R.drawable.emoji_83)
            emojiIds?.add(R.drawable.emoji_84)
            emojiIds?.add(R.drawable.emoji_85)
            emojiIds?.add(R.drawable.emoji_86)
            emojiIds?.add(R.drawable.emoji_87)
            emojiIds?.add(R.drawable.emoji_88)
            emojiIds?.add(R.drawable.emoji_89)
            emojiIds?.add(R.drawable.emoji_90)
        }
        return emojiIds
    }

    /**
     * Builds the cake list once, in grid order, and returns the same list on later calls.
     */
    private fun getCakeList(): ArrayList<Int>? {
        if (cakeIds == null) {
            cakeIds = ArrayList()
            cakeIds?.add(R.drawable.cake_1)
            cakeIds?.add(R.drawable.cake_2)
            cakeIds?.add(R.drawable.cake_3)
            cakeIds?.add(R.drawable.cake_4)
            cakeIds?.add(R.drawable.cake_5)
            cakeIds?.add(R.drawable.cake_6)
            cakeIds?.add(R.drawable.cake_7)
            cakeIds?.add(R.drawable.cake_8)
            cakeIds?.add(R.drawable.cake_9)
            cakeIds?.add(R.drawable.cake_10)
            cakeIds?.add(R.drawable.cake_11)
            cakeIds?.add(R.drawable.cake_12)
            cakeIds?.add(R.drawable.cake_13)
            cakeIds?.add(R.drawable.cake_14)
            cakeIds?.add(R.drawable.cake_15)
            cakeIds?.add(R.drawable.cake_16)
            cakeIds?.add(R.drawable.cake_17)
            cakeIds?.add(R.drawable.cake_18)
            cakeIds?.add(R.drawable.cake_19)
            cakeIds?.add(R.drawable.cake_20)
        }
        return cakeIds
    }

    /**
     * Builds the cartoon list once, in grid order, and reuses it afterwards.
     */
    private fun getCartoonList(): ArrayList<Int>? {
        if (cartoonIds == null) {
            cartoonIds = ArrayList()
            cartoonIds?.add(R.drawable.cartoon_1)
            cartoonIds?.add(R.drawable.cartoon_2)
            cartoonIds?.add(R.drawable.cartoon_3)
            cartoonIds?.add(R.drawable.cartoon_4)
            cartoonIds?.add(R.drawable.cartoon_5)
            cartoonIds?.add(R.drawable.cartoon_6)
            cartoonIds?.add(R.drawable.cartoon_7)
            cartoonIds?.add(R.drawable.cartoon_8)
            cartoonIds?.add(R.drawable.cartoon_9)
            cartoonIds?.add(R.drawable.cartoon_10)
            cartoonIds?.add(R.drawable.cartoon_11)
            cartoonIds?.add(R.drawable.cartoon_12)
            cartoonIds?.add(R.drawable.cartoon_13)
            cartoonIds?.add(R.drawable.cartoon_14)
            cartoonIds?.add(R.drawable.cartoon_15)
            cartoonIds?.add(R.drawable.cartoon_16)
            cartoonIds?.add(R.drawable.cartoon_17)
            cartoonIds?.add(R.drawable.cartoon_18)
            cartoonIds?.add(R.drawable.cartoon_19)
            cartoonIds?.add(R.drawable.cartoon_20)
            cartoonIds?.add(R.drawable.cartoon_23)
            cartoonIds?.add(R.drawable.cartoon_24)
            cartoonIds?.add(R.drawable.cartoon_25)
            cartoonIds?.add(R.drawable.cartoon_26)
            cartoonIds?.add(R.drawable.cartoon_27)
            cartoonIds?.add(R.drawable.cartoon_28)
            cartoonIds?.add(R.drawable.cartoon_29)
            cartoonIds?.add(R.drawable.cartoon_30)
            cartoonIds?.add(R.drawable.cartoon_31)
            cartoonIds?.add(R.drawable.cartoon_32)
            cartoonIds?.add(R.drawable.cartoon_33)
            cartoonIds?.add(R.drawable.cartoon_34)
            cartoonIds?.add(R.drawable.cartoon_35)
            cartoonIds?.add(R.drawable.cartoon_36)
            cartoonIds?.add(R.drawable.cartoon_37)
            cartoonIds?.add(R.drawable.cartoon_38)
            cartoonIds?.add(R.drawable.cartoon_39)
            cartoonIds?.add(R.drawable.cartoon_40)
        }
        return cartoonIds
    }

    /**
     * Builds the comic list once, in grid order, and reuses it afterwards.
     */
    private fun getComicList(): ArrayList<Int>? {
        if (comicIds == null) {
            comicIds = ArrayList()
            comicIds?.add(R.drawable.comic_1)
            comicIds?.add(R.drawable.comic_2)
            comicIds?.add(R.drawable.comic_3)
            comicIds?.add(R.drawable.comic_4)
            comicIds?.add(R.drawable.comic_5)
            comicIds?.add(R.drawable.comic_6)
            comicIds?.add(R.drawable.comic_7)
            comicIds?.add(R.drawable.comic_8)
            comicIds?.add(R.drawable.comic_9)
            comicIds?.add(R.drawable.comic_10)
            comicIds?.add(R.drawable.comic_11)
            comicIds?.add(R.drawable.comic_12)
            comicIds?.add(R.drawable.comic_13)
            comicIds?.add(R.drawable.comic_14)
            comicIds?.add(R.drawable.comic_15)
            comicIds?.add(R.drawable.comic_16)
            comicIds?.add(R.drawable.comic_17)
            comicIds?.add(R.drawable.comic_18)
            comicIds?.add(R.drawable.comic_19)
            comicIds?.add(R.drawable.comic_20)
            comicIds?.add(R.drawable.comic_21)
            comicIds?.add(R.drawable.comic_22)
            comicIds?.add(R.drawable.comic_24)
            comicIds?.add(R.drawable.comic_25)
            comicIds?.add(R.drawable.comic_26)
            comicIds?.add(R.drawable.comic_27)
            comicIds?.add(R.drawable.comic_28)
            comicIds?.add(R.drawable.comic_29)
            comicIds?.add(R.drawable.comic_30)
        }
        return comicIds
    }

    /**
     * Builds the face list once, in grid order, and reuses it afterwards.
     */
    private fun getFaceList(): ArrayList<Int>? {
        if (faceIds == null) {
            faceIds = ArrayList()
            faceIds?.add(R.drawable.face_1)
            faceIds?.add(R.drawable.face_2)
            faceIds?.add(R.drawable.face_3)
            faceIds?.add(R.drawable.face_4)
            faceIds?.add(R.drawable.face_5)
            faceIds?.add(R.drawable.face_6)
            faceIds?.add(R.drawable.face_7)
            faceIds?.add(R.drawable.face_8)
            faceIds?.add(R.drawable.face_9)
            faceIds?.add(R.drawable.face_10)
            faceIds?.add(R.drawable.face_11)
            faceIds?.add(R.drawable.face_12)
            faceIds?.add(R.drawable.face_13)
            faceIds?.add(R.drawable.face_14)
            faceIds?.add(R.drawable.face_15)
            faceIds?.add(R.drawable.face_16)
            faceIds?.add(R.drawable.face_17)
            faceIds?.add(R.drawable.face_18)
            faceIds?.add(R.drawable.face_19)
            faceIds?.add(R.drawable.face_20)
            faceIds?.add(R.drawable.face_21)
            faceIds?.add(R.drawable.face_22)
            faceIds?.add(R.drawable.face_24)
            faceIds?.add(R.drawable.face_25)
            faceIds?.add(R.drawable.face_26)
            faceIds?.add(R.drawable.face_28)
            faceIds?.add(R.drawable.face_29)
            faceIds?.add(R.drawable.face_30)
            faceIds?.add(R.drawable.face_31)
            faceIds?.add(R.drawable.face_32)
            faceIds?.add(R.drawable.face_33)
            faceIds?.add(R.drawable.face_34)
            faceIds?.add(R.drawable.face_35)
            faceIds?.add(R.drawable.face_36)
            faceIds?.add(R.drawable.face_37)
            faceIds?.add(R.drawable.face_38)
            faceIds?.add(R.drawable.face_39)
            faceIds?.add(R.drawable.face_32)
            faceIds?.add(R.drawable.face_33)
            faceIds?.add(R.drawable.face_34)
            faceIds?.add(R.drawable.face_35)
            faceIds?.add(R.drawable.face_36)
            faceIds?.add(R.drawable.face_37)
            faceIds?.add(R.drawable.face_38)
            faceIds?.add(R.drawable.face_39)
            faceIds?.add(R.drawable.face_40)
            faceIds?.add(R.drawable.face_41)
            faceIds?.add(R.drawable.face_42)
            faceIds?.add(R.drawable.face_43)
            faceIds?.add(R.drawable.face_44)
            faceIds?.add(R.drawable.face_45)
            faceIds?.add(R.drawable.face_46)
            faceIds?.add(R.drawable.face_47)
            faceIds?.add(R.drawable.face_48)
            faceIds?.add(R.drawable.face_49)
            faceIds?.add(R.drawable.face_50)
            faceIds?.add(R.drawable.face_51)
            faceIds?.add(R.drawable.face_52)
            faceIds?.add(R.drawable.face_53)
            faceIds?.add(R.drawable.face_54)
            faceIds?.add(R.drawable.face_55)
            faceIds?.add(R.drawable.face_56)
            faceIds?.add(R.drawable.face_57)
            faceIds?.add(R.drawable.face_58)
            faceIds?.add(R.drawable.face_59)
            faceIds?.add(R.drawable.face_60)
            faceIds?.add(R.drawable.face_61)
            faceIds?.add(R.drawable.face_62)
        }
        return faceIds
    }

    /**
     * Builds the flower list once, in grid order, and reuses it afterwards.
     */
    private fun getFlowerList(): ArrayList<Int>? {
        if (flowerIds == null) {
            flowerIds = ArrayList()
            flowerIds?.add(R.drawable.flower_1)
            flowerIds?.add(R.drawable.flower_2)
            flowerIds?.add(R.drawable.flower_3)
            flowerIds?.add(R.drawable.flower_4)
            flowerIds?.add(R.drawable.flower_5)
            flowerIds?.add(R.drawable.flower_6)
            flowerIds?.add(R.drawable.flower_7)
            flowerIds?.add(R.drawable.flower_8)
            flowerIds?.add(R.drawable.flower_9)
            flowerIds?.add(R.drawable.flower_10)
            flowerIds?.add(R.drawable.flower_11)
            flowerIds?.add(R.drawable.flower_12)
            flowerIds?.add(R.drawable.flower_13)
            flowerIds?.add(R.drawable.flower_15)
            flowerIds?.add(R.drawable.flower_16)
            flowerIds?.add(R.drawable.flower_17)
            flowerIds?.add(R.drawable.flower_18)
            flowerIds?.add(R.drawable.flower_19)
            flowerIds?.add(R.drawable.flower_20)
            flowerIds?.add(R.drawable.flower_21)
            flowerIds?.add(R.drawable.flower_22)
            flowerIds?.add(R.drawable.flower_23)
            flowerIds?.add(R.drawable.flower_24)
            flowerIds?.add(R.drawable.flower_25)
            flowerIds?.add(R.drawable.flower_26)
            flowerIds?.add(R.drawable.flower_27)
            flowerIds?.add(R.drawable.flower_28)
            flowerIds?.add(R.drawable.flower_29)
            flowerIds?.add(R.drawable.flower_30)
            flowerIds?.add(R.drawable.flower_31)
            flowerIds?.add(R.drawable.flower_32)
            flowerIds?.add(R.drawable.flower_33)
            flowerIds?.add(R.drawable.flower_34)
            flowerIds?.add(R.drawable.flower_35)
        }
        return flowerIds
    }

    /**
     * Builds the goggles list once from the glass drawables, in grid order, and reuses it
     * afterwards.
     */
    private fun getGogglesList(): ArrayList<Int>? {
        if (gogglesIds == null) {
            gogglesIds = ArrayList()
            gogglesIds?.add(R.drawable.glass_1)
            gogglesIds?.add(R.drawable.glass_2)
            gogglesIds?.add(R.drawable.glass_3)
            gogglesIds?.add(R.drawable.glass_4)
            gogglesIds?.add(R.drawable.glass_5)
            gogglesIds?.add(R.drawable.glass_6)
            gogglesIds?.add(R.drawable.glass_7)
            gogglesIds?.add(R.drawable.glass_8)
            gogglesIds?.add(R.drawable.glass_9)
            gogglesIds?.add(R.drawable.glass_10)
            gogglesIds?.add(R.drawable.glass_11)
            gogglesIds?.add(R.drawable.glass_12)
            gogglesIds?.add(R.drawable.glass_13)
            gogglesIds?.add(R.drawable.glass_14)
            gogglesIds?.add(R.drawable.glass_15)
            gogglesIds?.add(R.drawable.glass_16)
            gogglesIds?.add(R.drawable.glass_17)
            gogglesIds?.add(R.drawable.glass_18)
            gogglesIds?.add(R.drawable.glass_19)
            gogglesIds?.add(R.drawable.glass_20)
            gogglesIds?.add(R.drawable.glass_21)
            gogglesIds?.add(R.drawable.glass_22)
            gogglesIds?.add(R.drawable.glass_23)
            gogglesIds?.add(R.drawable.glass_24)
            gogglesIds?.add(R.drawable.glass_26)
            gogglesIds?.add(R.drawable.glass_27)
            gogglesIds?.add(R.drawable.glass_28)
            gogglesIds?.add(R.drawable.glass_29)
            gogglesIds?.add(R.drawable.glass_30)
            gogglesIds?.add(R.drawable.glass_31)
            gogglesIds?.add(R.drawable.glass_32)
            gogglesIds?.add(R.drawable.glass_33)
            gogglesIds?.add(R.drawable.glass_34)
            gogglesIds?.add(R.drawable.glass_35)
            gogglesIds?.add(R.drawable.glass_36)
            gogglesIds?.add(R.drawable.glass_32)
            gogglesIds?.add(R.drawable.glass_33)
            gogglesIds?.add(R.drawable.glass_34)
            gogglesIds?.add(R.drawable.glass_35)
            gogglesIds?.add(R.drawable.glass_36)
            gogglesIds?.add(R.drawable.glass_37)
            gogglesIds?.add(R.drawable.glass_38)
            gogglesIds?.add(R.drawable.glass_39)
        }
        return gogglesIds
    }

    /**
     * Builds the love list once, in grid order, and reuses it afterwards.
     */
    private fun getLoveList(): ArrayList<Int>? {
        if (loveIds == null) {
            loveIds = ArrayList()
            loveIds?.add(R.drawable.love_1)
            loveIds?.add(R.drawable.love_2)
            loveIds?.add(R.drawable.love_3)
            loveIds?.add(R.drawable.love_4)
            loveIds?.add(R.drawable.love_5)
            loveIds?.add(R.drawable.love_6)
            loveIds?.add(R.drawable.love_7)
            loveIds?.add(R.drawable.love_8)
            loveIds?.add(R.drawable.love_9)
            loveIds?.add(R.drawable.love_10)
            loveIds?.add(R.drawable.love_11)
            loveIds?.add(R.drawable.love_12)
            loveIds?.add(R.drawable.love_13)
            loveIds?.add(R.drawable.love_14)
            loveIds?.add(R.drawable.love_15)
            loveIds?.add(R.drawable.love_16)
            loveIds?.add(R.drawable.love_17)
            loveIds?.add(R.drawable.love_18)
            loveIds?.add(R.drawable.love_19)
            loveIds?.add(R.drawable.love_20)
            loveIds?.add(R.drawable.love_21)
            loveIds?.add(R.drawable.love_22)
            loveIds?.add(R.drawable.love_23)
            loveIds?.add(R.drawable.love_24)
            loveIds?.add(R.drawable.love_25)
            loveIds?.add(R.drawable.love_26)
            loveIds?.add(R.drawable.love_27)
            loveIds?.add(R.drawable.love_28)
            loveIds?.add(R.drawable.love_29)
            loveIds?.add(R.drawable.love_30)
            loveIds?.add(R.drawable.love_31)
            loveIds?.add(R.drawable.love_32)
            loveIds?.add(R.drawable.love_33)
            loveIds?.add(R.drawable.love_34)
            loveIds?.add(R.drawable.love_35)
            loveIds?.add(R.drawable.love_36)
            loveIds?.add(R.drawable.love_37)
            loveIds?.add(R.drawable.love_38)
            loveIds?.add(R.drawable.love_39)
            loveIds?.add(R.drawable.love_32)
            loveIds?.add(R.drawable.love_33)
            loveIds?.add(R.drawable.love_34)
            loveIds?.add(R.drawable.love_35)
            loveIds?.add(R.drawable.love_36)
            loveIds?.add(R.drawable.love_37)
            loveIds?.add(R.drawable.love_38)
            loveIds?.add(R.drawable.love_39)
            loveIds?.add(R.drawable.love_40)
            loveIds?.add(R.drawable.love_41)
            loveIds?.add(R.drawable.love_42)
            loveIds?.add(R.drawable.love_43)
            loveIds?.add(R.drawable.love_44)
            loveIds?.add(R.drawable.love_45)
            loveIds?.add(R.drawable.love_46)
            loveIds?.add(R.drawable.love_47)
            loveIds?.add(R.drawable.love_48)
            loveIds?.add(R.drawable.love_49)
            loveIds?.add(R.drawable.love_50)
            loveIds?.add(R.drawable.love_51)
            loveIds?.add(R.drawable.love_52)
            loveIds?.add(R.drawable.love_53)
            loveIds?.add(R.drawable.love_54)
            loveIds?.add(R.drawable.love_55)
            loveIds?.add(R.drawable.love_56)
            loveIds?.add(R.drawable.love_57)
            loveIds?.add(R.drawable.love_58)
            loveIds?.add(R.drawable.love_59)
            loveIds?.add(R.drawable.love_60)
            loveIds?.add(R.drawable.love_61)
            loveIds?.add(R.drawable.love_62)
            loveIds?.add(R.drawable.love_63)
            loveIds?.add(R.drawable.love_64)
            loveIds?.add(R.drawable.love_65)
            loveIds?.add(R.drawable.love_66)
            loveIds?.add(R.drawable.love_67)
            loveIds?.add(R.drawable.love_68)
            loveIds?.add(R.drawable.love_69)
            loveIds?.add(R.drawable.love_70)
        }
        return loveIds
    }

    /**
     * Captures the frame and scales it to the screen size saved in onCreate, stretching it if the
     * aspect ratios differ. Example: a 1080x1200 capture on a 1080x1920 screen is stretched
     * vertically. Any exception outside the inner try shows the failure toast. An IOException from
     * setBitmap is only printed, so no toast appears for that case.
     */
    private fun setAsWallpaper() {
        try {
            mainFrame = findViewById<FrameLayout>(R.id.mainframe)
            val bitmap: Bitmap = Bitmap.createScaledBitmap(captureView(mainFrame!!), screenWidth, screenHeight, true)
            val instance = WallpaperManager.getInstance(this)
            // An offset step of 1.0 on both axes, together with desired dimensions equal to the
            // screen, asks the launcher for a single non-scrolling page.
            instance.setWallpaperOffsetSteps(1.0f, 1.0f)
            instance.suggestDesiredDimensions(screenWidth, screenHeight)
            val manager = WallpaperManager.getInstance(applicationContext)
            try {
                manager.setBitmap(bitmap)
                manager.suggestDesiredDimensions(screenWidth, screenHeight)
                showToast("WallPaper Applied Successfully...")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            showToast("Unable to apply WallPaper,Try Again...")
        }
    }

    // Runs a single delayed task; a new one is only scheduled once the previous has finished.
    private fun workAfterSomeTime() {
        Log.e(TAG, "workAfterSomeTime Called")
        // A second call while the first delay is pending only logs. Example: calls at 0 s and 1 s
        // schedule one task, and a call at 2.5 s finds handler cleared and schedules again.
        if (handler == null) {
            handler = Handler()
            handler?.postDelayed({
                handler = null
            }, 2000L)
        } else {
            Log.e(TAG, "Handler is Running")
        }
    }

    /** Unlocks the frame in the stored frame list and in the open frame picker. */
    private fun onUnlockRequested(user: NaiveUser) {
        user.visibility = true
        // Serializes the whole users list rather than the single frame. The change is saved only
        // because the clicked frame is the same object held in users.
        ImageRepository.save(this, ImageRepository.framesKey(), Gson().toJson(users))
        // The open picker's adapter is notified so the unlocked frame redraws. If the picker is
        // closed, the safe calls do nothing.
        previewDialog?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
    }

    /**
     * The index-only click from ImageClickListener has no effect on this screen.
     */
    override fun onImageClick(index: Int) {}

    /** Selects its sticker when touched, and takes it off the frame when deleted. */
    private class StickerTouchListener(private val editor: FrameEditingActivity, private val sticker: StickerView) :
            StickerView.StickerListener {
        override fun onStickerTouched() {
            editor.selectView(sticker)
        }

        override fun onStickerDeleted() {
            // A deleted sticker is taken off the frame and out of the tracking list. The selection
            // is cleared only when it pointed at this sticker, so later selectView and
            // removeControls calls never reach a detached view.
            editor.mainFrame?.removeView(sticker)
            editor.stickerViews?.remove(sticker)
            if (editor.currentView === sticker) {
                editor.currentView = null
            }
        }
    }

    /**
     * Handles every toolbar button by comparing the clicked view with the bound fields by
     * reference. The frame-picker branch returns early, and the other branches form one if/else
     * chain.
     */
    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (v === loadFramesButton) {
                // The picker layout is inflated with no parent because the AlertDialog supplies
                // its own container through setView.
                val dialogView: View = LayoutInflater.from(this@FrameEditingActivity).inflate(R.layout.activity_images, null)
                dialogBuilder = AlertDialog.Builder(this@FrameEditingActivity).setView(dialogView)
                        .setTitle("Choose Frame here...")
                val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerView)
                val button = dialogView.findViewById<Button>(R.id.btn_cancel)
                button.visibility = View.VISIBLE
                recyclerView.setHasFixedSize(true)
                // Frame thumbnails scroll sideways.
                linearLayoutManager = LinearLayoutManager(this@FrameEditingActivity, LinearLayoutManager.HORIZONTAL, false)
                recyclerView.layoutManager = linearLayoutManager
                // The list is reloaded from stored JSON on every open.
                users = loadUsersFromPrefs()
                // The adapter gets the freshly loaded list, so the thumbnails and
                // onUnlockRequested work on the same NaiveUser objects.
                recyclerView.adapter = ThumbnailAdapter(this@FrameEditingActivity, users!!)
                button.setOnClickListener {
                    previewDialog?.dismiss()
                }
                previewDialog = dialogBuilder?.create()
                val wmlp = WindowManager.LayoutParams()
                // Starts from the dialog window's current attributes, so only width and height
                // change.
                wmlp.copyFrom(previewDialog?.window?.attributes)
                wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT
                wmlp.height = WindowManager.LayoutParams.MATCH_PARENT
                previewDialog?.show()
                // The width and height are applied after show(), so the sizing the dialog does on
                // showing cannot replace them, giving a full-height strip as wide as its content.
                previewDialog?.window?.attributes = wmlp
                return
            }
            if (v === cameraButton) {
                // The camera opens only when both camera and read-storage permissions are held.
                // Otherwise only the camera permission is requested here, and onPermissionGranted
                // asks for storage afterwards.
                if (AppUtils.checkPermission(this@FrameEditingActivity, Manifest.permission.CAMERA)
                        && AppUtils.checkPermission(this@FrameEditingActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Log.e(TAG, "Permission Granted do Operation")
                    openCamera()
                    return
                }

                Log.e(TAG, "Need to Ask Permission")
                requestPermissionIfNeeded(TopActivity.permissionRequestCode, Manifest.permission.CAMERA)
            } else if (v === saveButton) {
                // The saving progress is shown first and runs for 3000 ms. The controls are hidden
                // before the capture so sticker handles stay out of the saved image.
                showSavingProgress(3000L)
                removeControls()
                mainFrame = findViewById<FrameLayout>(R.id.mainframe)
                imageFrame = findViewById<ImageView>(R.id.image_frame)
                Log.v("savebut clicked", "")
                mainFrame?.isDrawingCacheEnabled = true
                bitmap = captureView(mainFrame!!)

                try {
                    // Saves into a folder named after app_name at the root of external storage.
                    // mkdirs returns false when the folder already exists, which is harmless here.
                    val path: String = Environment.getExternalStorageDirectory().toString() + "/" +
                            resources.getString(R.string.app_name) + "/"
                    val mediaStorageDir = File(path)
                    mediaStorageDir.mkdirs()
                    // Example name: a clock reading of 1234567890123 ms gives 1234567890123.jpg.
                    imageName = System.currentTimeMillis().toString() + ".jpg"
                    Log.d("image", "" + imageName)
                    val file = File(mediaStorageDir, imageName)
                    val outputStream = FileOutputStream(file)
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    outputStream.flush()
                    outputStream.close()
                    // Scanning registers the new file with the media store so gallery apps can
                    // list it. The completion callback does nothing.
                    MediaScannerConnection.scanFile(this@FrameEditingActivity, arrayOf(file.toString()), null) { _, _ -> }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (v === shareButton) {
                Log.v("Textbut clicked", "")
                // The controls are hidden before shareFrame captures, just as in the save branch.
                removeControls()
                shareFrame()
            } else if (v === setWallButton) {
                setWallpaperDialog()
            } else if (v === galleryButton) {
                openGallery()
            } else if (v === stickersButton) {
                // The view must be visible before the slide-in animation, or the animation has
                // nothing on screen.
                sceneLayout?.visibility = View.VISIBLE
                slideInAnimation = AnimationUtils.loadAnimation(this@FrameEditingActivity, R.anim.bottom_in)
                sceneLayout?.startAnimation(slideInAnimation)
            } else if (v === textButton) {
                // A new dialog is built on every click and replaces textDialog, so color results
                // from onResult go to the most recent dialog only.
                textDialog = TextInputDialog(this@FrameEditingActivity, dialogFragmentManager)
                // The confirmed text arrives as a rendered TextView. It is captured to a bitmap
                // and placed as a bitmap sticker, so it cannot be edited as text afterwards.
                textDialog?.setTextSelectionListener(object : TextInputDialog.TextSelectionListener {
                    override fun onTextSelected(textSticker: TextView) {
                        val bitmap: Bitmap = captureView(textSticker)
                        addStickerBitmap(bitmap)
                        // Same persisted counter as onStickerClick, so image and text stickers
                        // advance one shared sequence.
                        var count: Int = ImageRepository.loadInt(this@FrameEditingActivity, ImageRepository.countKey, 0)
                        Log.e(TAG, "Sam Count = " + count)
                        if (count % 4 == 0) {
                            Log.e(TAG, "ad Condition Satisfied" + count)
                        }

                        count++
                        ImageRepository.saveInt(this@FrameEditingActivity, ImageRepository.countKey, count)
                    }
                })
                textDialog?.show()
            } else if (v == closeButton) {
                // The listener is attached right after startAnimation but before the animation's
                // first frame runs, so onAnimationEnd still fires. The panel goes GONE only at the
                // end, because hiding it earlier would cut the slide-out short.
                slideOutAnimation = AnimationUtils.loadAnimation(this@FrameEditingActivity, R.anim.bottom_out)
                sceneLayout?.startAnimation(slideOutAnimation)
                slideOutAnimation?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        sceneLayout?.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation) {}

                    override fun onAnimationStart(animation: Animation) {}
                })
            }
        }
    }
}
