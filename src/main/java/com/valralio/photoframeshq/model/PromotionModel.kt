package com.valralio.photoframeshq.model

/**
 * The promotion feed: a list of entries, each with its promoted apps.
 */
class PromotionModel(val promotion: List<CustomAppModel>) {

    /**
     * The field names match the feed's JSON keys, which Gson maps by name.
     */
    class CustomAppModel(val customApps: List<AppModel>)
}
