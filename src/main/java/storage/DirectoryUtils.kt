package storage

import java.io.File

object DirectoryUtils {
    /** Creates the folder at [path] (and its parents) if it is not there yet. */
    fun ensureDirectory(path: String): File = File(path).apply { if (!isDirectory) mkdirs() }
}
