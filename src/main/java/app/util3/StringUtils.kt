/*
 * String helpers for casing, URL and Base64 encoding, HTML conversion and slug building.
 */
package app.util3

import android.text.Spanned
import android.util.Base64
import androidx.core.text.HtmlCompat
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.Normalizer
import java.util.Locale

/**
 * Titlecases the first character only when it is lowercase, so "hello world" becomes "Hello
 * world"; an empty string is returned as is.
 */
fun String.capitalize(): String {
    if (this.isNotEmpty()) {
        val cp = this[0]
        return if (Character.isLowerCase(cp)) {
            cp.titlecase(Locale.getDefault()) + substring(1)
        } else {
            cp.toString() + substring(1)
        }
    }
    return this
}

/**
 * Uses form encoding, so spaces become "+" rather than "%20".
 */
fun String.urlEncode(): String = URLEncoder.encode(this, "UTF-8")

fun String.isEqualTo(str: String?) = str != null && this == str

fun String.toSpanned(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun String.removeSpaces() = this.replace(" ", "")

fun String?.capitalizeWords(): String {
    if (this == null) return ""
    if (this.isEmpty()) return ""

    // Words are joined with no separator, so "la liga" yields "LaLiga"; empty pieces from repeated
    // spaces are dropped.
    val words = this.split(" ".toRegex()).toTypedArray()
    val builder = StringBuilder()

    for (word in words) {
        if (word.isNotEmpty()) {
            builder.append(word.substring(0, 1).uppercase(Locale.ROOT) + word.substring(1))
        }
    }

    return builder.toString()
}

fun String.base64Encode(): String =
    Base64.encode(this.toByteArray(), 0).toString(StandardCharsets.UTF_8)

fun String?.slugify(): String = this?.let {
    // NFD separates accents from letters and the final filter drops them, so "Málaga CF" becomes
    // "Malaga_CF"; null gives "".
    Normalizer.normalize(this, Normalizer.Form.NFD)
        .replace(" ", "_")
        .replace("ñ", "n")
        .replace("Ñ".toRegex(), "N")
        .replace("[^a-zA-Z0-9.\\-_]".toRegex(), "")
} ?: ""
