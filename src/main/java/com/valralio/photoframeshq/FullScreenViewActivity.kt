/*
 * Shows the frame images in a swipeable full-screen pager, starting at the index passed in the
 * launching intent, and lets the user share the current image or set it as wallpaper. A single
 * position field holds the shared state: the page-change listener and the two arrow buttons write
 * it, and the share and wallpaper code read it, so it has to match the page on screen. The arrow
 * buttons wrap around at either end. Setting a wallpaper first asks for confirmation, then decodes
 * the file, scales it to the display size and passes it to WallpaperManager.
 */
package com.valralio.photoframeshq

import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.adapter.FullScreenPagerAdapter
import com.valralio.photoframeshq.helper.FrameHelper
import com.valralio.photoframeshq.model.FileModel
import java.io.File
import java.io.IOException

class FullScreenViewActivity : TopActivity() {

    private var imageHelper: FrameHelper? = null
    /**
     * Index into images of the page on screen; every action reads this field rather than asking
     * the pager.
     */
    private var position = 0
    private var adapter: FullScreenPagerAdapter? = null
    private var pager: ViewPager? = null
    private var shareButton : Button? = null
    private var leftButton : ImageView? = null
    private var rightButton: ImageView? = null

    /**
     * Share and wallpaper index this list by position, while the adapter is built from a second
     * imageFiles read, so both reads must list files in the same order.
     */
    private var images = ArrayList<FileModel>()

    companion object {
        private val TAG = "FullScreenViewActivity"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_view)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupBanner(R.id.rootViewGroup)

        pager = findViewById<ViewPager>(R.id.pager)
        shareButton = findViewById<Button>(R.id.sharesaveimg)
        leftButton = findViewById<ImageView>(R.id.btn_swipe_left)
        rightButton = findViewById<ImageView>(R.id.btn_swipe_right)

        imageHelper = FrameHelper(applicationContext)


        // Defaults to 0 when the launcher sent no position extra.
        position = intent.getIntExtra("position", 0)
        images = imageHelper!!.imageFiles
        adapter = FullScreenPagerAdapter(this@FullScreenViewActivity,
                imageHelper!!.imageFiles)

        pager!!.adapter = adapter
        pager!!.setCurrentItem(position)

        // Keeps the tracked position in sync with swipes
        pager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                Log.e(TAG, "onPageSelected: $i")
                position = i
            }

        })

        shareButton!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {

                        var shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "image/*"
                        Log.e("Rowan", "" + images.get(position))
                        Log.e("On sharemyimg", "position\n$position")

                        shareIntent.putExtra(Intent.EXTRA_TEXT, storeLink)
                        // The authority string must match a FileProvider declared for the app, or
                        // getUriForFile throws; the content URI lets the receiving app read a file
                        // private to this one.
                        val frameImg = FileProvider.getUriForFile(
                                this@FullScreenViewActivity, "com.modern.laptop.laptopphotoframesmodern.provider",
                                File(images.get(position).getFilePath()))
                        shareIntent.putExtra(Intent.EXTRA_STREAM, frameImg)
                        startActivity(Intent.createChooser(shareIntent, "Share Image"))
                    }
                }
        )

        val btnWallpaper = findViewById<View>(R.id.setWallBtn)
        btnWallpaper.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                       showWallpaperDialog()
                  }
                }
        )
        leftButton?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        println("Rowan check image position $position")
                        // With 5 images, position 0 wraps to 4 and position 3 steps back to 2.
                        if (position > 0) {
                            position -= 1
                            pager!!.setCurrentItem(position)
                        } else if (position == 0) {
                            position = images.size - 1
                            pager!!.setCurrentItem(position)
                        }
                    }
                }
        )
        rightButton?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        println("Rowan check image position $position")
                        // With 5 images, position 4 wraps to 0 and position 2 moves on to 3.
                        if (position < images.size - 1) {
                            position += 1
                            pager!!.setCurrentItem(position)
                        } else if (position == images.size - 1) {
                            position = 0
                            pager!!.setCurrentItem(position)
                        }
                    }
                }
        )

    }

    private fun showWallpaperDialog() {
        // Nullable var so the button lambdas, built before create(), can refer to the dialog they
        // dismiss.
        var alert: AlertDialog? = null

        val alertDialogBuilder = AlertDialog.Builder(this@FullScreenViewActivity)
        // Not cancelable, so only Yes or No closes the dialog.
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setMessage("Do you want to apply this image as Wallpaper?")
        alertDialogBuilder.setTitle("Choose an operation")
        alertDialogBuilder.setPositiveButton("Yes") { dialog, which ->
            alert?.dismiss()
            applyWallpaper()
        }
        alertDialogBuilder.setNegativeButton("No") { dialog, which ->
            alert?.dismiss()
        }
        alert = alertDialogBuilder.create()
        alert?.show()
    }

    private fun applyWallpaper() {
        try {
            // decodeFile returns null for a file it cannot read; createScaledBitmap then throws,
            // and the outer catch shows the failure toast.
            val image = BitmapFactory.decodeFile(images.get(position).getFilePath())
            val display = imageHelper?.displaySize

            // Stretches the image to exactly the display width and height, ignoring its aspect
            // ratio; a null displaySize also throws here into the outer catch.
            val image_scaled = Bitmap.createScaledBitmap(image, display!!.x, display!!.y, true)

            val myWallpaperManager = WallpaperManager
                    .getInstance(this@FullScreenViewActivity)

            myWallpaperManager.setWallpaperOffsetSteps(1f, 1f)
            myWallpaperManager.suggestDesiredDimensions(display.x, display.y)

            val wpm = WallpaperManager.getInstance(applicationContext)
            // This inner catch handles the IOException that setBitmap declares; any other
            // exception falls through to the outer catch, which shows the same message.
            try {
                wpm.setBitmap(image_scaled)
                wpm.suggestDesiredDimensions(display.x, display.y)
                showToast("WallPaper Applied Successfully")
            } catch (ex: IOException) {
                ex.printStackTrace()
                showToast("Unable to Change Wallpaper")
            }

        } catch (ex: Exception) {
            showToast("Unable to Change Wallpaper")
        }
    }
}
