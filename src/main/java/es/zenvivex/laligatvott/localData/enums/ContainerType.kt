/*
 * Two container kinds: a CHANNEL or a SECTION.
 */
package es.zenvivex.laligatvott.localData.enums

enum class ContainerType {
    CHANNEL,
    SECTION
}
