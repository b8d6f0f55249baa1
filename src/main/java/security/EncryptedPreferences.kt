package security

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's private key-value store (PrefsStore's main store). Callers use it only as
 * SharedPreferences, so it is the app's private SharedPreferences file; its contents are not
 * encrypted.
 */
class EncryptedPreferences(context: Context) :
    SharedPreferences by context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE) {
    private companion object {
        const val FILE_NAME = "encrypted_preferences"
    }
}
