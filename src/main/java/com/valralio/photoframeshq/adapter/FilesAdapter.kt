/*
 * Lists FileModel entries with the file name and a Glide thumbnail loaded from filePath. The
 * context is cast to ImageClickListener at construction. A tap on the thumbnail or the name sends
 * only the position, so the receiver must look up the file in the same list it gave this adapter.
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
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.interfaces.ImageClickListener
import com.valralio.photoframeshq.model.FileModel

class FilesAdapter(private val context: Context, private val files: List<FileModel>?, layoutRes: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val listener: ImageClickListener
    /**
     * Set once in init and read by onCreateViewHolder for every new row.
     */
    private var layoutResId: Int

    init {
        listener = context as ImageClickListener
        // the passed layout is not used; the file item layout is always inflated
        this.layoutResId = R.layout.file_list_item
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(layoutResId, parent, false)
        return FileViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is FileViewHolder) {
            val file = files?.get(position)

            if (file != null) {
                holder.name.text = file.fileName
                Glide.with(context).load(file.filePath).into(holder.thumb)
            } else {
                print("Error occured $file")
            }

        }
    }

    override fun getItemCount(): Int {
        // The list must be non-null here: files!! throws NullPointerException for a null list,
        // unlike the zero fallback in the other adapters.
        return files!!.size
    }

    internal inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        val thumb: ImageView
        val name: TextView

        init {
            thumb = itemView.findViewById<ImageView>(R.id.iv_file_img)
            name = itemView.findViewById<TextView>(R.id.tv_file_name)

            thumb.setOnClickListener(this)
            name.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            Log.e(TAG, "onClick: $adapterPosition")
            // adapterPosition is the holder's zero-based position at click time.
            listener.onImageClick(adapterPosition)
        }
    }


    companion object {
        private val TAG = "FilesAdapter"
    }
}
