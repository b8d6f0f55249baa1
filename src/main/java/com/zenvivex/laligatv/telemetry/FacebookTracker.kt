/*
 * Sends named events to the Facebook App Events logger with a shared set of user and timing
 * parameters, and echoes each event to ErrorLogger. logEvent builds the shared Bundle through
 * buildBundle, adds the action, and then passes it to logToFacebook.
 */
package com.zenvivex.laligatv.telemetry

import android.content.Context
import android.os.Bundle

import analytics2.UserAnalytics

import com.facebook.appevents.AppEventsLogger

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import logging.ErrorLogger

class FacebookTracker(context: Context, val clientId: String) {

    var logger = AppEventsLogger.newLogger(context)

    /**
     * Counts the bundles this instance has built, so the first event gets sequence 1.
     */
    var eventSequence = 0

    fun buildBundle(userAnalytics: UserAnalytics): Bundle {
        eventSequence++
        val bundle = Bundle()
        // Unregistered users are sent with "-" as their user id. The guest id is sent in every
        // case.
        if(userAnalytics.isRegistered)
            bundle.putString(Firebase.PROPERTY_NAMES_FIREBASE.USER_ID.toString(), userAnalytics.userId)
        else
            bundle.putString(Firebase.PROPERTY_NAMES_FIREBASE.USER_ID.toString(), "-")

        bundle.putString(Firebase.PROPERTY_NAMES_FIREBASE.GUEST_ID.toString(), userAnalytics.guestId)
        bundle.putString(Firebase.PROPERTY_NAMES_FIREBASE.CLIENT_ID.toString(), this.clientId)
        bundle.putString(Firebase.PROPERTY_NAMES_FIREBASE.EVENT_TIME.toString(), getEventTime())
        bundle.putString(Firebase.PROPERTY_NAMES_FIREBASE.EVENT_SEQUENCE.toString(), eventSequence.toString())


        return bundle
    }

    fun getEventTime(): String {
        val tz: TimeZone = TimeZone.getTimeZone("UTC")
        // Formats the UTC time to milliseconds and then adds the literal "000Z", so the fraction
        // shows six digits followed by a Z.
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'") // Quoted "Z" to indicate UTC, no timezone offset
        df.timeZone = tz
        return df.format(Date())
    }

    fun logToFacebook(eventName: String, params: Bundle) {
        logger.logEvent(eventName, params)
        ErrorLogger.write("---------- FACEBOOK ---------")
        ErrorLogger.write("setEvent: $eventName")
        // Writes out every parameter after the event has been sent, reading each value as a
        // string.
        for (key in params.keySet()) {
            ErrorLogger.write("$key = ${params.getString(key)}")
        }
    }

    fun logEvent(action: String, userAnalytics: UserAnalytics) {
        // The action name is used both as the event name and as the "event" parameter.
        var bundle = buildBundle(userAnalytics)
        bundle.putString("event", action)
        logToFacebook(action, bundle)
    }}
