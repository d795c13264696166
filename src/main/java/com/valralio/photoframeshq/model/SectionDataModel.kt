package com.valralio.photoframeshq.model

/**
 * One section of the promotion dialog: its title and its apps.
 */
class SectionDataModel(val headerTitle: String, val allItemsInSection: List<AppModel>)
