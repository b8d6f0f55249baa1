/*
 * Converts strings to Base64 AES ciphertext and back, and can decrypt straight into a Gson-parsed
 * object. Each call rebuilds the key: getDeviceKey joins device identifiers, sha256 hashes them,
 * and deriveKey wraps the digest as an AES key. encryptBytes and decryptBytes both use AES/CBC
 * with PKCS7 padding and the companion's fixed IV. Because of this, decrypt only reverses output
 * of encrypt made with the same key string. initialize must run before getInstance.
 */
package es.zenvivex.laligatvott.localData.security

import android.content.Context
import android.os.Build
import android.util.Base64
import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import app.security2.getAndroidId

/**
 * Simple object to handle encryption of information based on device and app specific data, because the keys cannot be transferred to different devices this encryption is limited to the
 * device currently on.
 */
class EncryptionHelper(private val context: Context?) {

    private val gson = Gson()

    /**
     * A null input decrypts to an empty string. A null Gson result becomes EncryptionException,
     * while decrypt's own failures propagate unchanged.
     */
    fun <T : Any> decryptAndParse(encryptedText: String?, tClass: Class<T>): T {
        return gson.fromJson(decrypt(encryptedText), tClass)
            ?: throw EncryptionException("Text cannot be parsed ", IllegalStateException("Decrypted text has no value"))
    }

    /**
     * A null message yields an empty string, not ciphertext. Any Throwable, including a
     * NullPointerException from a null context, is wrapped in EncryptionException.
     */
    fun encrypt(message: String?): String {
        try {
            if (message == null) return ""
            val key = deriveKey(getDeviceKey())
            recordString("message", message)
            val messageBytes = message.toByteArray(charset("UTF-8"))
            val cipherText = encryptBytes(key, message = messageBytes)
            // With PKCS7 padding, a 5-byte message becomes 16 cipher bytes and 24 Base64
            // characters. A 16-byte message gets a full extra block and becomes 32 bytes.
            return Base64.encodeToString(cipherText, Base64.NO_WRAP).also {
                recordString("Base64.NO_WRAP", it)
            }
        } catch (e: Throwable) {
            throw EncryptionException("Text cannot be encrypted ", e)
        }
    }

    /**
     * Only encoding and security exceptions are wrapped. A null context or malformed Base64 throws
     * its original exception to the caller.
     */
    fun decrypt(base64EncodedCipherText: String?): String {
        try {
            if (base64EncodedCipherText == null) return ""
            val key = deriveKey(getDeviceKey())
            recordString("base64EncodedCipherText", base64EncodedCipherText)
            val decodedCipherText = Base64.decode(base64EncodedCipherText, Base64.NO_WRAP)
            recordBytes("decodedCipherText", decodedCipherText)
            // Must use the same IV that encryptBytes defaults to, or the first 16-byte block
            // decrypts to altered bytes.
            val decryptedBytes = decryptBytes(key, zeroIv, decodedCipherText)
            recordBytes("decryptedBytes", decryptedBytes)
            val message = String(decryptedBytes, charset("UTF-8")).also {
                recordString("message", it)
            }
            return message
        } catch (e: UnsupportedEncodingException) {
            throw EncryptionException("Text cannot be encrypted ", e)
        } catch (e: GeneralSecurityException) {
            throw EncryptionException("Text cannot be encrypted ", e)
        }
    }

    private fun encryptBytes(
        key: SecretKeySpec,
        iv: ByteArray = zeroIv,
        message: ByteArray
    ): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        val cipherText = cipher.doFinal(message)
        recordBytes("cipherText", cipherText)
        return cipherText
    }

    private fun decryptBytes(
        key: SecretKeySpec,
        iv: ByteArray,
        decodedCipherText: ByteArray
    ): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
        val decryptedBytes = cipher.doFinal(decodedCipherText)
        recordBytes("decryptedBytes", decryptedBytes)
        return decryptedBytes
    }

    /**
     * SHA-256 always gives 32 bytes, so the key is AES-256 whatever the password length.
     */
    private fun deriveKey(password: String): SecretKeySpec {
        val key = sha256(password)
        return SecretKeySpec(key, "AES")
    }

    /**
     * Throws NullPointerException when the helper was built with a null context.
     */
    private fun getDeviceKey(): String {
        // get a simple key by combining some device specific data
        val key =
            context!!.getAndroidId() + ":" + Build.HARDWARE + ":" + Build.DEVICE
        recordString("key", key)
        return key
    }

    // SHA-256 key generator
    @Throws(UnsupportedEncodingException::class)
    fun sha256(value: String): ByteArray {
        // Hashes the UTF-8 bytes of value, so equal strings always give equal keys; this is what
        // lets decrypt reverse encrypt.
        val md = MessageDigest.getInstance("SHA-256")
        val bytes = value.toByteArray(charset("UTF-8"))
        md.update(bytes, 0, bytes.size)
        val sha256_key = md.digest()
        recordBytes("SHA-256 key ", sha256_key)
        return sha256_key
    }

    companion object {
        private val zeroIv = byteArrayOf(
            0x0, 0x0, 0x0, 0x0,
            0x0, 0x0, 0x0, 0x0,
            0x0, 0x0, 0x0, 0x0,
            0x0, 0x0, 0x0, 0x0
        )

        private object InstanceHolder {
            lateinit var INSTANCE: EncryptionHelper
        }

        private fun recordString(what: String, value: String) {

        }

        private fun recordBytes(what: String, bytes: ByteArray) {

        }

        /**
         * Caches the first INSTANCE it reads, so a later initialize replaces
         * InstanceHolder.INSTANCE but not what getInstance returns. Before initialize, reading the
         * lateinit throws UninitializedPropertyAccessException, and the next access retries.
         */
        private val instance: Lazy<EncryptionHelper> =
            lazy { InstanceHolder.INSTANCE }

        fun getInstance() = instance.value

        fun initialize(context: Context?) {
            InstanceHolder.INSTANCE = EncryptionHelper(context)
        }
    }
}
