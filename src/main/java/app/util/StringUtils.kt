/*
 * String extensions that capitalize, title-case and hash to SHA-256 hex, and that turn text into
 * slugs or file names by NFD-normalizing it and then deleting every character that is not an ASCII
 * letter, digit, dot, hyphen or underscore.
 */
package app.util

import java.security.MessageDigest
import java.text.Normalizer
import java.util.Locale

fun String.capitalize(): String {
    return if (this.isNotEmpty()) {
        buildString {
            append(
                with(this@capitalize[0]) {
                    // Only a lowercase first character is title-cased, and it uses the default
                    // locale; every other character is appended unchanged.
                    if (isLowerCase()) this.titlecase(Locale.getDefault()) else this
                },
            )
            append(this@capitalize.substring(1))
        }
    } else {
        this
    }
}

fun String.sha256Hex(): String {
    val md = MessageDigest.getInstance("SHA-256")
    // Kotlin's toByteArray encodes the string as UTF-8, so equal strings always give the same
    // 64-character digest.
    val digest = md.digest(this.toByteArray())
    return digest.joinToString("") { byteToHex(it) }
}

fun byteToHex(b: Byte): CharSequence {
    // The %02x format gives two lowercase hex digits, so a byte of -1 formats as ff.
    return String.format("%02x", b)
}

fun String?.toTitleCase(): String {
    val invalidNullReturn = ""
    if (this == null) return invalidNullReturn
    if (this.isEmpty()) return invalidNullReturn
    val sb = StringBuilder()
    val splitString = this.split(" ".toRegex())

    for (n in splitString) {
        if (n.isNotEmpty()) {
            // The words are joined with no separator, so "hello world" becomes "HelloWorld"; empty
            // pieces left by repeated spaces are skipped.
            sb.append(n.substring(0, 1).uppercase(Locale.ROOT) + n.substring(1))
        }
    }

    return sb.toString()
}

fun String?.slugify(): String {
    if (this != null) {
        // NFD splits an accented letter into its base letter and a combining mark, and the regex
        // then drops the mark, so "Café Olé" becomes "cafe-ole".
        val nfdNormalizedString = Normalizer.normalize(this, Normalizer.Form.NFD)
        return nfdNormalizedString.lowercase(Locale.ROOT)
            .replace(" ", "-").replace("ñ", "n").replace("[^a-zA-Z0-9.\\-_]".toRegex(), "")
            .let {
                // If the text strips to nothing, or to the literal "null", the result is n/a; a
                // null receiver gives an empty string instead.
                if (it.isEmpty() || it == "null") return@slugify "n/a" else it
            }
    }
    return ""
}

fun String?.toFileName(): String {
    if (this == null) return ""
    val nfdNormalizedString = Normalizer.normalize(this, Normalizer.Form.NFD)
    return nfdNormalizedString.replace(" ", "_").replace("ñ", "n").replace("Ñ", "N")
        .replace("[^a-zA-Z0-9.\\-_]".toRegex(), "")
}

fun Map<String, String?>.slugifyValues(): Map<String, String?> {
    return map {
        Pair(it.key, it.value.slugify())
    }.associate { it }
}
