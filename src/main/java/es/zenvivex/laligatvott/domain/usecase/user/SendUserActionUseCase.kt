/*
 * Reports a user action, routing guests through the guest repository and registered users through
 * the user repository with their authorization. The acting user comes from the input, or from
 * storage when the input has none.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.UserBO
import extensions.isGuest
import app.model.UserAction
import app.model.UserActionInput
import api.repository.GuestRepository2
import api.repository.UserRepository2

class SendUserActionUseCase(
    private val guestRepository: GuestRepository2,
    private val userRepository: UserRepository2
): UseCase<UserActionInput, Unit>() {

    private suspend fun sendAction(input: UserActionInput, user: UserBO) {
        if(user.isGuest()) {
            // Guests send the action string and context data along with their guest token, id,
            // language and country; clientId is not used on this path.
            guestRepository.registerGuest(
                user.guest.token,
                user.guest.id,
                user.guest.languageGuest,
                user.guest.countryGuest,
                input.userActionString,
                input.contextData
            )
        } else {
            val userAction = UserAction(
                actionId = input.userActionString,
                clientId = input.clientId,
                contextData = input.contextData
            )
            userRepository.sendUserAction(user.authorization, userAction)
        }
    }


    override suspend fun useCaseFunction(input: UserActionInput) {
        val user = input.user
        if (user != null) {
            sendAction(input, user)
        } else {
            // With neither an input user nor a stored one, nothing is sent.
            val userBO = userRepository.fetchUser() ?: return
            sendAction(input, userBO)
        }

    }
}
