/*
 * Describes one profile entry by integer image and name values, an optional icon that defaults to
 * null, a deeplink path and a type.
 */
package app.model

import es.zenvivex.laligatvott.domain.enums.ProfileFragmentTypeBO

data class ProfileItemBO(
    val image: Int,
    val name: Int,
    val icon: Int? = null,
    val deeplinkPath : String,
    val type: ProfileFragmentTypeBO
)
