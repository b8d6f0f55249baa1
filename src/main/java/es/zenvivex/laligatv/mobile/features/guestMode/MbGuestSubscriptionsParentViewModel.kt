/*
 * Drives the guest subscription flow and publishes each next screen on flowStateData. startFlow
 * records the flow type and an optional video. Accepting the policy saves the accept time and
 * records the policy version. A new user's consents are then submitted; otherwise resolveFlowState
 * runs directly. Each chosen state is followed at once by LoadingFlowState and then null, so only
 * observers already active receive it.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.adverts.PrefsStore
import app.config4.ConfigStore
import app.model.ConsentBO
import app.model.FullPolicyMetadata
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.SetBradeVikAcceptedUseCase

class MbGuestSubscriptionsParentViewModel(private val setBradeVikAcceptedUseCase: SetBradeVikAcceptedUseCase,
                                          private val setConsentStatusUseCase: SetConsentStatusUseCase) : BaseViewModel() {

    private val fullPolicy = MutableLiveData<FullPolicyMetadata>()
    private val fullPolicyData: LiveData<FullPolicyMetadata> = fullPolicy

    fun setFullPolicy(fullPolicyMetadata: FullPolicyMetadata) {
        fullPolicy.value = fullPolicyMetadata
    }

    private val consents = MutableLiveData<List<ConsentBO>>()
    val consentsData: LiveData<List<ConsentBO>>
        get() = consents

    fun setConsents(consents: List<ConsentBO>) {
        this.consents.value = consents
    }

    private var accepted = false
    private var newUser = false
    private var flowStarted = false
    private var video: VideoBO? = null

    private val flowState = MutableLiveData<ParentFlowState?>()
    val flowStateData: LiveData<ParentFlowState?>
        get() = flowState

    // Picks the next screen from the video, the user type and whether the policy flow already started.
    @VisibleForTesting
    fun resolveFlowState() {

        // Cases are tested in order. For example, a logged-in new user with no video gets
        // LegalFlowState before onPolicyAccepted runs, but ConsentFlowState after it. Any non-null
        // video reaches PlayerFlowState.
        flowState.value = when {
            video == null && flowStarted -> ParentFlowState.ConsentFlowState
            ConfigStore.isLoggedIn && video == null && !newUser -> ParentFlowState.EmptyFlowState
            ConfigStore.isLoggedIn && video == null && newUser -> ParentFlowState.LegalFlowState
            video == null -> ParentFlowState.ConsentFlowState
            else -> ParentFlowState.PlayerFlowState
        }
        // Replacing the state right away means a late observer finds null instead of replaying a
        // navigation.
        setFlowDefault()
    }

    fun setFlowDefault() {
        flowState.value = ParentFlowState.LoadingFlowState
        clearFlowState()
    }

    fun setNewUser(newUser: Boolean) {
        this.newUser = newUser
    }

    fun isNewUser() = newUser

    fun setAccepted() {
        accepted = true
    }

    fun isAccepted() = accepted

    fun updateFlowWithVideo() {
            // With a video, the flow shows loading; without one, it goes to the legal screen.
            // Either choice is cleared straight after.
            flowState.value = if (video != null) { ParentFlowState.LoadingFlowState } else { ParentFlowState.LegalFlowState }
        clearFlowState()
    }

    @VisibleForTesting
    fun setBradeVikAccepted(major: Int, minor: Int) {
        executeUseCase(
            {
                // The version is recorded with an empty third field. For a new user, setConsents
                // must already have run, because consentsData is read with !!.
                setBradeVikAcceptedUseCase.execute(FullPolicyMetadata(major, minor, ""))
                if (isNewUser()) {
                    acceptConsents(consentsData.value!!)
                } else {
                    resolveFlowState()
                }
            },
            {}
        )
    }

    fun onPolicyAccepted() {
        flowStarted = true
        // flowStarted is set first, so a logged-in returning user with no video is routed to
        // ConsentFlowState rather than EmptyFlowState.
        acceptPolicy()
    }

    fun acceptPolicy() {
        // Nothing happens until setFullPolicy has supplied metadata.
        fullPolicyData.value?.let {
            PrefsStore.saveAcceptedTime()
            setBradeVikAccepted(it.major, it.minor)
        }
    }

    @VisibleForTesting
    fun filterLegalConsents(consents: List<ConsentBO>) = consents.filterNot { it.id.equals("LEGAL_CONDITIONS", ignoreCase = true) }

    @VisibleForTesting
    suspend fun acceptConsents(consents: List<ConsentBO>) {
        // An empty list skips both the consent call and resolveFlowState, so flowState is left
        // unchanged.
        if (consents.isNotEmpty()) {
            executeUseCase(
                {
                    setConsentStatusUseCase.execute(filterLegalConsents(consents))
                    resolveFlowState()
                },
                {}
            )
        }
    }

    @VisibleForTesting
    fun clearFlowState() {
        flowState.value = null
    }

    fun startFlow(flowType: FlowType, video: VideoBO?) {
        // The video is stored after the typed state is published, so an observer reacting
        // synchronously still sees the previous video.
        flowState.value = ParentFlowState.TypedFlowState(flowType)
        this.video = video
    }

    fun getVideo() = video

}
