/*
 * Moves a touched view by translation as the finger drags, working from raw screen coordinates,
 * and clamps the translation so the view's centre never leaves its parent's bounds.
 */
package com.valralio.photoframeshq.touch

import android.app.Activity
import android.view.MotionEvent
import android.view.View

/**
 * Drags the touched view, keeping its centre inside its parent, the frame.
 */
class MoveTouchListener(activity: Activity) : View.OnTouchListener {

    /**
     * The last raw touch position; each move adds the change since it to the translation.
     */
    private var lastX = 0f

    private var lastY = 0f

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // The parent must be a View; a view whose parent is not one fails here.
                val parent = view.parent as View
                val centreX = view.left + view.width / 2f
                val centreY = view.top + view.height / 2f
                // With left 0 and width 100, centreX is 50; in a 300 px parent the translation
                // stays within -50..250, so the centre stays within 0..300.
                view.translationX = (view.translationX + event.rawX - lastX).coerceIn(-centreX, parent.width - centreX)
                view.translationY = (view.translationY + event.rawY - lastY).coerceIn(-centreY, parent.height - centreY)
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        // Consuming every event keeps the gesture coming to this listener.
        return true
    }
}
