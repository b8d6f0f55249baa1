/*
 * Checks that a date-of-birth string is a real date in exact yyyy-MM-dd form. The shared formatter
 * is locked with synchronized. Non-lenient mode rejects impossible dates such as "2023-02-30", and
 * the index check rejects trailing text such as "2023-01-05x". Any failure logs ERROR_DOB and
 * returns false.
 */
package com.alvoto.analytics

import com.alvoto.analytics.models.MessagesUtil
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat

object PJDateUtils {

    private val dobFormat = SimpleDateFormat("yyyy-MM-dd")
    fun parseDOB(date:String): Boolean{
        var isParsed = false
        synchronized(dobFormat) {
            dobFormat.setLenient(false)
            try {
                val pos = ParsePosition(0)
                if (dobFormat.parse(date, pos) == null || pos.index != date.length) {
                    throw ParseException(date, pos.errorIndex)
                }
                isParsed = true
            } catch (e: Exception) {
                e.printStackTrace()
                Utils.displayVerboseLogMessage(MessagesUtil.ERROR_DOB)
            }
        }
        return isParsed
    }
}
