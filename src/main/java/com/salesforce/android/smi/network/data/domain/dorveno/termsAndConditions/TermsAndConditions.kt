package com.salesforce.android.smi.network.data.domain.dorveno.termsAndConditions

import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoErrorType
import com.salesforce.android.smi.network.data.domain.dorveno.FormField

/**
 * The terms shown under the pre-chat form; text may hold Markdown links "[label](url)". When
 * required, the user must tick its checkbox (userInput "true") before the conversation starts.
 */
class TermsAndConditions(
    val isTermsAndConditionsEnabled: Boolean? = null,
    val isTermsAndConditionsRequired: Boolean? = null,
    val text: String? = null,
) : FormField {
    override var userInput: String = ""
    override var errorType: DorveNoErrorType = DorveNoErrorType.None
    override var isHidden: Boolean = false
    override var isEditable: Boolean = true

    override val isValid: Boolean
        get() = validate() == DorveNoErrorType.None

    override fun validate(): DorveNoErrorType =
        if (isTermsAndConditionsRequired == true && userInput != "true") DorveNoErrorType.RequiresTermsAccepted
        else DorveNoErrorType.None

    /** The text with each Markdown link turned into a URLSpan over its label. */
    val spannableString: SpannableString?
        get() {
            val source = text ?: return null
            val links = Regex("""\[([^\]]*)]\(([^)\s]*)\)""")
            val plain = StringBuilder()
            val spans = mutableListOf<Triple<Int, Int, String>>()
            var last = 0
            for (match in links.findAll(source)) {
                plain.append(source, last, match.range.first)
                val start = plain.length
                plain.append(match.groupValues[1])
                spans.add(Triple(start, plain.length, match.groupValues[2]))
                last = match.range.last + 1
            }
            plain.append(source, last, source.length)
            return SpannableString(plain).apply {
                spans.forEach { (start, end, url) -> setSpan(URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            }
        }
}
