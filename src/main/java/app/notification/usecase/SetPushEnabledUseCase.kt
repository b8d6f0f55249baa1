package app.notification.usecase

import api.repository.StatusFlag
import es.zenvivex.laligatvott.domain.base.UseCase

/**
 * UseCase that sets whether push notifications are enabled.
 */
class SetPushEnabledUseCase(
    private val notificationRepository: StatusFlag
): UseCase<Boolean, Unit>() {

    /**
     * Writes with setStatus; GetPushEnabledUseCase reads isEnabled, not getStatus.
     */
    override suspend fun useCaseFunction(input: Boolean) {
        notificationRepository.setStatus(input)
    }

}
