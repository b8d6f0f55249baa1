/*
 * Lists three section kinds, PPV, SUBSCRIPTION and UNKNOWN, as plain constants.
 */
package es.zenvivex.laligatvott.domain.model

enum class SectionTypeBO {
    PPV,
    SUBSCRIPTION,
    UNKNOWN
}
