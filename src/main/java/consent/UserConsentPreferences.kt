/*
 * Holds a consent status with an optional, nullable set of consent categories.
 */
package consent

import com.tealium.core.consent.ConsentCategory
import com.tealium.core.consent.ConsentStatus

data class UserConsentPreferences(
    val consentStatus: ConsentStatus,
    val consentCategories: Set<ConsentCategory>?
)
