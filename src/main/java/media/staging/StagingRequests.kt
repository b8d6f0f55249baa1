/*
 * Builds Graph API POST requests to me/staging_resources that upload an image as a "file"
 * parameter labelled image/png. createFromUri sends file URIs that have a path through
 * createFromFile, attaches content URIs directly and throws FacebookException for anything else.
 * The requests are only built, not executed.
 */
package media.staging

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import uriutil.UriUtils
import java.io.File
import java.io.FileNotFoundException

object StagingRequests {
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun createFromUri(
        accessToken: AccessToken?,
        imageUri: Uri,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        val uriPath = imageUri.path

        return when {
            // A file URI whose path is null does not take this branch and ends up at the exception
            // below.
            UriUtils.isFileUri(imageUri) && uriPath != null -> {
                createFromFile(accessToken, File(uriPath), callback)
            }

            UriUtils.isContentUri(imageUri) -> {
                val imageAttachment = GraphRequest.ParcelableResourceWithMimeType(imageUri, "image/png")
                val parameters = Bundle(1).apply {
                    putParcelable("file", imageAttachment)
                }
                GraphRequest(accessToken, "me/staging_resources", parameters, HttpMethod.POST, callback)
            }

            else -> throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun createFromFile(
        accessToken: AccessToken?,
        file: File,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        // This throws FileNotFoundException when the file cannot be opened, and the read-only
        // descriptor is handed to the request.
        val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val imageAttachment = GraphRequest.ParcelableResourceWithMimeType(fd, "image/png")
        val parameters = Bundle(1).apply {
            putParcelable("file", imageAttachment)
        }
        return GraphRequest(accessToken, "me/staging_resources", parameters, HttpMethod.POST, callback)
    }
}
