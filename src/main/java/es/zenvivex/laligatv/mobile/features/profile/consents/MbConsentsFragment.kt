/*
 * Shows the user's consents and a delete-account action, driven by two LiveData streams from a
 * view model shared with the parent fragment. getUiState states switch between the loading view,
 * the list, the delete row, the save button and an error snackbar. getState carries DeleteEvents,
 * read through take(), and a null result is ignored. Deleting goes from a confirm sheet to a
 * blocking overlay and deletePressed, then ends in a success sheet, a subscription error sheet, or
 * onboarding. Saving shows the loader and sends the list held in consents.
 */
package es.zenvivex.laligatv.mobile.features.profile.consents

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ConsentsAdapter
import app.binding.ConsentsFragmentBinding
import app.model.ConsentBO
import app.model.SubscriptionErrorAccount
import app.util3.showSnackbar
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.profile.delete.MbSheetConfirmDeleteAccount
import es.zenvivex.laligatv.mobile.features.profile.delete.MbSheetDeleteAccountOK
import es.zenvivex.laligatv.mobile.features.profile.delete.MbSheetErrorDeleteAccountSubscription
import ui.fragment.BaseViewFragment

class MbConsentsFragment : BaseViewFragment() {

    override val title: String get() = getString(R.string.consents)

    lateinit var binding: ConsentsFragmentBinding

    // Scoped to the parent fragment so the view model is shared with it
    val viewModel: MbConsentsViewModel by viewModels(::requireParentFragment)

    /**
     * Last list given to showConsents; the save click sends it back, so it is still empty if save
     * is tapped before any ShowConsents arrives.
     */
    private var consents: List<ConsentBO> = ArrayList()

    /**
     * finishAffinity closes this activity and those below it in the task; if the fragment is
     * detached, activity is null and that step is skipped.
     */
    private fun navigateToOnboarding() {
        binding.loadingView.root.visibility = View.GONE
        startActivity(Intent(activity, OnboardingActivity::class.java))
        activity?.finishAffinity()
    }

    private fun observeNavigationEvents() {
        viewModel.getState().observe(viewLifecycleOwner) {
            when (val event = it.take()) {
                null -> {}
                // Finished swaps the page loader back for the list.
                DeleteEvent.Finished -> hideLoading()
                DeleteEvent.Logout -> navigateToOnboarding()
                is DeleteEvent.SubscriptionsBlocking -> showSubscriptionError(event.subscriptionList)
                DeleteEvent.Confirmed -> showDeleteSuccess()
            }
        }
    }

    private fun bindDeleteClick() = binding.llDelete.setOnClickListener {
        // The sheet runs this lambda on confirmation; the overlay goes up before deletePressed, so
        // taps cannot reach the screen while the request runs.
        MbSheetConfirmDeleteAccount {
            showDeleteAction()
            viewModel.deletePressed()
        }.show(parentFragmentManager, "")
    }

    private fun showConsents(consents: List<ConsentBO>) {
        binding.rvProfileConsents.visibility = View.VISIBLE
        this.consents = consents
        // Each call builds a new layout manager and adapter, which replace any list shown before.
        binding.rvProfileConsents.setHasFixedSize(true)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.VERTICAL, false
        )
        binding.rvProfileConsents.layoutManager = mLayoutManager
        val mAdapter = ConsentsAdapter(consents)
        binding.rvProfileConsents.adapter = mAdapter
    }


    fun showDeleteSuccess() {
        binding.loadingViewDelete.root.visibility = View.GONE
        // Not cancelable, so the sheet cannot be dismissed by tapping outside or pressing back;
        // its callback calls resetState.
        val sheet: DialogFragment = MbSheetDeleteAccountOK() { viewModel.resetState() }
        sheet.isCancelable = false
        sheet.show(parentFragmentManager, "")
    }

    fun showSubscriptionError(subscriptionList: List<SubscriptionErrorAccount>) {
        // The delete overlay is removed before the sheet lists the blocking subscriptions; the
        // sheet's callback does nothing.
        binding.loadingViewDelete.root.visibility = View.GONE
        MbSheetErrorDeleteAccountSubscription(subscriptionList) {}.show(parentFragmentManager, "")    }

    fun showDeleteAction() {
        binding.loadingViewDelete.root.visibility = View.VISIBLE
        // Consumes clicks on the overlay while it is shown
        binding.loadingViewDelete.root.setOnClickListener { }
    }

    fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
        binding.rvProfileConsents.visibility = View.GONE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
        binding.rvProfileConsents.visibility = View.VISIBLE
    }

    fun showContent() {
        binding.llDelete.visibility = View.VISIBLE
        binding.loadingView.root.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ConsentsFragmentBinding.inflate(inflater, container, false)
        // rootView is set here because showSaveButton and the error snackbar reach views through
        // it.
        rootView = binding.root
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are added after viewCreated, and LiveData still delivers its latest value to
        // them when they attach.
        viewModel.viewCreated()
        observeConsents()
        observeNavigationEvents()
        bindDeleteClick()
    }

    fun showSaveButton() {
        // Each ShowSaveButton sets a new click listener, which replaces the previous one.
        with(rootView.findViewById<TextView>(R.id.tv_save)) {
            visibility = View.VISIBLE

            setOnClickListener {
                // The list is hidden while saving; a later Finished event runs hideLoading to show
                // it again.
                showLoading()
                viewModel.saveConsents(consents)
            }
        }
    }

    /**
     * Each state changes only the views it names, so ShowContent reveals the delete row and hides
     * the loader but leaves the list's visibility as it was.
     */
    fun observeConsents() = viewModel.getUiState().observe(viewLifecycleOwner) { state ->
        when (state) {
            ConsentsState.Loading -> showLoading()
            is ConsentsState.ShowConsents -> showConsents(state.consents)
            ConsentsState.ShowContent -> showContent()
            ConsentsState.ShowError -> rootView.showSnackbar(getString(R.string.some_error_exists))
            ConsentsState.ShowSaveButton -> showSaveButton()
        }
    }
}
