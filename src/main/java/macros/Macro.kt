package macros

import com.bitmovin.vastclient.internal.macros.MacroContext
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import collections.CollectionUtils

/**
 * A VAST macro with its name, the values that replace it and the contexts it may be used in.
 */
internal sealed class Macro(val name: String, val values: List<String>, val contexts: List<MacroContext>) {

    class ValueMacro(name: String, values: List<String>, contexts: List<MacroContext>)
        : Macro(name, values, contexts)

    companion object MacroFactory {
        /**
         * Every name gets a ValueMacro; no subclass is chosen by name here.
         */
        fun create(name: String, values: List<String>, contexts: List<MacroContext>): Macro {
            return ValueMacro(name, values, contexts)
        }

        /**
         * One shared formatter that renders in UTC, so epoch 0 formats as
         * 1970-01-01T00:00:00.000+0000.
         */
        private val timestampFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    /**
     * The default timestamp is read when the macro is constructed, not when it is substituted.
     */
    internal class TimestampMacro
    /**
     * Creates a new TimeStamp Macro implementation, which can be later used to replace
     * the timestamp string inside an URI.
     *
     * @param timestamp a numerical representation of a date in Unix Epoch
     * (defaults to the current system time, in milliseconds since the epoch of January 1, 1970)
     * @param dateFormatter the format to use when replacing the Timestamp macro
     */
        (timestamp: Long = System.currentTimeMillis(), dateFormatter: DateFormat = timestampFormat)
        : Macro(
        "TIMESTAMP",
        CollectionUtils.listOfOne(dateFormatter.format(timestamp)),
        CollectionUtils.listOfAll(MacroContext.TrackingPixel, MacroContext.VastRequestUrl)
    )

    internal class ErrorCodeMacro
    /**
     * Creates a new Error Macro implementation, which can be later used to replace
     * the error string inside an URI.
     *
     * @param errorCode the error code
     */
        (errorCode: Int)
        : Macro(
        "ERRORCODE",
        CollectionUtils.listOfOne(errorCode.toString()),
        CollectionUtils.listOfOne(MacroContext.TrackingPixel))

    internal class CacheBustingMacro(value: Int): Macro(
        "CACHEBUSTING",
        CollectionUtils.listOfOne(value.toString()),
        CollectionUtils.listOfAll(MacroContext.TrackingPixel, MacroContext.VastRequestUrl)
    ) {
        init {
            // The value must have exactly eight digits (10000000 to 99999999), otherwise
            // construction throws IllegalArgumentException.
            require(10000000 <= value && value < 100000000)
        }
    }
}
