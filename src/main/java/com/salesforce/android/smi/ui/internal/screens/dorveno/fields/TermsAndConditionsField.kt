/*
 * Renders a terms-and-conditions block in Compose: optional rich text whose URL spans become
 * tappable links, followed by an acceptance checkbox when one is required. TermsAndConditionsField
 * reads the model's spannableString and isTermsAndConditionsRequired. annotatedString converts the
 * Android SpannableString into an AnnotatedString and sends each link tap to the caller's openUrl
 * callback rather than opening the URL itself.
 */
package com.salesforce.android.smi.ui.internal.screens.dorveno.fields

import android.text.SpannableString
import android.text.style.URLSpan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink

import com.salesforce.android.smi.network.data.domain.dorveno.termsAndConditions.TermsAndConditions
import com.salesforce.android.smi.ui.internal.screens.dorveno.components.FormCheckbox
import androidx.compose.material3.MaterialTheme
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * Both parts are optional, so the column can be empty; enabled defaults to false, so callers must
 * pass true for the checkbox to accept input.
 */
@Composable
fun TermsAndConditionsField(
    modifier: Modifier = Modifier,
    termsAndConditions: TermsAndConditions,
    enabled: Boolean = false,
    showErrorOverride: Boolean = false,
    openUrl: (url: String) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        termsAndConditions.spannableString?.let {
            Text(
                annotatedString(spannableString = it, openUrl = openUrl),
                style = TextStyle(color = MaterialTheme.branding.dorveNo.dorvenoText),
            )
        }

        // Only an explicit true shows the checkbox; false or null leaves just the text.
        if (termsAndConditions.isTermsAndConditionsRequired == true) {
            // The whole model goes to FormCheckbox; showErrorOverride becomes validateOnChange,
            // and enabled is inverted into isDisabled.
            FormCheckbox(
                termsAndConditions,
                validateOnChange = showErrorOverride,
                isDisabled = !enabled,
            )
        }
    }
}

/**
 * Extracts the URL(s) from the SpannableString and creates an AnnotatedString for display in a Compose Text.
 */
@Composable
fun annotatedString(
    spannableString: SpannableString,
    openUrl: (String) -> Unit,
) = with(spannableString) {
    val urlSpans = getSpans(0, length, URLSpan::class.java)

    buildAnnotatedString {
        // Marks the end of the text already appended; plain text between links is cut from here up
        // to the next span start.
        var lastProcessedIndex = 0
        // A span whose start is -1 is skipped without moving the cursor.
        urlSpans.forEach { urlSpan ->
            val spanStart = getSpanStart(urlSpan).takeIf { it != -1 } ?: return@forEach
            val normalText = subSequence(lastProcessedIndex, spanStart)
            append(normalText)
            // Example: in "Read our terms now" with a span over "terms" (9 to 14), "Read our " is
            // appended as plain text, "terms" as a link, and the cursor moves to 14, so the final
            // append adds " now".
            lastProcessedIndex = getSpanEnd(urlSpan)

            val url = urlSpan.url
            // The listener passes the link's url to openUrl, so the caller decides how a tap is
            // handled; link color comes from the branding theme.
            withLink(
                LinkAnnotation.Url(
                    url = url,
                    styles = TextLinkStyles(
                        style = SpanStyle(
                            color = MaterialTheme.branding.common.urlText,
                        ),
                    ),
                    linkInteractionListener = { linkAnnotation -> openUrl((linkAnnotation as LinkAnnotation.Url).url) },
                ),
                block = {
                    val styledText = subSequence(
                        startIndex = getSpanStart(urlSpan),
                        endIndex = getSpanEnd(urlSpan),
                    )
                    append(styledText)
                },
            )
        }
        // Text after the last link
        append(subSequence(lastProcessedIndex, length))
    }
}
