package es.zenvivex.laligatv.mobile.features.purchases.ppv

import java.io.InputStream

/**
 * One-shot screen actions: open a video, show a purchase dialog, or share an invoice stream under
 * a file name.
 */
sealed class PpvEvent {

    class ShowPurchaseDialog(val videoId: String, val documentId: String, val isAvailable: Boolean) : PpvEvent()
    class ShareVideo(val inputStream:  InputStream, val fileName: String) : PpvEvent()
    class OpenVideo(val videoId: String) : PpvEvent()
}
