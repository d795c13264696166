package com.valralio.photoframeshq.model

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Leaves the same space, in pixels, on every side of each item.
 */
class EqualSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Gaps between neighbours add up: with space 8 two items sit 16 px apart, but an edge gets
        // 8.
        outRect.set(space, space, space, space)
    }
}
