/*
 * Creates and fills files under a fixed base directory, running every disk step on the injected
 * dispatcher. create is the shared entry point: it makes sure the base directory exists and builds
 * the target File. saveFile and writeToFile then fill that File, either by copying another file
 * through channels or by streaming an InputStream in chunks.
 */
package com.salesforce.android.smi.core.internal.util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.DirectoryUtils

internal class FileFactory(
    private val basePath: String,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    private val logger = Logger.getLogger(TAG)

    /**
     * Create a new file
     */
    suspend fun create(path: String): File {
        return withContext(ioDispatcher) {
            DirectoryUtils.ensureDirectory(basePath)
            // Only builds the handle; nothing is created on disk here.
            File("$basePath/$path")
        }
    }

    /**
     * Copies [file] into the base path if no file of that name exists there yet; returns [file].
     */
    suspend fun saveFile(file: File): File {
        return withContext(ioDispatcher) {
            create(file.name).also { targetFile ->
                if (targetFile.exists()) return@also

                targetFile.createNewFile()

                val inputChannel = FileInputStream(file).channel
                val outChannel = FileOutputStream(targetFile).channel

                try {
                    inputChannel.transferTo(0, inputChannel.size(), outChannel)
                } catch (e: Exception) {
                    logger.log(Level.WARNING, "Failed to save file: ${e.message}")
                    // The partial copy is deleted because the exists check above would otherwise
                    // treat it as already saved on the next call; the exception is then rethrown
                    // to the caller.
                    outChannel?.close()
                    targetFile.delete()
                    throw e
                } finally {
                    inputChannel?.close()
                    outChannel?.close()
                }
            }
            file
        }
    }

    /**
     * Helper util for writing data to files
     */
    suspend fun writeToFile(filePath: String, inputStream: InputStream): File {
        return withContext(ioDispatcher) {
            // Unlike saveFile, an existing file at this path is truncated and overwritten.
            create(filePath).also { targetFile ->
                FileOutputStream(targetFile).use { fout ->
                    val buffer = ByteArray(4096)
                    var len: Int
                    // read returns -1 at end of stream, and only the len bytes actually read are
                    // written; the caller's inputStream is left open.
                    while (inputStream.read(buffer).also { len = it } != -1) {
                        fout.write(buffer, 0, len)
                    }
                    fout.flush()
                }
            }
        }
    }

    companion object {
        private val TAG = FileFactory::class.java.simpleName
    }
}
