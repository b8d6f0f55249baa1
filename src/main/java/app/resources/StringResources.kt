package app.resources

import es.zenvivex.laligatv.R

/** The app's string resource ids under the names the splash reads. */
object StringResources {
    val force_login_message = R.string.force_login_message
    val network_error_message = R.string.network_error_message
    val confirm = R.string.confirm
    val cancel = R.string.cancel
    val dateFormat = R.string.dateFormat
    val today = R.string.date_today
    val yesterday = R.string.date_yesterday
    val default_currency_symbol = R.string.default_currency_symbol
}
