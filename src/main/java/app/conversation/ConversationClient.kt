package app.conversation

import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.internal.util.NetworkConnectivityStatus
import com.salesforce.android.smi.core.internal.InternalCoreClient
import com.salesforce.android.smi.core.internal.InternalCoreClientFactory
import com.salesforce.android.smi.network.internal.dto.response.businesshours.BusinessHoursInfo
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import java.util.UUID

/**
 * The entry point for conversations, remote configuration and business hours
 */
interface ConversationClient {
    /**
     * Retrieve the connectivity status housed on the client
     */
    fun connectivityStatus(): Flow<NetworkConnectivityStatus>

    /**
     * Fetch the latest RemoteConfiguration to be used with [ConversationRepository.startConversation]
     */
    suspend fun fetchRemoteConfiguration(): Result<RemoteConfiguration>

    /**
     * Fetch the latest BusinessHours
     */
    suspend fun fetchBusinessHours(): Result<BusinessHoursInfo>

    /**
     * Get a conversation repository for the specified [conversationId]
     */
    fun conversation(conversationId: UUID): ConversationRepository

    /**
     * Stops the client
     */
    fun stop()

    /**
     * Binds the client to the specified [scope]
     */
    fun bindScope(scope: CoroutineScope)

    /**
     * Destroys the client
     */
    fun destroy()

    /**
     * Grouping these in the companion lets callers write ConversationClient.factory and
     * ConversationClient.coreOptions without importing the core classes themselves.
     */
    companion object Companion {
        // Typed as the interface, so callers depend only on createClient even though the value is
        // the core factory object.
        val factory: ConversationClientFactory = InternalCoreClientFactory

        // Exposes the core client's companion as it is, not behind an interface.
        val coreOptions: InternalCoreClient.Companion = InternalCoreClient.Companion
    }
}
