/*
 * Loads the image-list JSON on background threads, either from a remote URL or from the bundled
 * images.json asset. Each result is stored with the current time through ImageRepository under
 * separate keys. The companion object keeps one thread reference per source, so a second start
 * call while that thread runs only logs and returns. Each thread clears its reference when run
 * ends, whether or not loading succeeded. Only the URL thread reports back, posting the registered
 * callback to the UI thread of the TopActivity it was started with.
 */
package com.valralio.photoframeshq.loader

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import com.valralio.photoframeshq.TopActivity
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Background loader for the image list JSON, read either from a URL or from the
 * bundled assets, and stored together with the time it was loaded.
 */

public class ImageLoader {

    companion object LoadManager {
        private val TAG = "ImageLoader"
        /**
         * Single shared listener: a later setCallback replaces an earlier one, and while it is
         * null completion is dropped. It is read when the notifier runs, so it only needs to be
         * set before the load finishes.
         */
        private var callback: LoadCallback? = null

        /**
         * Non-null while the matching thread is running; the start methods check this to refuse a
         * concurrent load of the same source.
         */
        private var loadThread: Thread? = null
        private var assetThread: Thread? = null

        fun startUrlLoad(context: Context) {
            if (loadThread != null) {
                Log.e(TAG, "Already loading...")
                return
            }
            loadThread = UrlLoadThread(context)
            loadThread!!.start()
        }

        fun startAssetLoad(context: Context){
            if (assetThread != null){
                Log.e(TAG, "Already loading...")
                return
            }
            assetThread= AssetLoadThread(context)
            assetThread!!.start()
        }

        fun setCallback(completeCallBack: LoadCallback) {
            callback = completeCallBack
        }

        interface LoadCallback {
            fun onPromotionLoaded()
        }

        @Throws(Exception::class)
        private fun readStream(urlString: String): String {
            var reader: BufferedReader? = null
            try {
                val urlConnection = URL(urlString).openConnection() as HttpURLConnection
                urlConnection.requestMethod = "GET"
                // Both timeouts are 15000 ms, so a stalled connect or read fails after 15 seconds;
                // the exception is logged and rethrown to the calling thread.
                urlConnection.readTimeout = 15000
                urlConnection.connectTimeout = 15000
                urlConnection.connect()
                reader = BufferedReader(InputStreamReader(urlConnection.inputStream))
                return reader.use { it.readText() }
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            } finally {
                if (reader != null) {
                    try {
                        reader.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Returns true as soon as any entry from getAllNetworkInfo is in the CONNECTED state, and
         * false when none is or the array is null.
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager= context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivityManager != null) {
                val allNetworkInfo = connectivityManager.getAllNetworkInfo()
                if (allNetworkInfo != null) {
                    for (networkInfo in allNetworkInfo) {
                        if (networkInfo.state == NetworkInfo.State.CONNECTED) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        class AssetLoadThread(private val context: Context): Thread(){
            override fun run() {
                try {
                    val jsonContent: String = AppUtils.readAsset(context.assets, "images.json")
                    Log.e(TAG, "json Morgan:" + jsonContent)
                    // The JSON is written before its timestamp, so if reading or saving throws,
                    // the stored time is not updated for this load.
                    ImageRepository.save(context, ImageRepository.framesKey(), jsonContent)
                    ImageRepository.saveLong(context, ImageRepository.framesTimeKey(), System.currentTimeMillis())
                } catch (e: Exception) {
                    Log.e(TAG, "run: $e")
                    e.printStackTrace()
                }
                // Runs after the catch, so a failed load still lets a later startAssetLoad start a
                // new thread.
                assetThread = null
            }
        }

        class UrlLoadThread(private val context: Context) : Thread() {

            private object CompleteNotifier : Runnable{
                override fun run() {
                    callback?.onPromotionLoaded()
                }
            }

            override fun run() {
                try {
                    val jsonContent: String = readStream(ImageRepository.promotionUrl())
                    Log.e(TAG, "json Morgan:" + jsonContent)
                    ImageRepository.save(context, ImageRepository.promotionKey(), jsonContent)
                    ImageRepository.saveLong(context, ImageRepository.promotionTimeKey(), System.currentTimeMillis())
                } catch (e: Exception) {
                    Log.e(TAG, "run: $e")
                    e.printStackTrace()
                }
                // Notify the callback on the UI thread, also after a failed load
                (context as TopActivity).runOnUiThread(CompleteNotifier)
                // Reset last so that startUrlLoad can run a new load once this thread has posted
                // its notification.
                loadThread = null
            }
        }
    }
}
