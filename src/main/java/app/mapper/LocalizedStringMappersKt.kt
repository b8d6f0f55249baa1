/*
 * Converts localized text between the app model and the local entity. A null entity gives an empty
 * Spanish string and a null English string.
 */
package app.mapper

import app.model.LocalizedString2
import es.zenvivex.laligatvott.localData.entities.LocalizedString

fun LocalizedString2.toLocalizedString(): LocalizedString {
    return LocalizedString(
        englishString = this.englishString,
        spanishString = this.spanishString
    )
}

fun LocalizedString?.toLocalizedStringBO() = LocalizedString2(
    spanishString = this?.spanishString ?: "",
    englishString = this?.englishString
)
