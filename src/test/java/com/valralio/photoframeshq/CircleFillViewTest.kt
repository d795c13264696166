/*
 * Draws a CircleFillView with a red fill, a blue 4 px outline and an optional fill percent into a
 * 100 × 100 bitmap, then reads single pixels to check what was painted.
 */
package com.valralio.photoframeshq

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.modern.laptop.laptopphotoframesmodern.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics mode makes the canvas really paint pixels, which the getPixel checks need.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CircleFillViewTest {

    private fun draw(percent: String?): Bitmap {
        val attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circleFillColor, "#FF0000")
                .addAttribute(R.attr.circleStrokeColor, "#0000FF")
                .addAttribute(R.attr.circleStrokeWidth, "4")
        // Leaving the attribute out tests the view's default fill.
        if (percent != null) attrs.addAttribute(R.attr.circleFillPercent, percent)
        val view = CircleFillView(RuntimeEnvironment.getApplication(), attrs.build())
        // Measure and layout at exactly 100 × 100 px give the view a known size before it draws.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 100)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    @Test
    fun drawsTheOutlineAndTheFilledSegmentFromItsAttributes() {
        val half = draw("50")
        // Near the top edge the pixel is expected to be the outline colour.
        assertEquals(Color.BLUE, half.getPixel(50, 4))
        // At 50 the lower point is filled and the upper interior point is not, so the fill rises
        // from the bottom.
        assertEquals(Color.RED, half.getPixel(50, 80))
        assertEquals(Color.TRANSPARENT, half.getPixel(50, 20))

        val over = draw("150")
        // The test expects a value above 100 to fill the upper point as well.
        assertEquals(Color.RED, over.getPixel(50, 20))

        val none = draw(null)
        // With no percent set, the lower point stays unfilled.
        assertEquals(Color.TRANSPARENT, none.getPixel(50, 80))
    }
}
