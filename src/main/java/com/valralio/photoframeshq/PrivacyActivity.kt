/*
 * Shows a first-run consent screen with a privacy policy link. Tapping start saves a flag in
 * shared preferences and opens MainActivity. On later launches the flag is found, the consent
 * layout stays hidden, and a background task waits three seconds before opening MainActivity. Both
 * paths send a true extra under EXTRA_KEY, which MainActivity uses to skip the ad splash.
 */
package com.valralio.photoframeshq

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.loader.AppUtils
import com.valralio.photoframeshq.loader.ImageRepository

class PrivacyActivity : TopActivity() {
    private var startButton: Button? = null
    private var privacyText: TextView? = null

    private var privacyLayout: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)

        privacyText = findViewById<TextView>(R.id.myprivacytext)
        // The preferences file is named after the package and holds the "privacycheck1" consent
        // flag.
        val sharedPref = getSharedPreferences(packageName,
                Context.MODE_PRIVATE)

        // Stores null under the privacy key on every launch of this screen.
        ImageRepository.save(this, ImageRepository.privacyKey(), null)


        refreshFrameData()

        startButton = findViewById<Button>(R.id.getstart)
        privacyLayout = findViewById<RelativeLayout>(R.id.privacyLayout)

        // Hidden at first so a returning user never sees the consent text during the delay.
        privacyLayout?.visibility = View.GONE


        privacyText?.isClickable = true
        // LinkMovementMethod lets the HTML anchor respond to taps and open the policy URL.
        privacyText?.movementMethod = LinkMovementMethod.getInstance()


        val text = "By continuing I agree to the <a href='" + resources.getString(R.string.privacy_url) + "'> Privacy Policy</a>"


        privacyText?.text = AppUtils.fromHtml(text)

        if (sharedPref.getBoolean("privacycheck1", false)) {
            val delayTask = DelayTask()
            // From Honeycomb on, executeOnExecutor runs the task on the thread pool instead of the
            // serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                delayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                delayTask.execute()
            }
        } else {
            privacyLayout?.visibility = View.VISIBLE
        }
        startButton?.setOnClickListener {
            val sharedPref = getSharedPreferences(packageName,
                    Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putBoolean("privacycheck1", true)
            // commit writes synchronously, so the flag is stored before this screen finishes.
            editor.commit()
            finishAndOpenMain()
        }
    }

    /**
     * finish only marks the activity to close, so startActivity still runs after it.
     */
    private fun finishAndOpenMain() {

        finish()

        startActivity(Intent(this, MainActivity::class.java).putExtra(EXTRA_KEY, true))
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    inner class DelayTask : AsyncTask<Void, Void, String>() {

        private val activity = this@PrivacyActivity

        override fun doInBackground(vararg arg0: Void): String {

            try {
                // A three-second pause; if the thread is interrupted, the stack trace is printed
                // and MainActivity still opens.
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            return "hh"
        }

        /**
         * Runs on the main thread, where starting an activity is allowed.
         */
        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            activity.finishAndOpenMain()

        }
    }

    companion object {

        /**
         * MainActivity reads this key through skipSplashExtra().
         */
        private const val EXTRA_KEY = "myvalue"

        fun skipSplashExtra(): String {
            return EXTRA_KEY
        }
    }


}
