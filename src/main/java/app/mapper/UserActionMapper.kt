/*
 * Copies the action id, client id and context data into the DTO unchanged.
 */
package app.mapper

import app.model.UserAction
import es.zenvivex.laligatvott.remotedata.dto.UserActionDto

fun UserAction.toUserActionDto(): UserActionDto{
    return UserActionDto(
        actionId = this.actionId,
        clientId = this.clientId,
        contextData = this.contextData
    )
}
