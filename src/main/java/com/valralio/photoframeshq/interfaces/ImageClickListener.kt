package com.valralio.photoframeshq.interfaces

import com.valralio.photoframeshq.model.NaiveUser

/**
 * Implemented by the screens that list frames: a tap on a frame entry, or on a position alone.
 */
interface ImageClickListener {
    fun onImageClick(frame: NaiveUser, position: Int)

    /**
     * This form carries only a position, not the frame entry; implementers provide both overloads.
     */
    fun onImageClick(position: Int)
}
