/*
 * Produces and parses time strings in the "yyyy-MM-dd'T'HH:mm:ss.SSS" pattern, which carries no
 * zone suffix. The "current" helpers format in UTC. parseEventStartTimeToDate uses the device's
 * default zone. timeZone reports the device's offset as "+HH:MM".
 */
package com.alvoto.analytics

import android.annotation.SuppressLint
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    private var DATE_FORMAT:String = "yyyy-MM-dd'T'HH:mm:ss.SSS"
    @SuppressLint("SimpleDateFormat")
    private val eventDateFormatter = SimpleDateFormat(DATE_FORMAT)

    /**
     * Builds a new formatter per call and logs the result under FORMATTED_DATE.
     */
    @SuppressLint("SimpleDateFormat")
    fun getCurrentUTCTime(): String {
        val currentDate = Date()
        val dateFormatter = SimpleDateFormat(DATE_FORMAT);
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        val formattedDate = dateFormatter.format(currentDate);
        Log.d("FORMATTED_DATE", formattedDate);
        return formattedDate;
    }


    @SuppressLint("SimpleDateFormat")
    fun getCurrentUTCTimeAfterAddingSessionTime(interval:String): String {
        val durationInSeconds = (interval.toLong()/1000).toInt()
        val dateFormatter = SimpleDateFormat(DATE_FORMAT);
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.SECOND, durationInSeconds)
        val formattedDate = dateFormatter.format(calendar.time)
        Log.d("FORMATTED_DATE_END", formattedDate)
        return formattedDate;
    }

    @SuppressLint("SimpleDateFormat")
    fun getCurrentUTCTimeInDateFormat(): Date? {
        val dateFormatter = SimpleDateFormat(DATE_FORMAT)
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            dateFormatter.parse(getCurrentUTCTime())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * eventDateFormatter has no zone set, so a UTC string from getCurrentUTCTime is read here as
     * local time.
     */
    fun parseEventStartTimeToDate(dateString: String): Date? {
        return try {
            eventDateFormatter.parse(dateString)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The "Z" pattern formats in the default zone, not in the calendar's GMT, so the output is the
     * device's offset. For example, "+0530" is split into "+05:30".
     */
    fun timeZone(): String? {
        val tz = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
        val gmtDate = SimpleDateFormat("Z")
        val currentDate = gmtDate.format(tz.time)
        return currentDate.substring(0, 3) + ":" + currentDate.substring(3, 5)
    }

}
