/*
 * Moves media between content URIs, an app-private "smi" folder under filesDir and shared device
 * storage, and shares files through a FileProvider chooser intent. Files in the private folder get
 * content URIs from fileUri, and createFileUri builds such a URI under a unique name.
 * writeToFile(context, uri) pulls a content URI into that folder, while saveMedia copies a private
 * file out to Pictures or Downloads. Each copy ends in the private writeToFile(stream, output),
 * which holds the whole input in memory. The internal suspending functions run on Dispatchers.IO
 * and turn exceptions into a logged warning and a null result.
 */
package com.salesforce.android.smi.ui.internal.common.domain.extensions

import android.content.ClipData
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.annotation.VisibleForTesting
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sdk.SdkVersions
import storage.StorageAccess
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger

private val logger = Logger.getLogger("FileUtilsExt")

/**
 * A random UUID followed by a millisecond timestamp formatted with the default locale, so two
 * calls in the same millisecond still differ by their UUID.
 */
private fun generateUniqueName(): String {
    val uuid = UUID.randomUUID()
    val sdf = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault())
    val timestamp = sdf.format(Date().time)
    return "$uuid-$timestamp"
}

/**
 * mkdir's result is ignored: an existing folder is reused, and the File is returned either way.
 */
@VisibleForTesting
internal fun appDir(context: Context, dir: String = "smi") = File(context.filesDir, dir).apply {
    mkdir()
}

/** Create a new file URI in app private storage. */
internal suspend fun createFileUri(
    context: Context,
    name: String = generateUniqueName(),
    extension: String = "jpg",
): Uri? {
    return withContext(Dispatchers.IO) {
        try {
            // Only a path is built here; nothing is written to disk until a caller writes to the
            // returned URI.
            val file = File(appDir(context), "$name.$extension")
            fileUri(context, file)
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to create new photo URI: ${e.message}")
            null
        }
    }
}

/** Get file provider URI. */
internal fun fileUri(context: Context, file: File?): Uri? {
    // The authority is the package name plus a fixed suffix; a null file gives null without
    // logging.
    return try {
        file?.let {
            FileProvider.getUriForFile(
                context,
                "${context.applicationContext.packageName}.com.salesforce.android.smi.ui",
                it,
            )
        }
    } catch (e: Exception) {
        // Catch cases where the file isn't in any of the FileProvider paths or its not found.
        logger.log(Level.WARNING, "Failed to get content URI: ${e.message}")
        null
    }
}

/** Get mime type of a URI. */
internal fun mimeType(
    context: Context,
    uri: Uri,
) = context.applicationContext.contentResolver.getType(uri)

/** Save media to the optimal shared storage folder. */
internal suspend fun saveMedia(
    context: Context,
    file: File,
): Uri? =
    withContext(Dispatchers.IO) {
        try {
            StorageAccess.ensure(context)
            // Whitespace is replaced only for the extension lookup, so a name such as "my
            // photo.png" still yields "png"; the saved file keeps its original name.
            val whitespacePattern = Regex("\\s")
            val noWhitespace = file.name.replace(whitespacePattern, "_")
            val ext = MimeTypeMap.getFileExtensionFromUrl(noWhitespace)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            // An unknown extension gives a null MIME type, so the file counts as a non-image and
            // goes to Downloads.
            val image = mimeType?.startsWith("image/") ?: false
            val absDir = if (image) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_DOWNLOADS
            // Each lambda returns the new file's URI, which becomes saveMedia's result.
            SdkVersions.select(
                Build.VERSION_CODES.Q,
                {
                    // API level >= Q.
                    val resolver = context.contentResolver
                    // Insert new media record.
                    val contentUri = if (image) {
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else {
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI
                    }
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, file.nameWithoutExtension)
                        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                        put(MediaStore.MediaColumns.RELATIVE_PATH, absDir)
                    }
                    // A null insert result makes the whole call return null; if no output stream
                    // opens, the inserted URI is still returned without content.
                    resolver?.insert(contentUri, contentValues)?.also { uri ->
                        // Copy content to the new media file URI.
                        resolver.openOutputStream(uri)?.let { stream ->
                            writeToFile(FileInputStream(file), stream)
                        }
                    }
                },
                {
                    // API level < Q.
                    val promoted = Environment.getExternalStoragePublicDirectory(absDir)
                    // The original name, spaces included, is kept, and FileOutputStream overwrites
                    // any file of that name already in the public folder.
                    val newFile = File(promoted, file.name)
                    val input = FileInputStream(file)
                    val stream = FileOutputStream(newFile)
                    writeToFile(input, stream)

                    Uri.fromFile(newFile)
                },
            )
        } catch (e: Exception) {
            // In cases where something goes wrong, we just fail silently here.
            logger.log(Level.WARNING, "Save media failed: ${e.message}")
            null
        }
    }

/** Share file URI with the operating system chooser. */
@VisibleForTesting
internal fun shareUri(
    context: Context,
    contentUri: Uri,
    name: String,
) {
    try {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = context.contentResolver.getType(contentUri)
            // The read grant lets the receiving app open contentUri, which is carried in both the
            // ClipData and EXTRA_STREAM.
            flags = flags or Intent.FLAG_GRANT_READ_URI_PERMISSION
            flags = flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
            clipData = ClipData(name, arrayOf(type), ClipData.Item(contentUri))
            putExtra(Intent.EXTRA_STREAM, contentUri)
        }
        context.startActivity(Intent.createChooser(intent, name))
    } catch (e: Exception) {
        logger.log(Level.WARNING, "Failed to share file ${e.message}")
    }
}

/** Share a file. */
internal fun shareFile(
    context: Context,
    file: File,
    name: String = file.name,
) {
    // Falls through to the warning when the file lies outside the provider's paths and fileUri
    // gives null.
    fileUri(context, file)?.let { contentUri ->
        shareUri(context, contentUri, name)
    } ?: logger.log(Level.WARNING, "Failed to share content URI")
}

/** Write a URI (content URI) to file. */
internal suspend fun writeToFile(
    context: Context,
    uri: Uri,
    name: String? = null,
): File? =
    withContext(Dispatchers.IO) {
        return@withContext try {
            val uniqueName = String.format(generateUniqueName(), System.currentTimeMillis())
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType(context, uri))
            // A caller-supplied name is used exactly as given, with no extension added.
            val fileName = name ?: "$uniqueName.$extension"
            // openInputStream may give null, in which case the overload below creates no file and
            // returns null.
            writeToFile(
                context,
                context.applicationContext.contentResolver.openInputStream(uri),
                fileName,
            )
        } catch (e: Exception) {
            logger.log(Level.WARNING, "failed to convert uri to file: ${e.message}")
            null
        }
    }

/** Write a stream to a file in app private storage. */
internal suspend fun writeToFile(
    context: Context,
    stream: InputStream?,
    name: String,
): File? =
    withContext(Dispatchers.IO) {
        try {
            // Stays null when the stream is null, so no file is created for a missing source.
            var file: File? = null
            stream?.also {
                val newFile = File(appDir(context), name)
                // Opening the stream truncates any existing file of the same name in the app
                // folder.
                val output = FileOutputStream(newFile)

                writeToFile(it, output)
                file = newFile
            }

            file
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to write file: ${e.message}")
            null
        }
    }

/**
 * Reads the whole source into memory with readBytes before writing, so the memory used grows with
 * the file size.
 */
private suspend fun writeToFile(
    stream: InputStream?,
    output: OutputStream,
) = withContext(Dispatchers.IO) {
    // Set once the output holds the whole stream: failing to close the source after that loses nothing.
    var copied = false
    try {
        stream?.let {
            val bufferedIs =
                if (it is BufferedInputStream) {
                    it
                } else {
                    it.buffered()
                }
            bufferedIs.use { bis ->
                output.use { out ->
                    out.write(bis.readBytes())
                }
                copied = true
            }

            // Any exception from this second close comes after copied is set, so it is only
            // logged.
            it.close()
        }
    } catch (e: Exception) {
        logger.log(Level.WARNING, "Failed to write file: ${e.message}")
        // Failures before the copy finishes reach the caller's catch, which logs and returns null.
        if (!copied) throw e
    }
}
