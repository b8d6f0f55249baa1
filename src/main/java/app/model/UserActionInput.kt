/*
 * Input carrying a client id, an action string and context data, with a nullable UserBO.
 */
package app.model

import es.zenvivex.laligatvott.domain.model.UserBO

data class UserActionInput(
    val clientId: String,
    val user: UserBO?,
    val userActionString: String,
    val contextData: String
)
