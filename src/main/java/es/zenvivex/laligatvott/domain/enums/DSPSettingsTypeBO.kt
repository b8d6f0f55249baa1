/*
 * Settings keys; toString returns the stored key unchanged, so FAVORITE_TEAMS_IDS prints
 * "favouriteTeamIds" although the constant is spelled differently.
 */
package es.zenvivex.laligatvott.domain.enums

enum class DSPSettingsTypeBO(private val setting: String) {
    COUNTRY("country"),
    FAVOURITE_SPORT_IDS("favouriteSportIds"),
    FAVOURITE_VIDEO_IDS("favouriteVideoIds"),
    PROGRAMMED_VIDEO_IDS("programmedVideoIds"),
    FAVORITE_TEAMS_IDS("favouriteTeamIds");

    override fun toString(): String {
        return setting
    }
}
