/*
 * Shows the promoted apps handed in the launching intent's "app_list" extra in a three-column
 * grid, titled by its "category" extra, under an ad banner. AppAdapter reports taps back through
 * CustomAppClickListener, and a tap on an app opens its store page.
 */
package com.valralio.photoframeshq

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.adapter.AppAdapter
import com.valralio.photoframeshq.interfaces.CustomAppClickListener
import com.valralio.photoframeshq.model.AppModel

/**
 * Lists one promotion section's apps; a tap opens the app's store page.
 */
class AppsActivity : TopActivity(), CustomAppClickListener {

    /**
     * The companion field lives for the whole process, so a photo set here stays until it is
     * replaced.
     */
    companion object {
        /** The photo handed from the main screen to the frame editor. */
        var bitmap: Bitmap? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must hold the rootViewGroup and recyclerView ids that the next lines look up.
        setContentView(R.layout.activity_images)
        setupBanner(R.id.rootViewGroup)
        // The title is null when the intent has no "category" extra.
        title = intent.getStringExtra("category")

        // The cast checks only that the extra is a List, not its elements; a missing extra gives
        // null, which goes to AppAdapter as it is.
        @Suppress("UNCHECKED_CAST")
        val apps = intent.getSerializableExtra("app_list") as List<AppModel>?
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = AppAdapter(this, apps)
    }

    override fun onAppClick(app: AppModel) {
        // openPlayStore tries a market: link first and falls back to the web store page when no
        // app handles it.
        openPlayStore(app.packagename)
    }

    /**
     * Left empty: this screen already shows a single section's full list.
     */
    override fun onMoreClick(apps: List<AppModel>, sectionName: String) {}
}
