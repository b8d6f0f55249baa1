package com.sellatix.library.utils

import android.util.Base64
import java.io.UnsupportedEncodingException

object JWTUtils {

    /*JWT Header
      To extract the token header, split the token into a String list
      using the dot as separator, then return the [0] position of the list.*/
    @Throws(Exception::class)
    fun decodedHeader(jwtEncoded: String): String {
        // Trailing empty segments are dropped. A token with no dot yields the whole string as part
        // 0.
        val parts = jwtEncoded.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // getJson always returns a non-null String, so this !! cannot throw.
        return JWTUtils.getJson(parts[0])!!
    }

    /*JWT Body
      The main reason for creating the JWT was to be able to
      send trustful information between two parties. So, at the JWT body,
      we will find all the claims inside a JSON. A claim is a piece of
      information asserted about a subject.*/
    /*By passing the JWT as a parameter to this method in the usual Java String
      format, we will retrieve the middle position [1] of the String
      as we are breaking the String in 3 parts using the dot as a separator.
      (remember that position [0] is the header, position[1] is the body, and position[2] is the signature.)*/
    fun decodedBody(jwtEncoded: String): String {
        val parts = jwtEncoded.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Throws ArrayIndexOutOfBoundsException when the token contains no dot. The signature is
        // never checked, so the returned claims are unverified.
        return JWTUtils.getJson(parts[1])!!
    }

    @Throws(UnsupportedEncodingException::class)
    private fun getJson(strEncoded: String): String? {
        // URL_SAFE decoding expects '-' and '_' where standard Base64 uses '+' and '/'.
        val decodedBytes: ByteArray = Base64.decode(strEncoded, Base64.URL_SAFE)
        return String(decodedBytes, Charsets.UTF_8)
    }
}
