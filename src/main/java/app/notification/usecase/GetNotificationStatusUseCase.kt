/*
 * Suspending use case that takes no input and returns the Boolean from the repository's getStatus.
 */
package app.notification.usecase

import api.repository.StatusFlag
import es.zenvivex.laligatvott.domain.base.UseCase

class GetNotificationStatusUseCase(private val notificationRepository: StatusFlag) : UseCase<Unit, Boolean>() {

    override suspend fun useCaseFunction(input: Unit): Boolean {
        return notificationRepository.getStatus()
    }
}
