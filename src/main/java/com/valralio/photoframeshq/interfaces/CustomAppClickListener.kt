package com.valralio.photoframeshq.interfaces

import com.valralio.photoframeshq.model.AppModel

/**
 * Implemented by the screens that show promoted apps: a tap on one app, or on a section's More.
 */
interface CustomAppClickListener {
    /**
     * app is the entry that was tapped; its packagename opens its store page.
     */
    fun onAppClick(app: AppModel)

    fun onMoreClick(apps: List<AppModel>, sectionName: String)
}
