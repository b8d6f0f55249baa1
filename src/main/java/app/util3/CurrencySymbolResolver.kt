/*
 * Maps a currency code to a display symbol; matching is case-sensitive and unknown codes get a
 * localized default.
 */
package app.util3

import android.content.Context
import app.resources.StringResources

class CurrencySymbolResolver(private val context: Context) {

    fun getCurrencySymbol(code: String): String = when(code) {
        "EUR" -> "€"
        "THB" -> "฿"
        "IDR" -> "Rp"
        else -> context.getString(StringResources.default_currency_symbol)
    }
}
