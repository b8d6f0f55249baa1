/*
 * Ties each ad size constant to a fixed integer zone id.
 */
package es.zenvivex.laligatv.mobile.features.ads

enum class CmAdGroup(val zoneId: Int) {
    SIZE_300_250(440433),
    SIZE_320_50(440462),
    SIZE_320_100(440780)
}
