/*
 * Builds a ConversationClient from an Android Context and a Configuration.
 */
package app.conversation

import android.content.Context
import com.salesforce.android.smi.core.Configuration

interface ConversationClientFactory {
    fun createClient(
        context: Context,
        configuration: Configuration,
    ): ConversationClient
}
