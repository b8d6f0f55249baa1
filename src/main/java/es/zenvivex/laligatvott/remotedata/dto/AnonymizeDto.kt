/*
 * Moshi JSON model whose parameters map PascalCase keys; only externalIdentities is nullable, so
 * the other two lists must be present.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json

data class AnonymizeDto(
    @param:Json(name = "AnonymizeAttributes") val anonymizeAttributes: List<String>,
    @param:Json(name = "ExtendedProperties") val extendedProperties: List<String>,
    @param:Json(name = "ExternalIdentities") val externalIdentities: List<String>?
)
