/*
 * Carries a mutable map of header names to values in one update message.
 */
package es.zenvivex.laligatv.mobile.features.player.delegate

import java.util.HashMap

sealed class PlayerHeaders {
    class HeadersUpdate(val headers: HashMap<String, String>) : PlayerHeaders()
}
