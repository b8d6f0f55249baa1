/*
 * Maps between Auth objects and stored tokens to save, read and update authorization state for the
 * auth data source. Each operation first gets the token dao through a mutex-guarded switch to the
 * injected dispatcher, so only one lookup runs at a time.
 */
package com.salesforce.android.smi.core.internal.data.local.dao.domain

import app.auth.AuthDataSource
import com.salesforce.android.smi.core.internal.data.local.AuthorizationDatabase
import com.salesforce.android.smi.core.internal.data.local.CoreDatabase
import com.salesforce.android.smi.network.data.domain.auth.Auth
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import mapper.toAuth
import mapper.toToken
import model.AuthenticationState

/**
 * The dao that is queried to manage authorization token storage.
 */
internal class AuthorizationServiceDao(
    private val coreDbInstance: CoreDatabase,
    private val authDbInstance: AuthorizationDatabase,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AuthDataSource {

    companion object {
        /**
         * Builds the dao with the default IO dispatcher.
         */
        fun create(
            coreDbInstance: CoreDatabase,
            authDbInstance: AuthorizationDatabase
        ) = AuthorizationServiceDao(
            coreDbInstance,
            authDbInstance
        )
    }

    private val mutex = Mutex()
    /**
     * The lock serializes the core-database query and dao lookup across coroutines.
     */
    private suspend fun authDao() = mutex.withLock {
        withContext(ioDispatcher) {
            // Query the core database before handing out the token dao; the result is ignored.
            coreDbInstance.deploymentDao().getAllDeployments()
            authDbInstance.authorizationTokenDao()
        }
    }

    /**
     * Wraps id and lastEventId in an AuthenticationState and returns updateToken's Int as is.
     */
    override suspend fun updateLastEventId(id: Boolean, lastEventId: String): Int {
        return authDao().updateToken(AuthenticationState(id, lastEventId))
    }

    /**
     * Yields null when findAuthenticated finds no token for id.
     */
    override suspend fun read(id: Boolean): Auth? =
        authDao().findAuthenticated(id)?.toAuth()

    /**
     * The dao save result is discarded; the Boolean returned is the input's isAuthenticated flag.
     */
    override suspend fun save(result: Auth): Boolean {
        return authDao().save(result.toToken())
            .let { result.isAuthenticated }
    }
}
