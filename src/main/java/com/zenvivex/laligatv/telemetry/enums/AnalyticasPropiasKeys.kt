/*
 * Key names for own-analytics event fields; toString returns the stored key, for example VIDEO_ID
 * gives videoId.
 */
package com.zenvivex.laligatv.telemetry.enums

// Propiedades generales para el envio de eventos
enum class AnalyticasPropiasKeys(private val key: String) {

    VIDEO_ID("videoId"),
    VIDEO_TYPE("videoType"),
    FAN_ID("fanId"),
    GUEST_ID("guestId"),
    EVENT_TYPE("eventType"),
    EVENT_SUBTYPE("eventSubtype"),
    EVENT_SEND_DATE("eventSendDate"),
    DEVICE_TYPE("deviceType");

    override fun toString() = key
}
