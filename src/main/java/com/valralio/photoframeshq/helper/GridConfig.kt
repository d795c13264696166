package com.valralio.photoframeshq.helper

/**
 * Layout of the saved-frames grid, and the image files that it lists.
 */
object GridConfig {

    /**
     * The collection grid is expected to show exactly three columns.
     */
    val columnCount = 3

    /** The gap between cells and at the edges: 24 px at 3x density. */
    val spacingDp = 8f

    /** Lowercase extensions of the images that the app saves and lists. */
    fun imageExtensions(): List<String> = listOf("jpg", "jpeg", "png")
}
