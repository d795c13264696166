/*
 * Zooms the view itself with a pinch, through its scaleX and scaleY, and keeps the running zoom
 * between 1 and 4.
 */
package com.valralio.photoframeshq.helper

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/**
 * An image view that a pinch zooms, between its own size and four times that.
 */
class TouchImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    private var zoom = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The factor multiplies the running zoom: 3.5 × 1.5 = 5.25 becomes 4, and 0.8 × 1 =
            // 0.8 becomes 1.
            zoom = (zoom * detector.scaleFactor).coerceIn(1f, 4f)
            scaleX = zoom
            scaleY = zoom
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Every event is consumed, so the view keeps getting the rest of a gesture after its first
        // touch.
        return true
    }
}
