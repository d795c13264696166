/*
 * Shows each AppModel as a RecyclerView card with its name and a Glide-loaded logo, and plays a
 * zoom animation on the logo whenever a non-null item is bound. The context passed in also
 * receives clicks: it is cast once to CustomAppClickListener, and a tap on either the logo or the
 * title hands it the tapped AppModel. A null list shows no rows because the count falls back to
 * zero.
 */
package com.valralio.photoframeshq.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.interfaces.CustomAppClickListener
import com.valralio.photoframeshq.model.AppModel

class AppAdapter(
    private val context: Context,
    private val apps: List<AppModel>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val listener: CustomAppClickListener

    init {
        // The cast throws ClassCastException at construction unless the context implements
        // CustomAppClickListener.
        listener = context as CustomAppClickListener
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {

        val vh = viewHolder as AppViewHolder
        // The !! holds because a null list gives a count of zero, so binding never runs for it.
        val item = apps!![position]

        if (item != null) {
            vh.title.text = item.appname
            Glide.with(context).load(item.applogo).into(vh.logo)

            // load the animation
            val animation = AnimationUtils.loadAnimation(context, R.anim.zoom)
            // Marking the logo as transient keeps RecyclerView from recycling it mid-animation;
            // onAnimationEnd clears the flag so the view can be reused.
            vh.logo.setHasTransientState(true)

            animation.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    vh.logo.setHasTransientState(false)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })

            // start the animation
            vh.logo.startAnimation(animation)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {

        // With a null parent, the layout_ attributes on the root of card_view_list are not
        // applied.
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.card_view_list, null)

        return AppViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return apps?.size ?: 0
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val logo: ImageView
        val title: TextView

        init {
            logo = itemView.findViewById<ImageView>(R.id.ad_logo)
            title = itemView.findViewById<TextView>(R.id.ad_title)

            logo.setOnClickListener(this)
            title.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition is read at click time, so the item currently at that row is sent.
            listener.onAppClick(apps!![adapterPosition])
        }
    }

}
