/*
 * Turns remote country DTOs into Country models, replacing null strings with empty ones and
 * starting every country unselected.
 */
package app.mapper

import es.zenvivex.laligatvott.remotedata.dto.CountryDto
import app.model.Country

/**
 * A null list yields an empty list, not null.
 */
fun List<CountryDto>?.toCountryBos(): List<Country> {
    return this?.map { it.toCountryBo() } ?: emptyList()
}

fun CountryDto.toCountryBo(): Country {
    return Country(
        language = this.language.orEmpty(),
        countryCode = this.countryCode.orEmpty(),
        description = this.description.orEmpty(),
        alias = this.alias.orEmpty(),
        selected = false
    )
}
