/*
 * Lists the fixed screen states the resume-subscription flow can be in.
 */
package es.zenvivex.laligatv.mobile.features.purchases.resumesubscription

sealed class ResumeState {
    object IdleState : ResumeState()
    object EmptyState : ResumeState()
    object ProductGroupState : ResumeState()
    object MainProductState : ResumeState()
    object DefaultState : ResumeState()
}
