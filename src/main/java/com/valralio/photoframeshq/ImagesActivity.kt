/*
 * Lists frames stored as JSON in ImageRepository and passes the chosen frame's index to the
 * editor. onCreate parses the stored list with Gson; when nothing is stored, it sets the stored
 * frame time to 0 and asks for a refresh, showing an empty list in the meantime. A tap starts
 * FrameEditingActivity with no image path and closes this screen.
 */
package com.valralio.photoframeshq

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import com.google.gson.Gson
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.adapter.ImagesAdapter
import com.valralio.photoframeshq.interfaces.ImageClickListener
import com.valralio.photoframeshq.loader.ImageRepository
import com.valralio.photoframeshq.model.NaiveUser

class ImagesActivity : TopActivity(), ImageClickListener {

    /**
     * Passes only the index i; the frame object itself is not sent.
     */
    override fun onImageClick(frame: NaiveUser, i: Int) {
            startActivity(Intent(this, FrameEditingActivity::class.java)
                    .putExtra("imgpath", null as String?)
                    .putExtra("imgframe", i))

            // Finishing removes this list from the back stack, so pressing back in the editor
            // skips it.
            finish()
     }

    override fun onImageClick(i: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_images)

        setupBanner(R.id.rootViewGroup)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        layoutManager = LinearLayoutManager(this@ImagesActivity)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

        val naiveUserListType = NaiveUserListType().type
        val json = ImageRepository.readString(this, ImageRepository.framesKey())
        val gson = Gson()
        // Gson returns null when the stored string is null or empty, and the check below treats
        // that like an empty list.
        val list = gson.fromJson<List<NaiveUser>>(json, naiveUserListType)

        if (list == null || list.isEmpty()) {
            ImageRepository.saveLong(this, ImageRepository.framesTimeKey(), 0)
            Log.e(TAG, "Images Json is empty,So Load Again")
            refreshFrameData()
        }
        // The refresh loads in the background, so a missing list shows nothing for now.
        users = list ?: emptyList()
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = ImagesAdapter(this, users!!)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        val TAG = "ImagesActivity"
    }

    private var layoutManager: LinearLayoutManager? = null
    private var users: List<NaiveUser>? = null
}
