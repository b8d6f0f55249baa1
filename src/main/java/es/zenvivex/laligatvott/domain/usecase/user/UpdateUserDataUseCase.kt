/*
 * Sends the user's profile update and, when an avatar file is given, uploads it at the same time
 * as that update.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import app.model.UpdateUserInput
import api.repository.UserRepository2

class UpdateUserDataUseCase(
    private val userRepository: UserRepository2,
) : UseCase<UpdateUserInput, Unit>() {
    override suspend fun useCaseFunction(input: UpdateUserInput) {
        val avatarFile = input.file
        if (avatarFile != null) {
            // Under supervisorScope one failing request does not cancel the other, yet awaitAll
            // still rethrows the failure.
            supervisorScope {
                listOf(
                    async { userRepository.updateProfile(input.user) },
                    async { userRepository.uploadAvatar(avatarFile, input.user) },
                ).awaitAll()
            }
            // Returning here keeps the profile from being updated a second time below.
            return
        }
        userRepository.updateProfile(input.user)
    }
}
