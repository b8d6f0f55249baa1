/*
 * Process-wide holder that hands out the UI client for a configuration; create is synchronized, so
 * concurrent callers take turns.
 */
package com.salesforce.android.smi.ui.internal

import res.UIClientFactory
import com.salesforce.android.smi.common.internal.util.SingletonHolder
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIConfiguration

internal object InternalUIClientFactory :
    SingletonHolder<UIClient, UIConfiguration>(
        { InternalUIClient.create(it) },
        argPredicate = { configuration, newArg -> configuration != newArg }
    ),
    UIClientFactory {

    // The predicate is true when the new configuration differs from the held one.
    @Synchronized
    override fun create(configuration: UIConfiguration): UIClient = getInstance(configuration)
}
