/*
 * Builds HTTP headers for player requests: the injected user-agent and referer always, plus a user
 * id and type when a user is stored.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import extensions.isGuest
import api.repository.UserRepository2

class GetUserHeadersUseCase(
    private val userRepository: UserRepository2,
    private val userAgent: String,
    private val playerReferer: String
): UseCase<Unit, HashMap<String, String>>() {
    override suspend fun useCaseFunction(input: Unit): HashMap<String, String> {
        val user = userRepository.fetchUser()
        val headers = hashMapOf<String, String>(
            "user-agent" to userAgent,
            "referer" to playerReferer
        )
        // With no stored user only the two fixed headers are returned; guests report guest.id as
        // GUEST, others report idUser as REGISTERED.
        if(user != null){
            if (user.isGuest()){
                headers["x-user-id"] = user.guest.id
                headers["x-user-type"] = "GUEST"
            } else {
                headers["x-user-id"] = user.idUser
                headers["x-user-type"] = "REGISTERED"
            }
        }
        return headers
    }
}
