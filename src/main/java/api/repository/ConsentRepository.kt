/*
 * Returns a default consent policy without suspending, while reading a user's consents and
 * statuses and saving statuses are suspend calls keyed by a UserBO.
 */
package api.repository

import app.model.ConsentBO
import app.model.ConsentStatusBO
import es.zenvivex.laligatvott.domain.model.UserBO

interface ConsentRepository {

    fun getDefaultConsentPolicy(): ConsentBO
    suspend fun getUserConsents(userBO: UserBO): List<ConsentBO>
    suspend fun getConsents(userBO: UserBO): List<ConsentStatusBO>
    suspend fun saveConsents(userBO: UserBO, consents: List<ConsentStatusBO>)

}
