/*
 * Shows NaiveUser entries as gallery thumbnails in item_gallery_image rows, each with a lock
 * overlay driven by the entry's visibility flag. The picture is looked up in AppUtils.imageIds at
 * the entry's position field. A tap on the thumbnail reports the entry and its adapter index to
 * the context. The context must implement ImageClickListener, since it is cast at construction.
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

class ThumbnailAdapter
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
        // A context lacking ImageClickListener throws ClassCastException here, before any row is
        // built.
        listener = mContext as ImageClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating against the parent without attaching keeps the RecyclerView's layout params
        // and leaves attachment to it.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_gallery_image, parent, false)
        return GalleryImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // position is the adapter index; the picture shown is keyed separately by the entry's
        // position field.
        val frame = images!![position]

        val imageViewHolder = holder as GalleryImageViewHolder

        Log.e(TAG, "Tobin Images Pos : " + frame.position)

        if (frame != null) {
            // true hides the overlay entirely (GONE), false shows it.
            if (frame.visibility) {
                imageViewHolder.lockLayout.visibility = View.GONE
            } else {
                imageViewHolder.lockLayout.visibility = View.VISIBLE
            }
            // An entry whose position field is 5 loads imageIds[5]. The memory cache is bypassed,
            // the disk cache keeps everything, and the image cross-fades in.
            Glide.with(mContext)
                .load(AppUtils.imageIds[frame.position])
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade()).into(imageViewHolder.logo)
        }
    }

    override fun getItemCount(): Int {
        // The count comes straight from the list passed to the constructor, which is declared
        // non-null.
        return images!!.size
    }

    inner class GalleryImageViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val logo: ImageView
        val lockLayout: RelativeLayout

        init {
            logo = itemView.findViewById<ImageView>(R.id.logo)
            lockLayout = itemView.findViewById<RelativeLayout>(R.id.lock_layout)
            // Only the thumbnail image is clickable, not the whole row.
            logo.setOnClickListener(this)
        }

        override fun onClick(view: View) {

            // Reading adapterPosition at tap time gives the row's current index even after the
            // list shifts.
            val pos = adapterPosition
            Log.e(TAG, "onClick: $pos")
            val values = images
            // The callback gets the entry plus the adapter index, which can differ from the
            // entry's position field.
            listener.onImageClick(values!![pos], adapterPosition)
        }
    }

    companion object {
        private val TAG = "ThumbnailAdapter"
    }
}
