package storage

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import java.io.IOException

/** Checks that files can be written to the device's shared storage before saving there. */
object StorageAccess {
    /**
     * Throws when the shared storage is not mounted, or, below Android 10 (where files go straight
     * to the public folders), when the app may not write to it.
     */
    fun ensure(context: Context) {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            throw IOException("Shared storage is not available")
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            throw SecurityException("No permission to write to shared storage")
        }
    }
}
