/*
 * A bottom sheet shows legal policy HTML in a web view and, once that page finishes loading, a
 * list of consent toggles. Toggle and accept input goes to MbConsentsSheetDialogViewModel, and the
 * dialog reacts to its sheetState and navigation streams. setActions must be called before the
 * view is created, or the sheet dismisses itself and leaves navigation unobserved. Each navigation
 * event is consumed once and routed to ConsentsSheetActions. show() is gated by canShow and by
 * saved fragment state.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import es.zenvivex.laligatv.R
import app.adapter.LegalConsentsAdapter
import app.sheet.base.BaseSheetDialog
import app.binding.ConsentsSheetBinding
import app.consumable.OneShot
import app.ui.loadHtmlWithStyle
import app.model.ConsentBO
import app.model.FullPolicyMetadata
import app.scroll.LegalWebViewClient

/**
 * The cancel callback defaults to a no-op and runs after the dialog's own cancel handling.
 */
class MbConsentsSheetDialog(
    private val fullPolicyMetadata: FullPolicyMetadata?,
    private val consents: List<ConsentBO>,
    private val onCancel: () -> Unit = {}
) : BaseSheetDialog() {
    private val viewModel: MbConsentsSheetDialogViewModel by viewModels()
    private var binding: ConsentsSheetBinding? = null
    // Throws if read before onCreateView has assigned binding.
    private val validBinding: ConsentsSheetBinding get() = binding!!
    private var consentsAdapter: LegalConsentsAdapter? = null
    private lateinit var consentsSheetDialogActions: ConsentsSheetActions
    // Read only by show(); setCanShow can suppress later show calls.
    private var canShow = true

    // Fragment recreation needs a no-argument constructor; this one passes zeroed metadata, no
    // consents and a no-op cancel callback.
    constructor() : this(FullPolicyMetadata(0, 0, ""), emptyList(), {})

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel.invoke()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConsentsSheetBinding.inflate(inflater, container, false)
        return validBinding.root
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The view model gets the consent list even when the sheet is about to dismiss.
        viewModel.updateConsents(consents)
        // Without actions to report to, the sheet cannot be used
        if (::consentsSheetDialogActions.isInitialized) {
            // Navigation handling calls the lateinit actions, so it is only observed once they are
            // known to be set.
            observeNavigation()
            setupLegalView()
        } else dismiss()

        // These calls still run after dismiss(), so binding and listeners are in place either way.
        observeUiState()
        bindListeners()
        // The listener removes itself on the first layout pass, so the sheet is expanded only
        // once, after its views have a size.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    expandOnLayout()
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        viewModel.filterBradeVik()
    }

    fun setActions(consentsSheetDialogActions: ConsentsSheetActions) {
        this.consentsSheetDialogActions = consentsSheetDialogActions
    }

    private fun observeUiState() {
        viewModel.sheetState.observe(viewLifecycleOwner, ::handleUiState)
    }

    // Collapsed enables the accept button and Expanded disables it. Hidden redraws the list from
    // the consent objects, which are edited in place. Hideable sets the select-all switch, and
    // Draggable shows or hides the select-all row.
    private fun handleUiState(state: SheetVisibility) {
        when (state) {
            is SheetVisibility.Collapsed -> enableAcceptButton()
            is SheetVisibility.Expanded -> disableAcceptButton()
            is SheetVisibility.Hidden -> consentsAdapter?.notifyDataSetChanged()
            is SheetVisibility.Hideable -> {
                // The switch listener is detached first, so this programmatic change does not echo
                // back into setAllConsentsEnabled.
                validBinding.selectAllSwitch.setOnCheckedChangeListener(null)
                validBinding.selectAllSwitch.setChecked(state.enabled)
                validBinding.selectAllSwitch
                    .setOnCheckedChangeListener(::onSelectAllChanged)
            }

            is SheetVisibility.Draggable -> {
                val visibility = if (state.enabled) View.VISIBLE else View.GONE
                validBinding.selectAllLayout.visibility = visibility
            }
        }
    }

    private fun bindListeners() {
        validBinding.acceptButton.setOnClickListener(::onAcceptClick)
        validBinding.selectAllSwitch
            .setOnCheckedChangeListener(::onSelectAllChanged)
    }

    private fun onAcceptClick(view: View) {
        viewModel.acceptConsents()
    }

    private fun onSelectAllChanged(button: CompoundButton, enabled: Boolean) {
        viewModel.setAllConsentsEnabled(enabled)
    }

    private fun observeNavigation() {
        viewModel.navigation.observe(viewLifecycleOwner, ::handleNavigation)
    }

    private fun handleNavigation(event: OneShot<ScreenState>) {
        // take() yields null for an event that was already consumed, so a re-delivered value on
        // re-observation does nothing.
        when (val state = event.take() ?: return) {
            is ScreenState.Failed -> consentsSheetDialogActions.onReject()
            is ScreenState.Loading -> consentsSheetDialogActions.onCustomize(consents)
            is ScreenState.Ready -> dismiss()
            is ScreenState.Empty -> consentsSheetDialogActions.onAccept()
        }
    }

    private fun expandOnLayout() {
        expandBottomSheet(dialog as BottomSheetDialog)
    }

    private fun enableAcceptButton() {
        validBinding.acceptButton.isEnabled = true
        validBinding.acceptButton.alpha = 1f
    }

    private fun disableAcceptButton() {
        validBinding.acceptButton.isEnabled = false
        validBinding.acceptButton.alpha = .5f
    }

    private fun setupLegalView() {
        // With null metadata no page loads, so onPageLoaded never fires and the consent list stays
        // unbuilt behind the loading view.
        fullPolicyMetadata?.let { legal ->
            val legalWebViewClient = LegalWebViewClient(
                object : LegalWebViewClient.LegalWebViewCallbacks {
                    override fun onAccept() = consentsSheetDialogActions.onAccept()
                    override fun onReject() = consentsSheetDialogActions.onReject()
                    // The list is built only after the policy page has loaded, and the loading
                    // view is then swapped for the consents layout.
                    override fun onPageLoaded() {
                        setupRecyclerView()
                        binding!!.loadingView.loadingView.visibility = View.GONE
                        binding!!.consentsLayout.visibility = View.VISIBLE
                    }
                })

            validBinding.bradeVikView.webViewClient = legalWebViewClient
            // A colour of 0 is fully transparent, so the sheet background shows through.
            validBinding.bradeVikView.setBackgroundColor(0)
            validBinding.bradeVikView.loadHtmlWithStyle(
                legal.file, requireContext(), "legals_layer1.css",
            )
        }
    }

    private fun setupRecyclerView() {
        validBinding.consentsList.apply {
            // The list sits inside the sheet's own scrolling, so nested scrolling is turned off.
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }
        consentsAdapter = LegalConsentsAdapter(
            consents = consents,
            listener = object : LegalConsentsAdapter.LegalConsentsListener {
                override fun onTermsClicked() {
                    viewModel.emitOpenLegal()
                }

                override fun onPrivacyPolicyClicked() = viewModel.emitDismiss()
                override fun onConsentChanged(
                    consent: ConsentBO,
                    enabled: Boolean
                ) {
                    // Mutating the shared ConsentBO keeps the adapter's data in step with the view
                    // model, which the Hidden state's redraw relies on.
                    consent.isEnabled = enabled
                    viewModel.setConsentEnabled(consent, enabled)
                }
            })
        validBinding.consentsList.adapter = consentsAdapter
    }

    private fun expandBottomSheet(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(
                R.id.design_bottom_sheet
            )
        // The behaviour is taken from the dialog's internal sheet container and forced to
        // STATE_EXPANDED, so the sheet opens fully instead of peeking.
        val behaviour = BottomSheetBehavior.from(bottomSheet!!)
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun setCanShow(show: Boolean) {
        canShow = show
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Showing after either manager's state is saved would commit a fragment transaction that
        // throws, so the call is silently skipped then, as it is when canShow is false.
        if (canShow && !manager.isStateSaved && !isStateSaved) {
            super.show(manager, tag)
        }
    }

    // Callbacks: onAccept and onReject come from the web page or the Empty and Failed events, and
    // onCustomize receives the constructor's consent list on Loading.
    interface ConsentsSheetActions {
        fun onAccept()
        fun onReject()
        fun onCustomize(consents: List<ConsentBO>)
    }
}
