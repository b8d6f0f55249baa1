/*
 * Maps user action kinds to the string codes toString returns; OPEN_APP yields
 * "APP_LALIGA_TV_OPEN_APP", while the last two codes carry no prefix.
 */
package es.zenvivex.laligatvott.common.enums

enum class UserActions(private val action: String) {

    ADD_AS_FAVORITE("APP_LALIGA_TV_ADD_AS_FAVORITE"),
    REMOVE_AS_FAVORITE("APP_LALIGA_TV_REMOVE_AS_FAVORITE"),
    OPEN_APP("APP_LALIGA_TV_OPEN_APP"),
    UPDATE_PREFERRED_SPORT("UPDATE_PREFERRED_SPORT"),
    LOGIN_TRUSTED_APP("LOGIN_TRUSTED_APP")
    ;

    override fun toString(): String {
        return action
    }
}
