/*
 * Opens the private SharedPreferences file named "debug" once, at construction, and exposes it.
 */
package app.hilt.fragment

import android.content.Context
import android.content.SharedPreferences

class DebugPreferences(context: Context) {

    val preferences: SharedPreferences =
            context.getSharedPreferences("debug", Context.MODE_PRIVATE)
}
