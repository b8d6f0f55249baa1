package app.util3

import android.content.Context
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils

object CurrencySymbolHelper {
    /**
     * When no code is passed, SubscriptionsUtils.price is evaluated again on each call.
     */
    fun getCurrencySymbol(
        context: Context,
        code: String = SubscriptionsUtils.price
    ) = CurrencySymbolResolver(context).getCurrencySymbol(code)
}
