package com.valralio.photoframeshq

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.modern.laptop.laptopphotoframesmodern.R
import com.startapp.android.publish.ads.banner.Banner
import com.valralio.photoframeshq.adapter.SectionAdapter
import com.valralio.photoframeshq.callback.PermissionCallbacks
import com.valralio.photoframeshq.loader.AppUtils
import com.valralio.photoframeshq.loader.ImageLoader
import com.valralio.photoframeshq.loader.ImageRepository
import com.valralio.photoframeshq.model.PromotionModel
import com.valralio.photoframeshq.model.SectionDataModel

/**
 * Base of every screen: frame data refresh, ad banners, permissions, the store page and the
 * dialogs that several screens share.
 */
open class TopActivity : AppCompatActivity(), PermissionCallbacks {

    companion object {
        const val TAG = "TopActivity"

        /**
         * The result handling below never checks the request code, so this value only tags the
         * request.
         */
        const val permissionRequestCode = 0x2A

        private const val STORE_PAGE = "https://play.google.com/store/apps/details?id="
    }

    /** This app's page on the store. */
    val storeLink: String
        get() = STORE_PAGE + packageName

    /** Starts loading the bundled frame list when none is stored or its time was reset. */
    fun refreshFrameData() {
        // A stored time of 0 counts as reset, and so does a time never stored, because 0 is also
        // the default read.
        if (ImageRepository.readString(this, ImageRepository.framesKey()) == null
                || ImageRepository.readLong(this, ImageRepository.framesTimeKey(), 0L) == 0L) {
            ImageLoader.startAssetLoad(this)
        }
    }

    fun openActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }

    /**
     * Open so a screen can answer lookups from views it keeps, instead of searching the layout.
     */
    open fun findCachedView(id: Int): View? = findViewById(id)

    fun setupBanner(rootId: Int) {
        // A layout without rootId gets no banner rather than a crash.
        findViewById<ViewGroup>(rootId)?.addView(Banner(this))
    }

    fun setupDialogBanner(rootId: Int, dialog: Dialog) {
        dialog.findViewById<ViewGroup>(rootId)?.addView(Banner(this))
    }

    /** Goes on at once when the permission is held; otherwise a later grant goes on. */
    fun requestPermissionIfNeeded(code: Int, permission: String) {
        // When the permission is already held, the callback runs before this method returns.
        if (AppUtils.checkPermission(this, permission)) {
            onPermissionGranted(permission)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(permission), code)
        }
    }

    override fun onPermissionGranted(permission: String) {}

    /**
     * Each granted permission is passed on, whatever request it came from; a denied one gets no
     * call.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults lines up with permissions by index.
        for (i in permissions.indices) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permissions[i])
            }
        }
    }

    fun showToast(message: String) {
        AppUtils.showToast(this, message)
    }

    /** Opens the store app at the package's page, or the web page when no store app answers. */
    fun openPlayStore(pkg: String) {
        try {
            // The store app's own scheme is tried first; with no app to handle it, the web page
            // opens instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + pkg)))
        }
    }

    fun getShareText(): String = "Made with " + getString(R.string.app_name) + ": " + storeLink

    /** Shows a progress indicator for ms, then closes it and calls onSaveComplete. */
    fun showSavingProgress(ms: Long) {
        // Indeterminate and not cancelable, and its length is fixed by ms, not by how long the
        // save takes.
        val progress = ProgressDialog.show(this, null, "Saving...", true)
        // Posted to the main looper, so the dismissal and onSaveComplete run on the UI thread ms
        // milliseconds later.
        Handler(Looper.getMainLooper()).postDelayed({
            progress.dismiss()
            onSaveComplete()
        }, ms)
    }

    /**
     * Runs after the progress closes; screens override it to report the save.
     */
    open fun onSaveComplete() {}

    /** One section for each entry of the cached promotion feed, and a way to leave the app. */
    fun showPromoDialog() {
        // With no cached feed, readString gives null, Gson returns null for it, and the adapter is
        // handed null sections.
        val promotion = Gson().fromJson(ImageRepository.readString(this, ImageRepository.promotionKey()),
                PromotionModel::class.java)
        // Titles count from 1, so the first entry is "More Apps 1".
        val sections = promotion?.promotion?.mapIndexed { i, entry -> SectionDataModel("More Apps " + (i + 1), entry.customApps) }
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = SectionAdapter(this, sections)
        // Exit finishes the current activity, and Cancel only closes the dialog.
        AlertDialog.Builder(this).setTitle("More Apps").setView(list)
                .setPositiveButton("Exit") { _, _ -> finish() }
                .setNegativeButton("Cancel", null)
                .show()
    }

    fun showRateAlert() {
        // Rate opens this app's own store page.
        AlertDialog.Builder(this).setTitle("Rate Us")
                .setMessage("Do you like " + getString(R.string.app_name) + "? Please rate it.")
                .setPositiveButton("Rate") { _, _ -> openPlayStore(packageName) }
                .setNegativeButton("Exit") { _, _ -> finish() }
                .show()
    }
}
