/*
 * Returns a guest: it reuses the locally stored one when that has a token and its subscription is
 * not invalid, and otherwise fetches one by the stored guest id and saves it. In both cases
 * unlinkGuest is called before returning.
 */
package es.zenvivex.laligatvott.domain.usecase.guest

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.GuestBO
import extensions.isInvalidSubscription
import es.zenvivex.laligatvott.data.repository.GuestRepository

class CreateGuestUseCase(
        private val guestRepository: GuestRepository
) : UseCase<Unit, GuestBO>() {

    override suspend fun useCaseFunction(param: Unit): GuestBO {
        val localGuest = guestRepository.getCurrentGuest()
        if (localGuest.token.isNotEmpty() && localGuest.isInvalidSubscription().not()){
            guestRepository.unlinkGuest(localGuest.authorizationHeader, localGuest.guestId)
            return localGuest
        }
        else{
            // The stored guest's id is passed even when its token is empty.
            val guest: GuestBO = guestRepository.getGuest(localGuest.guestId)
            guestRepository.saveGuest(guest)

            guestRepository.unlinkGuest(guest.authorizationHeader, guest.guestId)
            return guest
        }
    }
}
