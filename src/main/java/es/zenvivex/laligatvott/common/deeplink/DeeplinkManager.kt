/*
 * Holds one deep link Uri in a process-wide singleton, created lazily through a holder object, so
 * every caller reads and writes the same mutable uri.
 */
package es.zenvivex.laligatvott.common.deeplink

import android.net.Uri

class DeeplinkManager private constructor() {

    /**
     * Null means no deep link is currently stored.
     */
    var uri: Uri? = null

    companion object {
        val instance by lazy { DeeplinkManager.SingletonHolder.deeplinkManager }

        val deepLinkKey: String = "deepLink"
    }

    private object SingletonHolder {
        val deeplinkManager = DeeplinkManager()
    }
}
