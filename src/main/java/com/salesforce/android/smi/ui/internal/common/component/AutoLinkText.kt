/*
 * Hosts a platform TextView inside Compose so that Linkify turns web URLs, e-mail addresses and
 * phone numbers into links that can be clicked. The update block copies colors, font size,
 * spacing, selectability and the text onto that view.
 */
package com.salesforce.android.smi.ui.internal.common.component

import android.text.util.Linkify
import android.widget.TextView
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Displays text in which web URLs, e-mail addresses and phone numbers are turned into clickable links.
 */
@Composable
fun AutoLinkText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    linkColor: Color = color,
    style: TextStyle = LocalTextStyle.current,
    selectable: Boolean = false
) {
    val context = LocalContext.current
    // remember keeps one TextView for the life of this composition, so the factory hands back that
    // same instance instead of creating a new view.
    val textView = remember { TextView(context) }
    // autoLinkMask is set before setText because Linkify is applied while the text is being set.
    // Letter spacing is scaled, so a style value of 0.5 gives 0.04. lineHeight becomes the extra
    // line spacing, with a fixed multiplier of 0.78.
    AndroidView(
        factory = { textView },
        modifier = Modifier.then(modifier),
        update = {
            it.autoLinkMask = Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS
            it.setTextIsSelectable(selectable)
            it.linksClickable = true
            it.setTextColor(color.toArgb())
            it.setLinkTextColor(linkColor.toArgb())
            it.setTextSize(style.fontSize.value)
            it.contentDescription = text
            it.setLetterSpacing(style.letterSpacing.value * 0.08f)
            it.setLineSpacing(style.lineHeight.value, 0.78f)
            it.setText(text)
        }
    )
}
