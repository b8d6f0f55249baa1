package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.binding.RecommendedSubscriptionDialogBinding
import app.sheet.base.RecommendedSubscriptionSheetBase
import es.zenvivex.laligatv.mobile.features.purchases.PurchaseViewModel

/**
 * Offers the recommended (main) subscription instead of the single competition or sport chosen in
 * the purchase wizard. onConfirm runs when the recommendation is accepted, onCancel when the user
 * keeps the current choice; the sheet dismisses itself after either.
 */
class MbRecommendedSubscriptionSheetDialog(
    private val currentProductId: String,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
) : RecommendedSubscriptionSheetBase() {

    /** Fragment recreation uses this constructor; both callbacks then do nothing. */
    constructor() : this("", {}, {})

    private val viewModel: MbRecommendedSubscriptionDialogViewModel by viewModels()
    private val sharedViewModel: PurchaseViewModel by activityViewModels()
    private lateinit var binding: RecommendedSubscriptionDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecommendedSubscriptionDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.navigation.observe(viewLifecycleOwner) { state ->
            if (state is ModalSheetState.Text) with(state.modalText) {
                binding.tvMoreCompetition.text = modalTitle
                binding.tvSubtitle.text = modalDescription
                binding.tvButton.text = modalGoButton
                binding.tvBtnOnlyOne.text = modalCloseButton
            }
        }
        // The view model posts Cancel (of the current choice) on accepting the recommendation and
        // Confirm (of the current choice) on declining it.
        viewModel.results.observe(viewLifecycleOwner) { result ->
            when (result.take() ?: return@observe) {
                SheetAction.Cancel -> onConfirm()
                SheetAction.Confirm -> onCancel()
            }
            dismiss()
        }
        binding.btnRecommended.setOnClickListener { viewModel.onAccept() }
        binding.btnOnlyOne.setOnClickListener { viewModel.onCancel() }
        viewModel.start(
            currentProductId,
            sharedViewModel.buildPurchaseParams(),
            sharedViewModel.selectedProduct?.mainProductId.orEmpty()
        )
    }
}
