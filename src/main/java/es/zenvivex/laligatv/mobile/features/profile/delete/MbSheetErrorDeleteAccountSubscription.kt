/*
 * Shows a list of SubscriptionErrorAccount items in a bottom sheet with a continue button and a
 * close button. A click calls ErrorSheetViewModel, which emits an event. The sheet observes that
 * event and either runs the caller's callback and dismisses, or only dismisses. The list and the
 * callback are kept only in fields set by the second constructor, not in arguments, so they are
 * lost when the system makes the sheet again.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

import app.hilt.sheet.SubscriptionsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.binding.DeleteAccountErrorBinding
import app.model.SubscriptionErrorAccount

class MbSheetErrorDeleteAccountSubscription() : BottomSheetDialogFragment() {

    private val viewModel by viewModels<ErrorSheetViewModel>()
    /**
     * Null until onCreateView runs; the binding?. calls below do nothing while it is null.
     */
    private var binding: DeleteAccountErrorBinding? = null

    private var subscriptions: List<SubscriptionErrorAccount> = emptyList()
    private var onConfirm: () -> Unit = {}

    /**
     * The defaults above stay when the no-argument constructor is used: an empty list and a
     * confirm that does nothing. The system uses it to make the sheet again, which then closes
     * in onCreate.
     */
    constructor(
        subscriptionList: List<SubscriptionErrorAccount>,
        accept: () -> Unit
    ) : this() {
        subscriptions = subscriptionList
        onConfirm = accept
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, the sheet has lost its list and callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    private fun dismissSheet() {
        dismiss()
    }

    private fun confirmAndDismiss() {
        // Runs the caller's callback before dismissing; an instance made with no arguments runs
        // the empty default.
        onConfirm()
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DeleteAccountErrorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called after inflation, because the listeners, the observer and the adapter all need the
        // binding or viewLifecycleOwner.
        bindClickListeners()
        observeEvents()
        showSubscriptions(subscriptions)
    }

    private fun observeEvents() {
        // Observing with the view's lifecycle removes this observer when the view is destroyed, so
        // a recreated view adds only one observer.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            handleEvent(event)
        }
    }

    private fun handleEvent(event: ErrorSheetEvent) {
        when (event) {
            ErrorSheetEvent.Confirm -> confirmAndDismiss()
            ErrorSheetEvent.Cancel -> dismissSheet()
        }
    }

    private fun showSubscriptions(subscriptionList: List<SubscriptionErrorAccount>) {
        // Builds a new adapter each time the view is created, from the list held in the field.
        val subscriptionsAdapter = SubscriptionsAdapter(subscriptionList)
        binding?.apply {
            rvSuscriptions.adapter = subscriptionsAdapter
        }
    }

    private fun bindClickListeners() {
        binding?.apply {
            // Clicks go through the view model rather than closing the sheet directly, so both
            // buttons follow the same event path.
            minimizedClose.setOnClickListener { onCloseClick(it) }
            btnContinue.setOnClickListener { onConfirmClick(it) }
        }
    }

    private fun onConfirmClick(view: View) {
        viewModel.confirm()
    }

    private fun onCloseClick(view: View) {
        viewModel.cancel()
    }

}
