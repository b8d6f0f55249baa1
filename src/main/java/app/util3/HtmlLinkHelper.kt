/*
 * Renders HTML into a TextView so that every link calls a callback with its URL. setHtmlText turns
 * the HTML into spanned text and passes each URLSpan to replaceUrlSpan. That function swaps it for
 * a UrlClickableSpan over the same range with the same flags. setHtmlText then installs
 * LinkMovementMethod so the new spans receive taps.
 */
package app.util3

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

object HtmlLinkHelper {
    fun replaceUrlSpan(
        strBuilder: SpannableStringBuilder,
        span: URLSpan,
        onLinkClicked: (url: String) -> Unit
    ) {
        val spanStart = strBuilder.getSpanStart(span)
        val spanEnd = strBuilder.getSpanEnd(span)
        val spanFlags = strBuilder.getSpanFlags(span)

        // The start, end and flags are read before the original span is removed. This lets the
        // replacement cover exactly the same text with the same behaviour.
        strBuilder.setSpan(
            UrlClickableSpan(span, onLinkClicked),
            spanStart,
            spanEnd,
            spanFlags
        )

        strBuilder.removeSpan(span)
    }

    fun setHtmlText(
        text: TextView,
        html: String?,
        onLinkClicked: (url: String) -> Unit
    ) {
        // A null html becomes empty text, so no URLSpans are found and the view is cleared.
        val spanned: CharSequence = html?.toSpanned() ?: ""
        val strBuilder = SpannableStringBuilder(spanned)
        val spans = strBuilder.getSpans(0, spanned.length, URLSpan::class.java)

        spans.forEach {
            replaceUrlSpan(strBuilder, it, onLinkClicked)
        }

        text.text = strBuilder
        // Without this movement method, taps on the TextView do not reach ClickableSpan.onClick.
        text.movementMethod = LinkMovementMethod.getInstance()
    }

    private class UrlClickableSpan(
        private val span: URLSpan?,
        private val onLinkClicked: (url: String) -> Unit
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            // Hands the original span's url string to the callback. A null span makes the tap do
            // nothing.
            span?.let { onLinkClicked.invoke(it.url) }
        }
    }

}
