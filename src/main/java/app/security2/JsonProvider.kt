/*
 * Decrypts Base64 AES-CBC text with a key tied to this device and lets a shared Gson parse the
 * plaintext as JSON. The key is the SHA-256 of the Android ID, hardware name and device name
 * joined by colons. It is rebuilt on every call, and each message uses the same zero IV.
 * initialize must run before instance is first read.
 */
package app.security2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Base64
import com.google.gson.Gson
import es.zenvivex.laligatvott.localData.security.EncryptionException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class JsonProvider(private val context: Context?) {


	private val gson = Gson()

	fun getJsonParser(): Gson = gson


	companion object {

		/**
		 * Sixteen bytes, the AES block length that CBC needs for its IV.
		 */
		private val ZERO_IV = ByteArray(16)

		/**
		 * INSTANCE is lateinit, so reading this before initialize throws; the first value read is
		 * cached, and a later initialize leaves it unchanged.
		 */
		val instance: JsonProvider by lazy { SingletonHolder.INSTANCE }

		// Logging hooks are intentionally no-ops
		private fun logString(what:String, value:String){
		}

		private fun logBytes(what:String, value:ByteArray){
		}

		fun initialize(context: Context) = run {
			SingletonHolder.INSTANCE = JsonProvider(context)
		}

		object SingletonHolder {
			@SuppressLint("StaticFieldLeak")
			lateinit var INSTANCE: JsonProvider
		}
	}


	@Throws(EncryptionException::class)
	fun decrypt(base64EncodedCipherText: String?): String {
		// Null input returns an empty string without deriving a key or running the cipher.
		return if (base64EncodedCipherText == null) {
			""
		} else try {
			val key = deriveKey(getDeviceKeyMaterial())
			logString("base64EncodedCipherText", base64EncodedCipherText)
			// Malformed Base64 throws IllegalArgumentException, which neither catch clause turns
			// into EncryptionException.
			val decodedCipherText = Base64.decode(base64EncodedCipherText, Base64.NO_WRAP)
			logBytes("decodedCipherText", decodedCipherText)
			val decryptedBytes = decryptBytes(key, ZERO_IV, decodedCipherText)
			logBytes("decryptedBytes", decryptedBytes)
			val message = String(decryptedBytes, Charset.forName("UTF-8"))
			logString("message", message)
			message
		} catch (e: GeneralSecurityException) {
			throw EncryptionException("Text cannot be encrypted ", e)
		} catch (e: UnsupportedEncodingException) {
			throw EncryptionException("Text cannot be encrypted ", e)
		}
	}

	@Throws(GeneralSecurityException::class)
	private fun decryptBytes(key: SecretKeySpec, iv: ByteArray, decodedCipherText: ByteArray): ByteArray {
		// A wrong key or corrupted data usually surfaces in doFinal as BadPaddingException, a
		// GeneralSecurityException that decrypt wraps.
		val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
		val ivParams = IvParameterSpec(iv)
		cipher.init(Cipher.DECRYPT_MODE, key, ivParams)
		return cipher.doFinal(decodedCipherText).also {
			logBytes("decryptedBytes", it)
		}
	}


	/**
	 * Gson parse errors pass through unwrapped.
	 */
	@Throws(EncryptionException::class)
	fun <T> decryptAs(encryptedText: String?, tClass: Class<T>): T =
		gson.fromJson(decrypt(encryptedText), tClass)


	// Derive a 256-bit key from the password
	@Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
	private fun deriveKey(password: String): SecretKeySpec {
		// SHA-256 always yields 32 bytes, so the key is AES-256 whatever the input length.
		val keyBytes = sha256(password)
		return SecretKeySpec(keyBytes, "AES")
	}

	@SuppressLint("HardwareIds")
	private fun getDeviceKeyMaterial(): String {
		// Throws if the instance was built with a null context. Text encrypted under another
		// device's values will not decrypt correctly here.
		val key = "${context!!.getAndroidId()}:${Build.HARDWARE}:${Build.DEVICE}"
		logString("key", key)
		return key
	}

	@Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
	private fun sha256(value: String): ByteArray {
		val digest = MessageDigest.getInstance("SHA-256")
		val bytes = value.toByteArray(Charset.forName("UTF-8"))
		digest.update(bytes, 0, bytes.size)
		val datos = digest.digest()
		logBytes("SHA-256 key ", datos)
		return datos
	}

}
