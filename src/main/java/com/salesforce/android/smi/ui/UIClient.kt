package com.salesforce.android.smi.ui

import android.content.Context
import app.conversation.ConversationClient
import app.conversation.ConversationRepository
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.ui.internal.InternalUIClientFactory
import res.UIClientFactory

/**
 * The messaging screens for one [UIConfiguration]: opens them ([launch]) and hands out the core
 * clients they talk through. Obtained from [Factory].
 */
interface UIClient {
    val configuration: UIConfiguration

    /** Fills in (or replaces) the pre-chat values before the form is shown. */
    var dorveNoFieldValueProvider: ((fields: List<DorveNoField>) -> List<DorveNoField>)?

    var viewComponents: ViewComponents

    fun createCoreClient(context: Context): ConversationClient

    fun createConversationClient(context: Context): ConversationRepository

    /** Opens the messaging screen. */
    fun launch(context: Context)

    /** One client per configuration. */
    companion object Factory : UIClientFactory by InternalUIClientFactory
}
