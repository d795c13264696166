package com.valralio.photoframeshq.interfaces

/**
 * Implemented by the editor: a sticker, by its drawable resource id, was chosen.
 */
interface StickerClickListener {
    /**
     * resId is a drawable resource id, as StickerView.setImageResource takes.
     */
    fun onStickerClick(resId: Int)
}
