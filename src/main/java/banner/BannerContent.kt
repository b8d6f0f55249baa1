package banner

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/** What the chat feed's banner shows: its text, background colour and leading icon. */
data class BannerContent(val label: String, val backgroundColor: Color, val imageVector: Painter)
