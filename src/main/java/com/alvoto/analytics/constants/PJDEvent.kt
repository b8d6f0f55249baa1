/*
 * Lists the event types that can be reported. Each constant carries an eventType string spelled
 * exactly like the constant's own name.
 */
package com.alvoto.analytics.constants

enum class PJDEvent(val eventType: String) {
    VIEWED("VIEWED"),
    CLICKED("CLICKED"),
    SUBMITTED("SUBMITTED"),
    WATCHED("WATCHED"),
    LISTENED("LISTENED"),
    PURCHASED("PURCHASED"),
    RECEIVED("RECEIVED"),
    OPENED("OPENED"),
    SEARCHED("SEARCHED"),
    OUTBOUNDLINK("OUTBOUNDLINK"),
    BACKGROUNDED("BACKGROUNDED"),
    FOREGROUNDED("FOREGROUNDED"),
    CLOSED("CLOSED"),
    AUTHENTICATED("AUTHENTICATED"),
    LOGGEDOUT("LOGGEDOUT"),
    OTHER("OTHER")
}
