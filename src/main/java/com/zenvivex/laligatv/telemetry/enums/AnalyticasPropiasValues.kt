package com.zenvivex.laligatv.telemetry.enums

// Valores constantes propios de analiticas propias para obligatorias en generales
enum class AnalyticasPropiasValues(private val value: String) {

    LIVE("LIVE"),
    VOD("VOD"),
    VIDEO("VIDEO"),
    ASSET_ACTIVITY("ASSET_ACTIVITY"),
    ASSET_USE("ASSET_USE"),
    PLAY("PLAY"),
    ANDROID("ANDROID"),
    ANDROID_TV("ANDROID_TV");

    /**
     * toString returns the value string, which here equals the constant name.
     */
    override fun toString() = value
}
