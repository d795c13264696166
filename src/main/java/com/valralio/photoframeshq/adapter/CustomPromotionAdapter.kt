/*
 * Shows AppModel entries as promotion cards in a layout chosen by the caller, which must hold
 * views with ids ad_logo and ad_title for the holder to find. Binding sets the name, loads the
 * logo with Glide and plays the zoom_show animation on the image. The context is cast to
 * CustomAppClickListener when the adapter is built and receives the AppModel at the clicked row; a
 * null list shows no rows.
 */
package com.valralio.photoframeshq.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.interfaces.CustomAppClickListener
import com.valralio.photoframeshq.model.AppModel

class CustomPromotionAdapter(
    private val context: Context,
    private var items: List<AppModel>?,
    private val layoutResId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val listener: CustomAppClickListener = context as CustomAppClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(layoutResId, parent, false)
        return CustomPromotionViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is CustomPromotionViewHolder) {
            val item = items?.get(position)

            if (item != null) {
                holder.title.text = item.appname
                // print writes to standard output, not through Log like the click handler.
                print(item.applogo)
                Glide.with(context).load(item.applogo).into(holder.image)
            } else {
                print("Error occured $item")
            }

            // The animation starts on every bind, even when the item was null, and unlike
            // AppAdapter the view is not marked transient.
            val animation = AnimationUtils.loadAnimation(context, R.anim.zoom_show)
            holder.image.startAnimation(animation)
        }
    }

    override fun getItemCount(): Int {
        // A null list means zero rows, so no holder is bound or clicked while the list is null.
        return if (items != null) items!!.size else 0
    }

    internal inner class CustomPromotionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        val image: ImageView
        val title: TextView

        init {
            image = itemView.findViewById<ImageView>(R.id.ad_logo)
            title = itemView.findViewById<TextView>(R.id.ad_title)

            image.setOnClickListener(this)
            title.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            Log.e(TAG, "onClick: $adapterPosition")
            // adapterPosition is read when clicked, so the item now at that row is sent.
            listener.onAppClick(items!![adapterPosition])
        }
    }


    companion object {
        private val TAG = "CustomPromotionAdapter"
    }
}
