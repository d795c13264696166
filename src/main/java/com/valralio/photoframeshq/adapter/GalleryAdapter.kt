/*
 * Supplies a grid of drawable resource IDs to an AdapterView, one image per cell, with Glide
 * cross-fading each image in; getItem returns the raw ID.
 */
package com.valralio.photoframeshq.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.modern.laptop.laptopphotoframesmodern.R

class GalleryAdapter(private val context: Context, private val images: Array<Int>) : BaseAdapter() {
    override fun getCount(): Int {
        return images.size
    }

    override fun getItem(position: Int): Any? {
        return images[position]
    }

    override fun getItemId(position: Int): Long {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0
    }

    // inflate a grid item when there is no view to reuse, and load this position's image into it
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {

        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var grid: View? = convertView
        if (convertView == null) {
            // A null parent means the root's layout_ attributes are not applied.
            grid = inflater.inflate(R.layout.gallery_grid_item, null)
        }
        // The !! holds because grid is either the reused view or a fresh inflation.
        val logo = grid!!.findViewById<ImageView>(R.id.logo)
        Glide.with(context).load(images[position]).transition(DrawableTransitionOptions.withCrossFade())
            .into(logo)

        return grid
    }

}
