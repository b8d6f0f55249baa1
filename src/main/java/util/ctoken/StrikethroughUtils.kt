package util.ctoken

import android.text.SpannableString
import android.text.style.StrikethroughSpan

// Keeps the text from the first '{' to the last '}', braces included, wrapped in square brackets.
fun String.extractBracketed(): String {
    // Input without '{' yields "[]".
    val inner = dropWhile { it != '{' }
        .trim()
        .dropLastWhile { it != '}' }
        .trim()

    return "[$inner]"
}

/**
 * The span covers the whole string, from 0 to length.
 */
fun String.strikethrough(): SpannableString =
    SpannableString(this).apply {
        setSpan(
            StrikethroughSpan(),
            0,
            length,
            0
        )
    }
