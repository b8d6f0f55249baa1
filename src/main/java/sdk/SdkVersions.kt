package sdk

import android.os.Build

/** Picks the branch for the device's API level. */
object SdkVersions {
    /** [atLeast] on API [minSdk] or newer, [below] on older devices. */
    inline fun <T> select(minSdk: Int, atLeast: () -> T, below: () -> T): T =
        if (Build.VERSION.SDK_INT >= minSdk) atLeast() else below()
}
