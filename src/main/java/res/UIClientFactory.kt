package res

import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIConfiguration

/** Makes the [UIClient] of a configuration. */
interface UIClientFactory {
    fun create(configuration: UIConfiguration): UIClient
}
