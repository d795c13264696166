package com.valralio.photoframeshq.model

/**
 * One entry of the frame list: the frame's index in AppUtils.frames, and whether it is unlocked.
 */
class NaiveUser(var position: Int, var visibility: Boolean)
