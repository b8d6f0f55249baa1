/*
 * Manages a guest identity by fetching a guest token remotely, creating a guest id when none is
 * known, storing the guest on the locally saved user, and sending language, country and action
 * data to the remote guest record. getGuest builds a GuestBO that can be passed to saveGuest, and
 * getCurrentGuest reads it back from the stored user. Every remote identity change goes through
 * guestDataSource.updateGuest. registerGuest calls it directly, while unlinkGuest calls it only
 * when Play Services is available and userIdentityUtils reports changed values.
 */
package es.zenvivex.laligatvott.data.repository

import androidx.annotation.VisibleForTesting
import es.zenvivex.laligatvott.data.utils.UserIdentityUtils
import es.zenvivex.laligatvott.domain.model.GuestBO
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.UserActionIdentityDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import datasource.UserLocalDataSource
import app.mapper.toGuestBO
import app.mapper.toGuestEntity
import api.repository.GuestRepository2
import app.util3.LocaleUtils
import app.util3.PlayServicesChecker

class GuestRepository constructor(
    private val userLocalDataSource: UserLocalDataSource,
    private val guestDataSource: IGuestDataSource,
    private val googleUtils: PlayServicesChecker,
    private val userIdentityUtils: UserIdentityUtils,
    private val languageISOCode: String
) : GuestRepository2 {

    override suspend fun getGuest(guestId: String): GuestBO {
        // A token is requested on every call, even when the caller already has a guest id.
        val guest = guestDataSource.guestToken()

        // Without a known guest id, a new guest is created with the fresh token
        val id = if (guestId.isEmpty()) getGuestId(guest.token.orEmpty()) else guestId

        // A null token becomes an empty string and a missing expiry becomes 0L.
        return GuestBO(
            id = id,
            token = guest.token.orEmpty(),
            expires = guest.expiresOn ?: 0L
        )
    }

    override suspend fun saveGuest(guest: GuestBO) {
        withContext(Dispatchers.IO) {
            // With no stored user, a new User is created so the guest can still be saved, and all
            // other user fields are written back unchanged.
            val user = userLocalDataSource.getUser() ?: User()
            user.apply { this.guest = guest.toGuestEntity() }
            userLocalDataSource.saveUser(user)
        }
    }

    override suspend fun registerGuest(
        guestAuthorization: String,
        guestId: String,
        guestLanguage: String,
        guestCountry: String,
        userActionString: String,
        contextData: String
    ) {
        // The guest is sent with exactly one user action, built from the given action id and
        // context data.
        guestDataSource.updateGuest(
            guestAuthorization,
            guestId,
            GuestFullIdentityDto(
                guestIdentityDto = GuestIdentityDto(language = guestLanguage, country = guestCountry),
                userActionsIdentity = listOf(
                    UserActionIdentityDto(
                        actionId = userActionString,
                        contextData = contextData
                    )
                )
            )
        )
    }

    override suspend fun unlinkGuest(authorization: String, guestId: String) {
        if (googleUtils.isPlayServicesAvailable()) {
            // A null result means nothing changed, so no update request is sent.
            userIdentityUtils.checkChangesInValues()?.let {
                updateGuestIdentity(
                    authorization,
                    guestId,
                    it
                )
            }
        }
    }

    /**
     * An empty GuestBO is returned when there is no stored user or the user has no guest.
     */
    override suspend fun getCurrentGuest(): GuestBO =
        userLocalDataSource.getUser()?.guest?.toGuestBO() ?: GuestBO()

    fun createGuestIdentityDto(): GuestFullIdentityDto {
        // The language is fixed when the repository is constructed, while the country is read from
        // LocaleUtils on each call.
        return GuestFullIdentityDto(
            guestIdentityDto = GuestIdentityDto(
                language = languageISOCode,
                country = LocaleUtils.getCountryCode()
            )
        )
    }

    @VisibleForTesting
    suspend fun getGuestId(guestToken: String): String {
        // Any Throwable from createGuest yields an empty id, so getGuest still returns a GuestBO,
        // with id "", instead of failing.
        return try {
            guestDataSource.createGuest(
                token = guestToken,
                guest = createGuestIdentityDto()
            )
        } catch (_: Throwable) {
            ""
        }
    }


    @VisibleForTesting
    suspend fun updateGuestIdentity(
        authorization: String,
        guestId: String,
        guestFullIdentityDto: GuestFullIdentityDto
    ) {
        guestDataSource.updateGuest(authorization, guestId, guestFullIdentityDto)
    }
}
