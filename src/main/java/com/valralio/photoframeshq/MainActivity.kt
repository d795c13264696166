/*
 * Acts as the home screen. It starts the ad SDK with an optional splash, shows a two-row
 * horizontal list of promoted apps read from stored JSON, and opens camera capture, gallery pick
 * or the saved collection once camera and storage permissions are granted. Promotion data is
 * fetched again through ImageLoader.LoadManager when it is missing or older than eight hours;
 * otherwise the stored copy is shown at once. A camera or gallery result is decoded into a bitmap
 * and placed in the static AppsActivity.bitmap before ImagesActivity opens and an ad is shown. The
 * camera path depends on startCameraCapture setting AppUtils.photoUri before the result comes back
 * to onActivityResult.
 */
package com.valralio.photoframeshq

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.gson.Gson
import com.modern.laptop.laptopphotoframesmodern.R
import com.valralio.photoframeshq.adapter.CustomPromotionAdapter
import com.valralio.photoframeshq.interfaces.CustomAppClickListener
import com.valralio.photoframeshq.loader.AppUtils
import com.valralio.photoframeshq.loader.ImageLoader
import com.valralio.photoframeshq.loader.ImageRepository
import com.valralio.photoframeshq.model.AppModel
import com.valralio.photoframeshq.model.PromotionModel
import com.startapp.android.publish.ads.splash.SplashConfig
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.StartAppSDK

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable

/**
 * Implements CustomAppClickListener for taps in the promotion list, and LoadCallback so this
 * activity's onPromotionLoaded can be registered with ImageLoader.LoadManager.
 */
class MainActivity : TopActivity(), CustomAppClickListener, ImageLoader.LoadManager.LoadCallback {

    private val TAG = "MainActivity"

    /**
     * All three buttons ask for these permissions together, so a denial of any one blocks camera,
     * gallery and collection alike.
     */
    private val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private var recyclerView: RecyclerView? = null
    private var layoutManager: GridLayoutManager? = null
    private var adapter: CustomPromotionAdapter? = null

    /**
     * Bound to this activity; its pause and resume are forwarded from onPause and onResume, and
     * showAd runs after a picture result has opened ImagesActivity.
     */
    private val ad = StartAppAd(this)

    /**
     * Each button has its own code so onRequestPermissionsResult can resume the action that asked;
     * the three values differ from each other and from the activity-result codes in the companion
     * object.
     */
    private val galleryPermissionRequestCode = 0X7B
    private val cameraPermissionRequestCode = 0X1C8
    private val collectionPermissionRequestCode = 0x315

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false)

        // PrivacyActivity.skipSplashExtra() returns the extra key that PrivacyActivity sets to
        // true when it opens this screen, so the splash is skipped on that path.
        if (intent.getBooleanExtra(PrivacyActivity.skipSplashExtra(), false)) {
            StartAppAd.disableSplash()

        } else {
            // The splash uses the app's own activity_splash layout instead of a built-in theme.
            StartAppAd.showSplash(this, savedInstanceState,
                    SplashConfig()
                            .setTheme(SplashConfig.Theme.USER_DEFINED)
                            .setCustomScreen(R.layout.activity_splash)
            )

        }

        setContentView(R.layout.activity_main)


        val context: Context = this

        // With no network nothing is fetched or built here, so the promotion list stays as the
        // layout defines it.
        if(ImageLoader.LoadManager.isNetworkAvailable(context)) {
            val isJSON_NULL: Boolean = ImageRepository.readString(context, ImageRepository.promotionKey()) == null
            // True once the stored promotion data is at least eight hours old
            val isStale = ImageRepository.readLong(context, ImageRepository.promotionTimeKey(), 0L) + (8 * 60 * 60 * 1000) <= System.currentTimeMillis()

            Log.e(TAG, "loadCrossPromotion: " + "isJsonNull :" + isJSON_NULL)
            Log.e(TAG, "loadCrossPromotion: " + "isStale :" + isStale)

            // Example: a timestamp never saved reads as 0, and 0 + 28,800,000 ms is far below the
            // current time, so a missing timestamp counts as stale and a fetch starts.
            if (isJSON_NULL || isStale) {

                ImageLoader.LoadManager.startUrlLoad(context)
                // Registers this activity as the callback whose onPromotionLoaded builds the list.
                ImageLoader.LoadManager.setCallback(this)


            } else {

                Log.e(TAG, "Json Not Null")
                // Fresh stored data is shown straight away, with no fetch.
                onPromotionLoaded()
            }
        }

        refreshFrameData()

        setupBanner(R.id.rootViewGroup)


        recyclerView = findViewById<RecyclerView>(R.id.ad_recycler)


        val btnCamera = findViewById<ImageView>(R.id.btnCamera)
        btnCamera.setOnClickListener {
            // requiredPermissions() returns the full permissions array, so every button checks
            // camera and both storage permissions. On denial it requests them with its own code.
            if (!hasPermissions(this, *requiredPermissions())) {
                ActivityCompat.requestPermissions(this,
                        requiredPermissions(),
                        cameraPermissionRequestCode
                )
            } else {
                startCameraCapture()
            }
        }

        val btnGallery = findViewById<ImageView>(R.id.btnGallery)
        btnGallery.setOnClickListener {
            if (!hasPermissions(this, *requiredPermissions())) {
                ActivityCompat.requestPermissions(this,
                        requiredPermissions(),
                        galleryPermissionRequestCode
                )
            } else {
                startGalleryPick()
            }
        }

        val btnCollection = findViewById<ImageView>(R.id.btnCollection)
        btnCollection.setOnClickListener {
            if (!hasPermissions(this, *requiredPermissions())) {
                ActivityCompat.requestPermissions(this,
                        requiredPermissions(),
                        collectionPermissionRequestCode
                )
            } else {
                openActivity(GridViewActivity::class.java)
            }
        }

        val btnRateUs = findViewById<ImageView>(R.id.btnRateUs)
        btnRateUs.setOnClickListener {
            // Rate Us opens the store page for this app's own package.
            openPlayStore(this.packageName)
        }
    }

    /**
     * Runs when a permission is reported granted. If the camera grant arrives while write storage
     * is still missing, it asks for write storage with code 100. No branch of
     * onRequestPermissionsResult here handles code 100, so that grant resumes no action.
     */
    override fun onPermissionGranted(permission: String) {
        // Ask for write permission
        if (permission.startsWith(Manifest.permission.CAMERA) && !AppUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissionIfNeeded(100, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun onPause() {
        super.onPause()
        ad.onPause()
    }

    override fun onResume() {
        super.onResume()
        ad.onResume()
    }

    /**
     * The file URI is created first and kept in AppUtils.photoUri so onActivityResult can read the
     * same file after the camera app writes it. If no URI can be made, the method returns without
     * launching. The read grant flag lets the camera app open the FileProvider URI.
     */
    private fun startCameraCapture() {
        AppUtils.photoUri = createImageUri()
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (AppUtils.photoUri == null) return
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.photoUri)
        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(captureIntent, cameraRequestCode)
    }

    /**
     * @return File Uri for temp photo to show on result
     */
    private fun createImageUri(): Uri? {
        // Builds a folder named after the app_name string under the external storage root and
        // always uses the fixed name IMG.tmp, so each capture overwrites the previous one. If the
        // folder is missing and mkdirs fails, a toast is shown and null is returned.
        var image: File?
        try {

            val root = resources.getString(R.string.app_name)
            val dir = File(Environment.getExternalStorageDirectory().toString() + File.separator + root)
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    image = null
                    Log.d(root, "Oops! Failed create $root directory")
                    AppUtils.showToast(this, "sd card not present")
                } else {
                    image = File(dir.path + File.separator + "IMG.tmp")
                }
            } else {

                image = File(dir.path + File.separator + "IMG.tmp")

            }

        } catch (e: NullPointerException) {
            e.printStackTrace()
            image = null
        } catch (e: IOException) {
            e.printStackTrace()
            image = null
        }


        if (image == null) {
            return null
        }

        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
        // authority is configured to cover the file's path.
        return FileProvider.getUriForFile(this, "com.modern.laptop.laptopphotoframesmodern.provider", image)
    }

    /**
     * Reads the stored promotion JSON with Gson. A null string yields a null model, which hides
     * the promotion layout; otherwise the layout is made visible. The banner is set up in both
     * cases, and the adapter is attached either way.
     */
    override fun onPromotionLoaded() {

        recyclerView = findViewById<RecyclerView>(R.id.ad_recycler)

        val context: Context = this

        // In horizontal orientation the span count of 2 is the number of rows, and the list
        // scrolls sideways.
        layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)

        val gson = Gson()
        val promotionModel = gson.fromJson(ImageRepository.readString(context, ImageRepository.promotionKey()), PromotionModel::class.java)
        if (promotionModel != null) {
            val llResponse = findViewById<LinearLayout>(R.id.customAppLayout)
            llResponse.visibility = View.VISIBLE
            setupBanner(R.id.rootViewGroup)
        } else {
            setupBanner(R.id.rootViewGroup)

            val llResponse = findViewById<LinearLayout>(R.id.customAppLayout)
            llResponse.visibility = View.GONE
        }
        // Only the first promotion entry is shown; with none, the list is empty.
        val customAppModel = promotionModel?.promotion?.getOrNull(0)

        // When there is no first entry, the adapter receives a null list.
        adapter = CustomPromotionAdapter(context, customAppModel?.customApps, R.layout.card_view_list)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
    }

    private fun startGalleryPick() {

        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickIntent.type = "image/*"
        startActivityForResult(pickIntent, pickRequestCode)
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery screen changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            if (requestCode == pickRequestCode) {
                try {

                    // The bitmap passes to the next screen through a static field, not the intent.
                    // If decoding throws, the field keeps its old value and ImagesActivity does
                    // not open.
                    AppsActivity.bitmap = MediaStore.Images.Media.getBitmap(contentResolver, data?.data)
                    startActivity(Intent(this, ImagesActivity::class.java))
                    ad.showAd()

                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (requestCode == cameraRequestCode) {
                var bitmap: Bitmap? = null
                try {
                    Log.e(TAG, "File Uri " + AppUtils.photoUri)
                    // If reading fails, bitmap stays null and ImagesActivity is not opened.
                    bitmap = MediaStore.Images.Media.getBitmap(contentResolver, AppUtils.photoUri)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // Assigned even when null, so a failed read clears any bitmap left from an earlier
                // pick.
                AppsActivity.bitmap = bitmap
                if (bitmap != null) {
                    startActivity(Intent(this, ImagesActivity::class.java))

                    ad.showAd()
                }

            }
        }
    }

    override fun onAppClick(app: AppModel) {
        // Tapping a promoted app opens its store page by package name.
        openPlayStore(app.packagename)
    }

    /**
     * super is not called, so Back never closes the screen directly. It shows the promotion dialog
     * when there is network and stored promotion data, and the rating prompt otherwise.
     */
    override fun onBackPressed() {

        val context: Context = this

        val isJSONNULL = ImageRepository.readString(context, ImageRepository.promotionKey()) == null

        println("isJSONNULL : $isJSONNULL")

        if(ImageLoader.LoadManager.isNetworkAvailable(context) && !isJSONNULL) {
            showPromoDialog()
            return
        }

        showRateAlert()

    }

    /**
     * The cast requires the runtime list to implement Serializable, as ArrayList does; otherwise
     * putExtra fails with ClassCastException.
     */
    override fun onMoreClick(appsList: List<AppModel>, sectionName: String) {
        val intent = Intent(this, AppsActivity::class.java)
        intent.putExtra("app_list", appsList as Serializable)
        intent.putExtra("category", sectionName)
        startActivity(intent)
    }

    /**
     * Grant state is checked again with hasPermissions instead of reading grantResults, so the
     * action resumes only when all three permissions hold. Otherwise a dialog offers to open the
     * app settings.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        if (requestCode == cameraPermissionRequestCode) {
            if (hasPermissions(this, *requiredPermissions())) {
                startCameraCapture()
            } else {
                AppUtils.showDialog(this, "Permission Required", "Please grant required permissions in Application Settings under Permissions", DialogInterface.OnClickListener { dialog, which -> AppUtils.openAppSettings(this) })
            }
        } else if (requestCode == galleryPermissionRequestCode) {
            if (hasPermissions(this, *requiredPermissions())) {
                startGalleryPick()
            } else {
                AppUtils.showDialog(this, "Permission Required", "Please grant required permissions in Application Settings under Permissions", DialogInterface.OnClickListener { dialog, which -> AppUtils.openAppSettings(this) })
            }
        } else if (requestCode == collectionPermissionRequestCode) {
            if (hasPermissions(this, *requiredPermissions())) {
                openActivity(GridViewActivity::class.java)
            } else {
                AppUtils.showDialog(this, "Permission Required", "Please grant required permissions in Application Settings under Permissions", DialogInterface.OnClickListener { dialog, which -> AppUtils.openAppSettings(this) })
            }
        }
    }


    fun requiredPermissions() = permissions

    companion object {

        /**
         * Request codes for startActivityForResult, kept apart from the permission request codes
         * above.
         */
        private val cameraRequestCode = 1
        private val pickRequestCode = 0

        /**
         * Returns true below Android M, where permissions are granted at install, and also when
         * context is null. Otherwise it returns false at the first permission not granted; for
         * example, camera granted but read storage denied gives false.
         */
        @JvmStatic
        fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
                for (permission in permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false
                    }
                }
            }
            return true
        }
    }
}
