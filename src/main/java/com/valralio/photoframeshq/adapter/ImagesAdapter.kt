/*
 * Displays a list of NaiveUser entries as images, each in an item_image row with a lock overlay.
 * Binding picks the picture from AppUtils.imageIds using the entry's own position field, not the
 * adapter position. The entry's visibility flag decides whether the overlay shows. Taps on the
 * picture go to the hosting context, which is cast to ImageClickListener at construction, so a
 * context that does not implement it fails with ClassCastException.
 */
package com.valralio.photoframeshq.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.interfaces.ImageClickListener
import com.valralio.photoframeshq.loader.AppUtils
import com.valralio.photoframeshq.model.NaiveUser

class ImagesAdapter
/**
 * initializes the images adapter
 *
 * @param mContext the context, which must implement [ImageClickListener]
 * @param images   the list of pictures
 */
(private val mContext: Context, images: List<NaiveUser>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var images: List<NaiveUser>? = images
    private val listener: ImageClickListener

    init {
        // The cast is done once, so every holder's click reports to this same listener.
        listener = mContext as ImageClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView, which attaches the view itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val frame = images!![position]

        val imageViewHolder = holder as ImageViewHolder

        Log.e(TAG, "Tobin Images Pos : " + frame.position)

        if (frame != null) {
            // A true flag means unlocked, so the overlay is GONE and takes no space; false shows
            // it over the picture.
            if (frame.visibility) {
                imageViewHolder.lockLayout.visibility = View.GONE
            } else {
                imageViewHolder.lockLayout.visibility = View.VISIBLE
            }
            // The drawable comes from the entry's position field, so an entry with position 3
            // shows imageIds[3] whatever row it sits in. Memory caching is skipped and the disk
            // cache keeps all versions, with a cross-fade when the image arrives.
            Glide.with(mContext)
                .load(AppUtils.imageIds[frame.position])
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade()).into(imageViewHolder.logo)
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        if (images == null) {
            return 0
        }
        return images!!.size
    }

    inner class ImageViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val logo: ImageView
        val lockLayout: RelativeLayout

        init {
            logo = itemView.findViewById<ImageView>(R.id.logo)
            lockLayout = itemView.findViewById<RelativeLayout>(R.id.lock_layout)
            // Only the picture takes clicks; taps elsewhere in the row do nothing.
            logo.setOnClickListener(this)
        }

        override fun onClick(view: View) {

            // adapterPosition is read at tap time, so it reflects the row's current place in the
            // adapter.
            val pos = adapterPosition
            Log.e(TAG, "onClick: $pos")
            val values = images
            // The listener receives the adapter index, not the entry's position field.
            listener.onImageClick(values!![pos], adapterPosition)
        }
    }

    companion object {
        private val TAG = "ImagesAdapter"
    }
}
