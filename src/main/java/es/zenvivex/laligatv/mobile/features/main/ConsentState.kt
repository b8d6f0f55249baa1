/*
 * Sealed hierarchy of consent states, so a `when` over it can be exhaustive; only two variants
 * carry data.
 */
package es.zenvivex.laligatv.mobile.features.main

import app.model.ConsentBO
import app.model.FullPolicyMetadata
import es.zenvivex.laligatv.mobile.features.enums.FlowType

sealed class ConsentState {
    class ConsentFlowState(
        val flowType: FlowType
    ) : ConsentState()

    /**
     * A plain class, not a data class, so two instances holding equal lists still compare unequal.
     */
    class ConsentData(
        val consents: List<ConsentBO>,
        val policyMetadata: FullPolicyMetadata?
    ) : ConsentState()

    object ConsentDismissedState : ConsentState()
    object ConsentAcceptedState : ConsentState()
    object ConsentSavedState : ConsentState()
    object ConsentRejectedState : ConsentState()
}
