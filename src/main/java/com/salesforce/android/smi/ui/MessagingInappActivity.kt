/*
 * Reads the UIConfiguration from the starting intent, builds a UIClient for it and shows the
 * messaging UI, closing itself on exit.
 */
package com.salesforce.android.smi.ui

import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.salesforce.android.smi.ui.internal.InternalMessagingInAppUI

/** Hosts the messaging screens for the configuration it is started with (extra "configuration"). */
class MessagingInappActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and later use the typed getParcelableExtra, older versions the deprecated untyped
        // one; without the extra the activity finishes at once.
        val configuration = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("configuration", UIConfiguration::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getParcelableExtra("configuration")
        } ?: return finish()
        val uiClient = UIClient.Factory.create(configuration)
        // onExit finishes this activity.
        setContent { InternalMessagingInAppUI(uiClient, onExit = ::finish) }
    }
}
