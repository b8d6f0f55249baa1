/*
 * Closed set of screens the parent guest flow can request. TypedFlowState alone carries data, the
 * FlowType given to startFlow.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

import es.zenvivex.laligatv.mobile.features.enums.FlowType

sealed class ParentFlowState {

    object LoadingFlowState: ParentFlowState()
    object LegalFlowState: ParentFlowState()
    object ConsentFlowState: ParentFlowState()
    object PlayerFlowState: ParentFlowState()
    object EmptyFlowState: ParentFlowState()
    class TypedFlowState(val flowType: FlowType): ParentFlowState()

}
