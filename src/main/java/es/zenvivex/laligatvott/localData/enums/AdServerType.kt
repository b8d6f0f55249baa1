/*
 * Names the two ad server kinds: GAM and ADBUTLER.
 */
package es.zenvivex.laligatvott.localData.enums

enum class AdServerType {
    GAM,
    ADBUTLER
}
