/*
 * Loads the stored user and, when a refresh is needed, fetches an updated user and saves it,
 * retrying through a counter kept on the instance.
 */
package es.zenvivex.laligatvott.domain.usecase.authentication

import api.repository.UserRepository2
import api.repository.UserUpdater
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.UserBO
import extensions.isRefreshNotNeeded

class RefreshTokenUseCase(
    private val userTokenRepository: UserUpdater,
    private val userRepository: UserRepository2
) :
    UseCase<Unit, UserBO?>() {

    /**
     * Shared across calls; reset to 0 on success and before rethrowing so each run starts at zero.
     */
    private var refreshRetryCount = 0

    // Retries on failure and rethrows after the third failed attempt
    internal suspend fun refreshUserToken(user: UserBO?): UserBO? = try {
        when {
            user == null -> null
            user.isRefreshNotNeeded() -> null
            else -> {
                // Counted before the calls, so a failure in updateUser or saveUser is counted;
                // failures at counts 1 and 2 retry, and at 3 it rethrows.
                refreshRetryCount++
                val updatedUser = userTokenRepository.updateUser(user)
                userRepository.saveUser(updatedUser)
                refreshRetryCount = 0
                updatedUser
            }
        }
    } catch (error: Throwable) {
        if (refreshRetryCount >= 3) {
            refreshRetryCount = 0
            throw error
        } else {
            refreshUserToken(user)
        }
    }

    override suspend fun useCaseFunction(input: Unit): UserBO? {
        val user = userRepository.fetchUser()
        return refreshUserToken(user)
    }
}
