package encryption

import android.content.Context
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Keyed hashes for the chat store: the key is a random secret made once per installation and kept in private preferences. */
class EncryptionHelper(context: Context) {

    private val secret: ByteArray = context.getSharedPreferences("smi_encryption", Context.MODE_PRIVATE).let { prefs ->
        prefs.getString("secret", null)?.let { Base64.decode(it, Base64.NO_WRAP) }
            ?: ByteArray(32).also { SecureRandom().nextBytes(it); prefs.edit().putString("secret", Base64.encodeToString(it, Base64.NO_WRAP)).apply() }
    }

    /** HMAC-SHA256 of [message] for [target], as lower-case hex. */
    fun hmac(message: String, target: String): String =
        Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(secret, "HmacSHA256"))
            doFinal("$target:$message".toByteArray()).joinToString("") { "%02x".format(it) }
        }
}
