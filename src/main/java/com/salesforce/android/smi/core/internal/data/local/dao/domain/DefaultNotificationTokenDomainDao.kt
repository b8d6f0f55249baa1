/*
 * Keeps this device's push notification token row in the database, mirrors the latest row in
 * memory, and turns it into a RegisterDeviceRequest for callers. Status and capabilities-version
 * updates write to the database first, then reread so the cache follows each write. When no row
 * exists, a read inserts an unregistered row with an empty token for the current device id.
 * readUnregistered serves from the cache once it is filled.
 */
package com.salesforce.android.smi.core.internal.data.local.dao.domain

import android.content.Context
import config.CapabilitiesConfig
import com.salesforce.android.smi.core.internal.data.domain.DeviceRegistrationStatus
import com.salesforce.android.smi.core.internal.data.install.Device
import com.salesforce.android.smi.core.internal.data.local.CoreDatabase
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseNotificationToken
import com.salesforce.android.smi.network.internal.dto.request.RegisterDeviceRequest
import domain.DomainDao
import mapper.toRequest

internal class DefaultNotificationTokenDomainDao(
    context: Context,
    private val database: CoreDatabase,
    private val device: Device,
) : DomainDao {

    /**
     * Last row read or written; null until the first read or save, after which readWithCache skips
     * the database.
     */
    private var cachedToken: DatabaseNotificationToken? = null

    override suspend fun readUnregistered(): RegisterDeviceRequest? {
        return readWithCache(DeviceRegistrationStatus.Unregistered)?.toRequest()
    }

    override suspend fun updateStatusRegistered(): RegisterDeviceRequest {
        notificationTokenDao().updateStatus(DeviceRegistrationStatus.Registered)
        // The update above goes straight to the database, so this reread is what refreshes the
        // cache.
        return forceRead().toRequest()
    }

    override suspend fun updateCapabilityVersion(): RegisterDeviceRequest {
        notificationTokenDao().updateCapabilitiesVersion(CapabilitiesConfig.instance.capabilitiesVersion)
        return forceRead().toRequest()
    }

    /**
     * Never yields null: a missing row is replaced by a forced insert, and whichever row results
     * is cached.
     */
    private suspend fun forceRead(): DatabaseNotificationToken = (notificationTokenDao()
        .getNotificationToken()
        // If not present attempt to save unregistered into the database / cache it.
        ?: saveUnregistered(force = true))
        // Always update the cache on read
        .also { cachedToken = it }

    private fun notificationTokenDao() = database.notificationTokenDao()

    private suspend fun readWithCache(status: DeviceRegistrationStatus?): DatabaseNotificationToken? {

        // If the token is cached return that otherwise read and update the cache
        val token = cachedToken ?: forceRead()

        // If status is null no check is needed return token
        if (status == null) return token

        // A row whose capabilities version differs from the live one is returned whatever its
        // status; e.g. a Registered row at the live version asked for as Unregistered gives null,
        // while the same row at an older version is returned.
        return when (status) {
            // If token version is equal to the live version and the status on disk
            // does not match the status requested return null
            DeviceRegistrationStatus.Registered, DeviceRegistrationStatus.Unregistered -> {
                if (token.capabilitiesVersion == CapabilitiesConfig.instance.capabilitiesVersion &&
                    token.status != status
                ) {
                    null
                } else {
                    token
                }
            }
        }
    }

    private suspend fun save(databaseNotificationToken: DatabaseNotificationToken): String {

        // This read may itself insert an empty row; a matching token and device id then skips the
        // write.
        val data = forceRead()
        return if (data.deviceToken == databaseNotificationToken.deviceToken && data.deviceId == databaseNotificationToken.deviceId) {
            // If we are the same we can return earlier
            databaseNotificationToken.deviceToken
        } else {
            saveForce(databaseNotificationToken)
        }
    }

    private suspend fun saveForce(databaseNotificationToken: DatabaseNotificationToken): String {

        val result = notificationTokenDao().save(databaseNotificationToken)

        // A -1 result is treated as a failed save, so the cache is only updated after a successful
        // write.
        if (result == -1.toLong()) {
            throw Exception("Unknown error occurred saving FCM token")
        }

        // Update cache
        cachedToken = databaseNotificationToken

        return databaseNotificationToken.deviceToken
    }

    /**
     * Returns the built DatabaseNotificationToken, not the saved token string; force skips
     * comparing against the stored row.
     */
    suspend fun saveUnregistered(token: String = "", force: Boolean = false) =
        DatabaseNotificationToken(device.deviceId, token).apply {
            if (force) {
                saveForce(this)
            } else if (!force) {
                save(this)
            }
        }

    companion object {
        fun create(context: Context): DefaultNotificationTokenDomainDao {
            val applicationContext = context.applicationContext
            val coreDatabase = CoreDatabase.getInstance(applicationContext)

            val device = Device.getDevice(context)
            return DefaultNotificationTokenDomainDao(context, coreDatabase, device)
        }
    }
}
