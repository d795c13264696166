/*
 * Builds a sticker as this full-size layout holding one wrapping box, and the box holds the image
 * with the delete control pinned to its top-right corner. A drag on the box moves it by
 * translation and tells the listener, which decides what selection means; setControlsVisible then
 * shows or hides the border and delete control. The delete control only tells the listener, which
 * must remove the view itself.
 */
package com.valralio.photoframeshq.textinput

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * A sticker over the whole frame: its image can be dragged, and while it is selected a border
 * and a delete control show around it.
 */
class StickerView(context: Context) : FrameLayout(context) {

    /** Told when the sticker is touched, which selects it, and when it is deleted. */
    interface StickerListener {
        fun onStickerTouched()

        fun onStickerDeleted()
    }

    /**
     * Drags, the border and the delete control all act on this box, not on the outer layout.
     */
    private val box = FrameLayout(context)

    private val image = ImageView(context)

    private val deleteControl = TextView(context)

    private val border = GradientDrawable()

    /**
     * Null until setStickerListener; touches and deletes before then still drag but tell no one.
     */
    private var listener: StickerListener? = null

    /**
     * The last raw touch position, kept between events to work out each move's distance.
     */
    private var lastX = 0f

    private var lastY = 0f

    init {
        val density = resources.displayMetrics.density
        // 24 dp in pixels: at density 3 that is 72 px, giving 36 px of padding on each side.
        val controlSize = (24 * density).toInt()
        // Half a control of padding keeps the corner control from covering the image's edge.
        image.setPadding(controlSize / 2, controlSize / 2, controlSize / 2, controlSize / 2)
        box.addView(image, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        deleteControl.text = "X"
        deleteControl.gravity = Gravity.CENTER
        deleteControl.setTextColor(Color.WHITE)
        deleteControl.setBackgroundColor(Color.RED)
        deleteControl.setOnClickListener { listener?.onStickerDeleted() }
        // The delete control is the box's second child, after the image; code that looks it up by
        // index relies on this order.
        box.addView(deleteControl, LayoutParams(controlSize, controlSize, Gravity.TOP or Gravity.END))
        // A 2 dp magenta stroke, drawn only while it is the box's background.
        border.setStroke((2 * density).toInt(), Color.MAGENTA)
        box.setOnTouchListener { _, event -> drag(event) }
        addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setImageResource(resId: Int) {
        image.setImageResource(resId)
    }

    fun setImageBitmap(bitmap: Bitmap) {
        image.setImageBitmap(bitmap)
    }

    fun setStickerListener(listener: StickerListener) {
        this.listener = listener
    }

    fun setControlsVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden control leaves no space in the box.
        deleteControl.visibility = if (visible) VISIBLE else GONE
        box.background = if (visible) border else null
    }

    private fun drag(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used because the box moves under the finger, which
                // would shift view-relative coordinates.
                lastX = event.rawX
                lastY = event.rawY
                listener?.onStickerTouched()
            }
            MotionEvent.ACTION_MOVE -> {
                // Each move adds the distance since the last event: from 100 to 130 adds 30 px.
                box.translationX += event.rawX - lastX
                box.translationY += event.rawY - lastY
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        // Returning true on ACTION_DOWN is what makes the later MOVE events arrive.
        return true
    }
}
