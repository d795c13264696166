/*
 * Holds the resource and asset lists that screens index into, plus small helpers for permissions,
 * toasts, a settings dialog, HTML text and reading assets. The camera's output Uri is kept here as
 * shared state between launching the capture and reading its result.
 */
package com.valralio.photoframeshq.loader

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.net.Uri
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.Spanned
import android.widget.Toast
import com.modern.laptop.laptopphotoframesmodern.R

/**
 * Shared helpers and the app's fixed lists: frames with their thumbnails, fonts and textures.
 */
object AppUtils {

    /** Frame thumbnails, in the order of frames. */
    @JvmField
    val imageIds = arrayOf(R.drawable.thumb_1, R.drawable.thumb_2, R.drawable.thumb_3,
            R.drawable.thumb_4, R.drawable.thumb_5, R.drawable.thumb_6)

    /**
     * Frame i goes with thumbnail i in imageIds, so both arrays must keep the same length and
     * order; NaiveUser.position indexes this array.
     */
    @JvmField
    val frames = arrayOf(R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
            R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6)

    /** Font files under assets/font. */
    @JvmField
    val fontFiles = arrayOf("DejaVuSans.ttf", "DejaVuSerif-Bold.ttf", "DejaVuSansMono.ttf")

    /**
     * The text dialog shows one choice for each texture here.
     */
    @JvmField
    val textureIds = intArrayOf(R.drawable.texture_1, R.drawable.texture_2, R.drawable.texture_3,
            R.drawable.texture_4)

    /** Where the camera writes the photo it takes. */
    var photoUri: Uri? = null

    /**
     * True only when the permission is granted at this moment.
     */
    fun checkPermission(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * "Settings" runs the given listener; "Cancel" only closes the dialog.
     */
    fun showDialog(context: Context, title: String, message: String, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("Settings", listener)
                .setNegativeButton("Cancel", null)
                .show()
    }

    fun openAppSettings(context: Context) {
        // Opens this app's details page in the system settings, where the user can grant
        // permissions by hand.
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null)))
    }

    /**
     * Uses the one-argument Html.fromHtml, which newer platforms mark deprecated.
     */
    @Suppress("DEPRECATION")
    fun fromHtml(html: String): Spanned = Html.fromHtml(html)

    /**
     * Reads the whole asset as UTF-8 text and closes the stream; a missing asset throws an
     * IOException.
     */
    fun readAsset(assets: AssetManager, name: String): String =
            assets.open(name).bufferedReader().use { it.readText() }

    /**
     * Counts UTF-16 chars, so a character outside the basic plane, such as many emoji, counts as
     * 2.
     */
    @JvmStatic
    fun countCharacters(text: CharSequence): Int = text.length
}
