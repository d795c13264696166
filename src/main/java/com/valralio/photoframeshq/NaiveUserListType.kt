package com.valralio.photoframeshq

import com.valralio.photoframeshq.model.NaiveUser

/**
 * Carries the generic List<NaiveUser> type to the JSON parser at runtime.
 */
class NaiveUserListType : com.d.b.c.a_2<List<NaiveUser>>()
