package photopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import java.io.File
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

/**
 * Takes a photo with the camera app or picks images from the gallery, and hands them to a
 * [Callback] as files in the cache directory. The fragment forwards its activity results to
 * [handleActivityResult], which ignores request codes that aren't the picker's own.
 */
class PhotoPicker private constructor(
    private val context: Context,
    private val copyToGallery: Boolean,
    private val allowMultiple: Boolean
) {
    interface Callback {
        fun onError(error: Throwable, source: MediaSource)
        fun onImagesPicked(imageFiles: Array<MediaFile>, source: MediaSource)
        fun onCanceled(source: MediaSource)
    }

    class Builder(private val context: Context) {
        private var copyToGallery = false
        private var allowMultiple = false
        fun setCopyToGallery(copy: Boolean) = apply { copyToGallery = copy }
        fun setAllowMultiple(allow: Boolean) = apply { allowMultiple = allow }
        fun build() = PhotoPicker(context.applicationContext, copyToGallery, allowMultiple)
    }

    /** The camera app returns its photo as a bitmap in the result's "data" extra. */
    fun openCamera(fragment: Fragment) =
        fragment.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)

    fun openGallery(fragment: Fragment) = fragment.startActivityForResult(
        Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple),
        REQUEST_GALLERY
    )

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callback: Callback) {
        val source = when (requestCode) {
            REQUEST_CAMERA -> MediaSource.CAMERA_IMAGE
            REQUEST_GALLERY -> MediaSource.GALLERY
            else -> return
        }
        if (resultCode != Activity.RESULT_OK) return callback.onCanceled(source)
        try {
            val files = if (source == MediaSource.CAMERA_IMAGE) {
                @Suppress("DEPRECATION")
                val photo = data?.extras?.get("data") as? Bitmap ?: throw IllegalStateException("The camera returned no photo")
                val file = newCacheFile()
                file.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                if (copyToGallery) {
                    @Suppress("DEPRECATION")
                    MediaStore.Images.Media.insertImage(activity.contentResolver, file.absolutePath, file.name, null)
                }
                listOf(file)
            } else {
                val uris = data?.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
                    ?: listOfNotNull(data?.data)
                (if (allowMultiple) uris else uris.take(1)).map { copyToCache(activity, it) }
            }
            callback.onImagesPicked(files.map { MediaFile(it) }.toTypedArray(), source)
        } catch (e: Exception) {
            callback.onError(e, source)
        }
    }

    private fun copyToCache(activity: Activity, uri: Uri): File = newCacheFile().also { file ->
        val input = activity.contentResolver.openInputStream(uri) ?: throw IllegalStateException("Cannot read $uri")
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
    }

    private fun newCacheFile(): File = File.createTempFile("photo_", ".jpg", context.cacheDir)

    private companion object {
        const val REQUEST_CAMERA = 0x7A01
        const val REQUEST_GALLERY = 0x7A02
    }
}
