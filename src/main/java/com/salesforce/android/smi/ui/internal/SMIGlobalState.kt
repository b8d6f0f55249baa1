/*
 * Holds what the messaging UI screens share: navigation, a root coroutine scope, the exit
 * callback, the configuration, the clients and the customization hooks. The Factory builds it
 * inside composition from a UI client. It reads overrides only when the client is an
 * InternalUIClient, and remember keeps one instance until a keyed input changes. Navigation
 * requests go through a private ChatNavigation built on the same controller and scope.
 */
package com.salesforce.android.smi.ui.internal

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.CoroutineScope
import app.conversation.ConversationClient
import app.conversation.ConversationRepository
import app.dimens.SMIIcons
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIConfiguration
import com.salesforce.android.smi.ui.ViewComponents
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import com.salesforce.android.smi.ui.internal.navigation.ChatNavigation
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorSchemes

internal class SMIGlobalState(
    val navController: NavHostController,
    val rootCoroutineScope: CoroutineScope,
    val onExit: () -> Unit,
    val uiConfiguration: UIConfiguration,
    /**
     * Connected with [uiConfiguration]
     */
    val coreClient: ConversationClient,
    /**
     * Connected with [coreClient]
     */
    val conversationClient: ConversationRepository,
    val colorsOverride: SMIColorSchemes? = null,
    val iconsOverride: SMIIcons?,
    val dorveNoFieldValueProvider: ((fields: List<DorveNoField>) -> List<DorveNoField>)? = null,
    val viewComponents: ViewComponents,
    val animationDuration: Int = 500,
) {
    /**
     * Built once per state object from its controller and root scope, so it lives as long as the
     * remembered state.
     */
    private val chatNavigation: ChatNavigation =
        ChatNavigation(navController, rootCoroutineScope, 200)

    fun navigate(destination: ChatFeedDestination) {
        chatNavigation.navigateDebounced(destination)
    }

    companion object Factory {

        /**
         * Returns null for any other UIClient implementation, which leaves the color and icon
         * overrides null.
         */
        fun UIClient.asInternal() = this as? InternalUIClient

        @Composable
        fun rememberGlobalState(
            context: Context,
            uiClient: UIClient,
            onExit: () -> Unit,
        ): SMIGlobalState {
            val navController = rememberNavController()
            val coroutineScope = rememberCoroutineScope()
            val uiConfiguration = uiClient.configuration
            // These calls run on every recomposition, outside remember, and the remembered state
            // is rebuilt only when a returned client is not equal to the previous key.
            val coreClient = uiClient.createCoreClient(context)
            val conversationClient = uiClient.createConversationClient(context)
            val colorOverride = uiClient.asInternal()?.colorSchemes
            // For an InternalUIClient the icons are always DefaultIcons, so only the colors can be
            // null there.
            val iconsOverride = uiClient.asInternal()?.icons

            return rememberGlobalState(
                navController,
                coroutineScope,
                onExit,
                uiConfiguration,
                coreClient,
                conversationClient,
                colorOverride,
                iconsOverride,
                uiClient.dorveNoFieldValueProvider,
                uiClient.viewComponents
            )
        }

        /**
         * Keys are compared by equality; onExit is not a key, so a changed callback alone does not
         * rebuild the state and the first one is kept.
         */
        @Composable
        fun rememberGlobalState(
            navController: NavHostController,
            coroutineScope: CoroutineScope,
            onExit: () -> Unit,
            uiConfiguration: UIConfiguration,
            coreClient: ConversationClient,
            conversationClient: ConversationRepository,
            colorsOverride: SMIColorSchemes?,
            iconsOverride: SMIIcons?,
            dorveNoFieldValueProvider: ((fields: List<DorveNoField>) -> List<DorveNoField>)?,
            viewComponents: ViewComponents,
        ) = remember(
            navController,
            coroutineScope,
            uiConfiguration,
            coreClient,
            conversationClient,
            colorsOverride,
            iconsOverride,
            dorveNoFieldValueProvider,
            viewComponents
        ) {
            // animationDuration is not passed here and keeps its default of 500.
            SMIGlobalState(
                navController,
                coroutineScope,
                onExit,
                uiConfiguration,
                coreClient,
                conversationClient,
                colorsOverride,
                iconsOverride,
                dorveNoFieldValueProvider,
                viewComponents
            )
        }
    }
}
