/*
 * Pages through FileModel images one per screen, inflating each page on demand with a zoomable
 * TouchImageView and a close button. Each page is keyed by its own root view: instantiateItem adds
 * and returns that view, isViewFromObject compares by identity, and destroyItem removes it. The
 * root of layout_fullscreen_image must be a RelativeLayout for those casts to hold.
 */
package com.valralio.photoframeshq.adapter

import android.app.Activity
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.helper.TouchImageView
import com.valralio.photoframeshq.model.FileModel

internal class FullScreenPagerAdapter(private val activity: Activity, private val imagePaths: ArrayList<FileModel>) :
    PagerAdapter() {
    private var inflater: LayoutInflater? = null

    override fun getCount(): Int {
        return this.imagePaths.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object` as RelativeLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The inflater is looked up again for every page; the field only keeps the latest one.
        inflater = activity
            .getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewLayout = inflater!!.inflate(R.layout.layout_fullscreen_image, container, false)

        val imgDisplay = viewLayout.findViewById<TouchImageView>(R.id.imgDisplay)
        val btnClose = viewLayout.findViewById<Button>(R.id.btnClose)

        Glide.with(activity).load(imagePaths[position].filePath)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imgDisplay)

        // Finishing the activity closes the whole viewer, not just this page.
        btnClose.setOnClickListener { activity.finish() }

        (container as ViewPager).addView(viewLayout)

        return viewLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as RelativeLayout)
    }
}
