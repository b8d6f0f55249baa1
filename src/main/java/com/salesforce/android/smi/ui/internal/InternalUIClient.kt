/*
 * Concrete UI client that holds one fixed configuration, builds core and conversation clients from
 * it, and starts the messaging activity. Instances come only from the companion's create, which
 * logs the configuration first. launch starts an intent carrying the configuration, then sets
 * transition animations when the context is an Activity. The mutable hooks are read later when the
 * UI state is built.
 */
package com.salesforce.android.smi.ui.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import app.conversation.ConversationClient
import app.conversation.ConversationRepository
import app.dimens.SMIIcons
import app.res.AttrIds
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.ui.MessagingInappActivity
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIConfiguration
import com.salesforce.android.smi.ui.ViewComponents
import com.salesforce.android.smi.ui.internal.theme.DefaultIcons
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorSchemes
import java.util.logging.Level
import java.util.logging.Logger

class InternalUIClient private constructor(override val configuration: UIConfiguration) : UIClient {

    companion object {
        private val className: String = InternalUIClient::class.java.name

        private val logger = Logger.getLogger(className)

        fun create(configuration: UIConfiguration): UIClient {
            logger.log(Level.INFO, "Creating new UIClient instance\n$configuration")

            return InternalUIClient(configuration)
        }
    }

    /**
     * Null by default; when set, it is passed unchanged into the UI state.
     */
    override var dorveNoFieldValueProvider: ((fields: List<DorveNoField>) -> List<DorveNoField>)? =
        null

    /**
     * Null unless assigned; the UI state reads it as the colors override.
     */
    internal var colorSchemes: SMIColorSchemes? = null

    override var viewComponents: ViewComponents = ViewComponents.defaultImpl

    internal val icons: SMIIcons = DefaultIcons

    override fun createCoreClient(context: Context): ConversationClient {
        return ConversationClient.factory.createClient(
            context,
            configuration
        )
    }

    /**
     * Makes a fresh core client on each call and scopes it to the configured conversation id.
     */
    override fun createConversationClient(context: Context): ConversationRepository =
        createCoreClient(context).conversation(configuration.conversationId)

    override fun launch(context: Context) {
        // The activity is started first so the transition overrides below apply to it.
        context.startActivity(createIntent(context))
        (context as? Activity)?.let { activity ->
            // Same animations are used for both opening and closing transitions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                activity.overrideActivityTransition(
                    Activity.OVERRIDE_TRANSITION_OPEN,
                    AttrIds.enterAnimation,
                    AttrIds.exitAnimation
                )
                activity.overrideActivityTransition(
                    Activity.OVERRIDE_TRANSITION_CLOSE,
                    AttrIds.enterAnimation,
                    AttrIds.exitAnimation
                )
            } else {
                // Before API 34 this call must come right after startActivity to affect that
                // transition.
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(
                    AttrIds.enterAnimation,
                    AttrIds.exitAnimation
                )
            }
        }
    }

    /**
     * The extra is stored under a plain string key, so any reader must ask for the same key.
     */
    fun createIntent(context: Context): Intent =
        Intent(context, MessagingInappActivity::class.java).apply {
            putExtra("configuration", configuration)
        }
}
