/*
 * Holds the full List<NaiveUser> type so Gson can parse a JSON array into that list.
 */
package com.valralio.photoframeshq

import com.google.gson.reflect.TypeToken
import com.valralio.photoframeshq.model.NaiveUser

class NaiveUserListType : TypeToken<List<NaiveUser>>()
