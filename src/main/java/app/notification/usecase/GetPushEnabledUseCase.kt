package app.notification.usecase

import api.repository.StatusFlag
import es.zenvivex.laligatvott.domain.base.UseCase

/**
 * UseCase that returns whether push notifications are enabled.
 */
class GetPushEnabledUseCase(
    private val notificationRepository: StatusFlag
) : UseCase<Unit, Boolean>() {

    /**
     * Reads isEnabled; GetNotificationStatusUseCase reads getStatus instead.
     */
    override suspend fun useCaseFunction(input: Unit): Boolean {
        return notificationRepository.isEnabled()
    }
}
