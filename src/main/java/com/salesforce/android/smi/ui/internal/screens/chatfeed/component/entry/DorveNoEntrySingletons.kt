/*
 * Holds two composable lambdas as fields of a single object, so every caller gets the same lambda
 * instance instead of a new one.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ResourceIds
import com.salesforce.android.smi.ui.internal.theme.branding

internal object DorveNoEntrySingletons {

    /**
     * Shows the fixed entry text, at most 125dp wide and colored from the dorveNo branding.
     */
    val dorveNoTextLambda: (@Composable () -> Unit) = {
        Text(
            text = stringResource(id = ResourceIds.dorveNoEntryText),
            modifier = Modifier.widthIn(max = 125.dp),
            color = MaterialTheme.branding.dorveNo.dorvenoText,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Composes DorveNoBubbleEntry with its default arguments.
     */
    val dorveNoContentLambda: (@Composable () -> Unit) = {
        DorveNoBubbleEntry()
    }

}
