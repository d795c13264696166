/*
 * Lists drawable resource IDs as captioned images, each caption being the shared title plus a
 * one-based number, so with title "Frame" positions 0 and 1 read "Frame 1" and "Frame 2". The
 * context must implement StickerClickListener; it is cast once at construction and receives the
 * tapped resource ID when the image or caption is clicked. Glide skips the memory cache but caches
 * on disk, and cross-fades each image in.
 */
package com.valralio.photoframeshq.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.interfaces.StickerClickListener

class CategoryAdapter(
    private val context: Context, private val stickerIds: ArrayList<Int>,
    private val title: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val listener: StickerClickListener

    init {
        // Throws ClassCastException at construction if the context is not a StickerClickListener.
        listener = context as StickerClickListener
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        // Inflating against the parent with attachToRoot false applies the item's layout params
        // while leaving the attaching to RecyclerView.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_gallery, viewGroup, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (viewHolder is ImageViewHolder) {
            val stickerId = stickerIds[position]
            if (stickerId != null) {
                // position is zero-based, hence the + 1 in the caption.
                viewHolder.title.text = title + " " + (position + 1)
                // Because the memory cache is skipped, each bind decodes the image again, from the
                // disk cache when it is present.
                Glide.with(context).load(stickerId)
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.image)
            }
        }
    }

    override fun getItemCount(): Int {
        return stickerIds.size
    }

    internal inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        val image: ImageView
        val title: TextView

        init {
            image = itemView.findViewById<ImageView>(R.id.iv_like_image)
            title = itemView.findViewById<TextView>(R.id.tv_name)

            image.setOnClickListener(this)
            title.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            Log.e(TAG, "onClick: $adapterPosition")
            // Sends the resource ID itself, not the position.
            listener.onStickerClick(stickerIds[adapterPosition])
        }
    }


    companion object {
        private val TAG = "CategoryAdapter"
    }
}
