/*
 * Shows a grid of frame thumbnails, and a tap opens the frame editor with the tapped index and the
 * image path this screen was started with.
 */
package com.valralio.photoframeshq

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.GridView
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.adapter.GalleryAdapter
import com.valralio.photoframeshq.loader.AppUtils

class GalleryActivity : TopActivity() {

    private var gridView : GridView? = null

    companion object {
        /**
         * Lives in the companion, so every instance shares it and each onCreate overwrites it.
         */
        private var imagePath : String? = null
        private val imageIDs = AppUtils.imageIds
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_gallery)

        imagePath = intent.getStringExtra("imgpath")

        gridView = findViewById<GridView>(R.id.gallerygrid)
        gridView?.adapter = GalleryAdapter(this@GalleryActivity, imageIDs)

        gridView?.onItemClickListener =  object : AdapterView.OnItemClickListener {

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Log.e("Rowan","Item : "+position)
                val intent = Intent(this@GalleryActivity, FrameEditingActivity::class.java)
                // The grid position is sent as the frame index; imgpath is null if the launching
                // intent had no such extra.
                startActivity(intent.putExtra("imgpath", imagePath).putExtra("imgframe", position))
            }
        }
    }
}
