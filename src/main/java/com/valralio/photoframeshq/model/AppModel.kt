package com.valralio.photoframeshq.model

import java.io.Serializable

/**
 * A promoted app of the promotion feed.
 */
class AppModel(val appname: String, val applogo: String, val packagename: String) : Serializable
