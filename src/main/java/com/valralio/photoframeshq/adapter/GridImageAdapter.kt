/*
 * Adapts the list of saved files to a GridView, giving each cell an ImageView that is columnWidth
 * pixels square and center-cropped. Glide loads each cell's image from the file path.
 */
package com.valralio.photoframeshq.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valralio.photoframeshq.model.FileModel

/**
 * One square image a saved file, columnWidth wide, for the collection grid.
 */
class GridImageAdapter(private val context: Context, private val files: ArrayList<FileModel>,
                       private val columnWidth: Int) : BaseAdapter() {

    override fun getCount(): Int = files.size

    override fun getItem(position: Int): Any = files[position]

    /**
     * The position is the id, so ids change when files are added or removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused when the grid passes one in; otherwise a new ImageView is
        // made.
        val imageView = convertView as ImageView? ?: ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The size is set on every call, so reused views keep the square size.
        imageView.layoutParams = AbsListView.LayoutParams(columnWidth, columnWidth)
        // Glide clears any earlier request on a reused view before it loads this file.
        Glide.with(context).load(files[position].filePath).into(imageView)
        return imageView
    }
}
