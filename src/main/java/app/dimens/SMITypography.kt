package app.dimens

import androidx.compose.material3.Typography

/** The text styles the messaging screens hand to their MaterialTheme. */
internal object SMITypography {
    fun materialTypography(): Typography = Typography()
}
