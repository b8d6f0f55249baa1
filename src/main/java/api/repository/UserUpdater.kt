/*
 * Updates a user and returns the resulting UserBO.
 */
package api.repository

import es.zenvivex.laligatvott.domain.model.UserBO

interface UserUpdater {
    suspend fun updateUser(user: UserBO): UserBO
}
