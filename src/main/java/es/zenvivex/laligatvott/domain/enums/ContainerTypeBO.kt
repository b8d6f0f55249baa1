/*
 * Two container kinds, CHANNEL and SECTION, in declaration order.
 */
package es.zenvivex.laligatvott.domain.enums

enum class ContainerTypeBO {
    CHANNEL,
    SECTION;
}
