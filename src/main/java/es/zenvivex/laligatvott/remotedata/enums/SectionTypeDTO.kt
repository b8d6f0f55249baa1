/*
 * Two section kinds, PPV and SUBSCRIPTION, marked for Moshi without a generated adapter.
 */
package es.zenvivex.laligatvott.remotedata.enums

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SectionTypeDTO {
    PPV,
    SUBSCRIPTION
}
