/*
 * Stores string values as one file per URL-encoded key in the app cache directory and returns them
 * until they expire. writeValue stores the value with ObjectOutputStream.writeUTF, and readValue
 * reads it back with the matching readUTF. An entry's age comes from the file's last-modified
 * time, so each write restarts the entry's lifetime and reads do not.
 */
package app.cache

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLEncoder
import java.util.Date

class FileStringCache(val context: Context) {
    /**
     * Maximum entry age in milliseconds. With the default of 120000, a file last modified 150 s
     * ago is deleted when it is read.
     */
    var timeoutMillis: Int = 120_000

    val cacheDirectoryPath: String
        get() = context.cacheDir.path

    fun readValue(key: String): String {
        try {
            // Encoding turns characters such as a slash into percent escapes, so any key maps to a
            // single file name.
            val encodedKey = URLEncoder.encode(key, "UTF-8")
            val path = "$cacheDirectoryPath/$encodedKey.json"
            val file = File(path)
            if (file.exists()) {
                val timestamp = Date(file.lastModified())
                val currentTime = Date()
                // Entries older than the timeout are discarded
                if (currentTime.time - timestamp.time > this.timeoutMillis) {
                    file.delete()
                    return ""
                }
                val input = ObjectInputStream(FileInputStream(file))
                val value = input.readUTF()
                input.close()
                return value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A missing file, an expired entry and any caught exception all return the empty string.
        return ""
    }

    fun writeValue(key: String, value: String?) {
        try {
            val ecodedKey = URLEncoder.encode(key, "UTF-8")
            val path = "$cacheDirectoryPath/$ecodedKey.json"
            val file = File(path)
            val output = ObjectOutputStream(FileOutputStream(file))
            output.writeUTF(value)
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
