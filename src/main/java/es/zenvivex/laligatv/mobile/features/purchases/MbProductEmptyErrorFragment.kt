/*
 * Shows the product empty-or-error screen: onCreateView inflates ProductEmptyErrorBinding, then
 * onViewCreated wires its close and continue buttons. Both buttons call showCategoryLoadingAgain
 * on the activity-scoped PurchaseViewModel, so either one asks the shared purchase state to load
 * categories again.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.binding.ProductEmptyErrorBinding
import app.product.list.BaseProductEmptyErrorFragment

class MbProductEmptyErrorFragment : BaseProductEmptyErrorFragment() {

    /**
     * Assigned only in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException; bindClickListeners runs from onViewCreated, after the
     * assignment.
     */
    lateinit var binding: ProductEmptyErrorBinding

    private val viewModel: PurchaseViewModel by activityViewModels()

    private fun bindClickListeners() {
        binding.minimizedClose.setOnClickListener { viewModel.showCategoryLoadingAgain() }
        binding.continueButton.setOnClickListener { viewModel.showCategoryLoadingAgain() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProductEmptyErrorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }
}
