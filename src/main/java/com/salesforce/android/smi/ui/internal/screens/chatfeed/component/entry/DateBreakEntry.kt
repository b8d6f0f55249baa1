/*
 * Draws a date break in the chat feed inside pageBreak. It shows an optional caller-supplied
 * divider with a fixed label, followed by the entry's date or time.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.ResourceIds
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.pageBreak
import com.salesforce.android.smi.ui.internal.theme.branding
import util.TimeFormatter

@Composable
fun DateBreakEntry(
    createdDate: Long,
    showDate: Boolean = true,
    showBreakLine: (@Composable () -> Unit)? = null
) {

    pageBreak {
        // The label appears only when a showBreakLine composable is passed, and it is drawn right
        // after that composable. With the null default, the date text stands alone.
        showBreakLine?.let {
            it()
            Text(
                text = stringResource(id = ResourceIds.dateBreakLabel),
                color = MaterialTheme.branding.chatFeed.getTimestamp().copy(alpha = 1f),
                style = MaterialTheme.typography.bodySmall
            )
        }
        // When showDate is true, this shows TimeFormatter's pretty date for createdDate; when
        // false, it shows the timestamp format. Alpha is forced to 1f so the branding timestamp
        // color renders opaque.
        Text(
            text = if (showDate) TimeFormatter.getPrettyDateString(createdDate) else TimeFormatter.formatTimestamp(createdDate),
            color = MaterialTheme.branding.chatFeed.getTimestamp().copy(alpha = 1f),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
