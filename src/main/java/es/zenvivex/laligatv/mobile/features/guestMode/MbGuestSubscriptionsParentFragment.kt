/*
 * Hosts the guest subscription flow and reacts to its outcome. On first creation it starts the
 * flow in the activity-scoped MbGuestSubscriptionsParentViewModel with the given flow type and
 * video. Once the view exists, it marks the flow accepted and observes flowStateData for the
 * view's lifetime. Typed states are ignored and a loading state removes this fragment. Any other
 * non-null state is handed to finishProcess.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.binding.SubscriptionFragmentBinding
import ag.BaseParentFragment
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatvott.domain.model.VideoBO

class MbGuestSubscriptionsParentFragment(
    val video: VideoBO? = null,
    val flowType: FlowType = FlowType.REGISTER,
    val finishProcess: (ParentFlowState) -> Unit = {},
) : BaseParentFragment() {

    private val viewModel: MbGuestSubscriptionsParentViewModel by activityViewModels()
    lateinit var binding: SubscriptionFragmentBinding

    private fun dismissSelf() {
        requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
    }

    // Null states fall through to the else branch and are dropped by the safe call, so
    // finishProcess never receives null.
    private fun handleFlowState(state: ParentFlowState?) {
        when (state) {
            is ParentFlowState.TypedFlowState -> {}
            is ParentFlowState.LoadingFlowState -> dismissSelf()
            else -> state?.let { finishProcess(it) }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In onCreate and only on first creation, so the flow starts once, not on every view
        // or fragment recreation.
        if (savedInstanceState == null) {
            viewModel.startFlow(flowType, video)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SubscriptionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike startFlow, this runs on every view creation, including after recreation.
        viewModel.setAccepted()
        viewModel.flowStateData.observe(viewLifecycleOwner) {
            handleFlowState(it)
        }
    }


}
