package com.valralio.photoframeshq.loader

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored values, in its SharedPreferences: the frame list and the promotion feed as
 * JSON with their load times, the privacy value and the sticker count.
 */
object ImageRepository {

    /**
     * Read and written with loadInt and saveInt, default 0.
     */
    const val countKey = "sticker_count"

    /** The setting that points the promotion feed at a server. */
    const val FEED_URL_PROPERTY = "promotion.feed.url"

    fun framesKey() = "frames_json"

    fun framesTimeKey() = "frames_time"

    fun promotionKey() = "promotion_json"

    fun promotionTimeKey() = "promotion_time"

    fun privacyKey() = "privacy"

    /**
     * Read on every call, so a property set at run time, as the tests do, takes effect at once;
     * unset, the loopback default is used.
     */
    fun promotionUrl(): String = System.getProperty(FEED_URL_PROPERTY, "http://localhost:8080/promotion.json")

    /**
     * One file named after the package, private to the app.
     */
    private fun prefs(context: Context): SharedPreferences =
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun readString(context: Context, key: String): String? = prefs(context).getString(key, null)

    fun save(context: Context, key: String, value: String?) {
        // A null value removes the key, so readString returns null again.
        prefs(context).edit().putString(key, value).apply()
    }

    fun readLong(context: Context, key: String, defaultValue: Long): Long = prefs(context).getLong(key, defaultValue)

    fun saveLong(context: Context, key: String, value: Long) {
        // apply writes in the background, but a read right after sees the new value.
        prefs(context).edit().putLong(key, value).apply()
    }

    fun loadInt(context: Context, key: String, defaultValue: Int): Int = prefs(context).getInt(key, defaultValue)

    fun saveInt(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }
}
