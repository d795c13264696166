/*
 * Lists image files from a folder named after the app's name string at the root of external
 * storage, and reads the default display's size. The image listing builds a FileModel for each
 * child whose lowercased extension is in GridConfig.imageExtensions(). When the folder exists but
 * has no entries, it also shows a long toast. Both size getters query the WindowManager again on
 * every access.
 */
package com.valralio.photoframeshq.helper

import android.content.Context
import android.graphics.Point
import android.os.Environment
import android.view.WindowManager
import android.widget.Toast
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.model.FileModel
import java.io.File
import java.util.Locale

class FrameHelper constructor(_context: Context) {

    private val context: Context = _context

    /**
     * Recomputed on every read, so each access rescans the folder, returns a new list and may show
     * the toast again.
     */
    val imageFiles: ArrayList<FileModel>
        get() {
            val rootSD = Environment.getExternalStorageDirectory().toString()
            val imageList = ArrayList<FileModel>()

            val file = File(rootSD + File.separator + context.resources.getString(R.string.app_name))
            if (file.isDirectory) {
                // listFiles returns null when the directory cannot be read, which counts as missing.
                val dircontents = file.listFiles() ?: return imageList
                if (dircontents.isNotEmpty()) {
                    for (childfile in dircontents) {
                        val imagePath = childfile.absolutePath
                        val fileName = childfile.name
                        // Takes the text after the last dot of the full path, so /x/a.JPG gives
                        // JPG. With no dot, lastIndexOf gives -1 and the whole path is used.
                        val extension = imagePath.substring(imagePath.lastIndexOf(".") + 1, imagePath.length)
                        val imageExtensions = GridConfig.imageExtensions()
                        // Lowercase the extension before comparing it
                        val normalizedExtension = extension.toLowerCase(Locale.getDefault())

                        if (imageExtensions.contains(normalizedExtension)) {
                            val fileModel = FileModel()
                            fileModel.fileName = fileName
                            fileModel.filePath = imagePath
                            imageList.add(fileModel)
                        }
                    }
                } else {
                    // Shown only when the folder has no entries at all; a folder holding only
                    // non-image files returns an empty list without any message.
                    Toast.makeText(context, context.resources.getString(R.string.app_name)
                            + " is empty. Please load some images in it !", Toast.LENGTH_LONG).show()
                }
            }
            // An empty list comes back when the folder is missing or unreadable and when no file
            // matches.
            return imageList
        }

    val displayWidth: Int
        get() {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()

            // NoSuchMethodError covers platforms where Display.getSize is absent; the separate
            // width and height getters then fill the point instead.
            try {
                display.getSize(size)
            } catch (e: NoSuchMethodError) {
                size.x = display.width
                size.y = display.height
            }
            return size.x
        }

    /**
     * @return screen's size.
     */
    val displaySize: Point
        get() {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()

            try {
                display.getSize(size)
            } catch (e: NoSuchMethodError) {
                size.x = display.width
                size.y = display.height
            }
            return size
        }
}
