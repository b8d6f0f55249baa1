/*
 * Runs a search screen that sends every change to the search text field to MbSearchViewModel and
 * draws the SearchViewState values the view model emits by switching between loading, empty and
 * result views. Each Results state gets a new SearchResultsAdapter, whose callbacks send video
 * taps to playback and container taps to navigation. Voice search first checks the record-audio
 * permission, then starts the system speech recognizer either at once or after the permission
 * result, and writes the first transcription into the text field, which then follows the normal
 * typing path. The binding exists only between onCreateView and onDestroyView, and the view
 * helpers reach it through null-safe calls, so they do nothing outside that window.
 */
package es.zenvivex.laligatv.mobile.features.search

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.enums.SearchStates
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

import app.binding.SearchFragmentBinding
import app.config4.ConfigStore
import app.extensions2.openContainer
import app.extensions2.playVideo as playInPlayer
import app.ui.hideKeyboard
import app.util3.isPlayServicesAvailable

import search.BaseSearchFragment
import search.SearchResultsAdapter

import java.util.Locale

/**
 * rootView, position and resetSearch come from BaseSearchFragment, and the results adapter
 * callbacks also use showAlertDialog and openVideoAction.
 */
class MbSearchFragment : BaseSearchFragment() {

    override val title: String get() = getString(R.string.search)

    private var searchState: SearchStates = SearchStates.AUTOCOMPLETE
    /**
     * Scoped to this fragment through viewModels(), so its state outlives view recreation and
     * configuration changes.
     */
    private val viewModel: MbSearchViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView, so no view references are held once the
     * fragment's view is destroyed.
     */
    private var binding: SearchFragmentBinding? = null

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, before it reaches the created state, which the Activity Result API requires.
     */
    private val speechLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        onSpeechResult(result)
    }

    /**
     * This runs after onCreateView, so binding already exists. For example, newInstance("Madrid")
     * puts "Madrid" in the field, and setText fires the TextWatcher, so the view model gets it as
     * if it were typed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        if (args != null && args.containsKey("PARAMETER_SEARCH_TEXT")) {
            val text = args.getString("PARAMETER_SEARCH_TEXT")
            binding?.toolbar?.searchEdittext?.setText(text)
            searchState = SearchStates.RESULTS
            // onCreateView forced the keyboard open, so a preset query closes it again here.
            hideKeyboard()
        }

        // Observing through viewLifecycleOwner removes the observer when the view is destroyed,
        // which keeps updates away from a null binding.
        observeState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchFragmentBinding.inflate(inflater, container, false)
        binding?.run {
            this@MbSearchFragment.rootView = root
            position = R.id.search_fragment
            // The field takes focus and the keyboard is forced open, so an empty search screen
            // opens ready for typing.
            toolbar.searchEdittext.requestFocus()
            toolbar.searchEdittext.setOnEditorActionListener { textView, actionId, event ->
                onEditorAction(textView, actionId, event)
            }
            rvAutocompleteResults.setHasFixedSize(true)
            // This runs before setupSearchInput attaches the TextWatcher, so clearing the text
            // here does not reach the view model.
            showInitialState()
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            setupListeners()
            setupSearchInput()
        }
        return rootView
    }

    /**
     * Returning false lets the keyboard's default handling of the action still run after this
     * check.
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchState = SearchStates.RESULTS
        }
        return false
    }

    private fun setupSearchInput() {
        binding?.let { searchBinding ->
            searchBinding.toolbar.searchEdittext.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                onFocusChanged(
                    searchBinding,
                    v,
                    hasFocus,
                )
            }
            // Text set by code, such as preset arguments, speech results and clears, also passes
            // through this watcher, so every change reaches onSearchTextChanged.
            searchBinding.toolbar.searchEdittext.addTextChangedListener(
                object : TextWatcher {
                    override
                    fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        viewModel.onSearchTextChanged(s)
                    }
                    override fun afterTextChanged(s: Editable) {}
                },
            )
        }
    }

    private fun onFocusChanged(
        searchBinding: SearchFragmentBinding,
        v: View,
        hasFocus: Boolean,
    ) {
        // Only gaining focus changes the icon to a back arrow. onCloseClicked is what restores
        // ic_search.
        if (hasFocus) {
            searchBinding.toolbar.ivLeft.setImageResource(R.drawable.backarrow)
        }
    }

    private fun hideError() {
        binding?.toolbar?.clearSearchButton?.visibility = View.GONE
    }

    private fun showError() {
        binding?.toolbar?.clearSearchButton?.visibility = View.VISIBLE
    }

    private fun setupListeners() {
        binding?.run {
            // Without Play Services the microphone is hidden and never gets a click listener.
            if (requireContext().isPlayServicesAvailable()) {
                toolbar.ivSearchMicrophone.setOnClickListener { onMicClicked(it) }
            } else {
                toolbar.ivSearchMicrophone.visibility = View.GONE
            }
            toolbar.clearSearchButton.setOnClickListener { onClearClicked(it) }
            // ivLeft doubles as the close control for the search.
            toolbar.ivLeft.setOnClickListener { onCloseClicked(this, it) }
        }
    }

    private fun onMicClicked(view: View?) {
        onVoiceSearchRequested()
    }

    private fun onClearClicked(view: View?) {
        viewModel.clearResults()
    }

    private fun onCloseClicked(searchBinding: SearchFragmentBinding, view: View?) {
        // The ConfigStore flag chooses between the overridden resetSearch and a local reset that
        // restores the idle screen and the search icon.
        if (ConfigStore.isSearchResetEnabled()) {
            resetSearch()
        } else {
            hideKeyboard()
            showInitialState()
            searchBinding.toolbar.ivLeft.setImageResource(R.drawable.ic_search)

            searchBinding.run {
                toolbar.searchEdittext.clearFocus()
                // Clearing the text also fires the TextWatcher with an empty sequence.
                toolbar.searchEdittext.text.clear()
                rvSearchContent.adapter = null
            }
        }
    }

    private fun onVoiceSearchRequested() {
        // When permission is missing, the request is started and false comes back. Voice
        // recognition then starts from onRequestPermissionsResult.
        val hasPermission = requestRecordPermission()
        if (hasPermission) {
            launchVoiceRecognition()
        }
    }

    private fun onVideoSelected(video: VideoBO) {
        // The selection is recorded in the view model before the video goes to the player.
        viewModel.onVideoSelected(video)
        playInPlayer(video)
    }

    private fun onContainerSelected(container: ContainerBO) {
        openContainer(container)
    }

    private fun observeState() {
        viewModel.results.observe(viewLifecycleOwner, ::onSearchStateChanged)
    }

    private fun onSearchStateChanged(state: SearchViewState) {
        when (state) {
            is SearchViewState.Initial -> {
                showInitialState()
                hideError()
            }
            is SearchViewState.Loading -> showLoading()
            is SearchViewState.Results -> {
                // Results, Error and Empty all call hideResults first, which also hides the
                // loading indicator. Results then makes the list visible again.
                hideResults()
                showResults(state.result)
            }
            is SearchViewState.Error -> {
                hideResults()
                showError()
            }
            is SearchViewState.Empty -> {
                hideResults()
                showEmptyState()
            }
        }
    }

    /**
     * This clears the text and detaches the adapter but leaves rvSearchContent's visibility
     * unchanged.
     */
    private fun showInitialState() {
        binding?.run {
            emptyViewImage.setImageResource(R.drawable.ic_empty_state_search_ini)
            emptyTitle.setText(R.string.search_empty_title)
            emptyDescription.visibility = View.VISIBLE
            searchEmptyView.visibility = View.VISIBLE
            toolbar.searchEdittext.text.clear()
            rvSearchContent.adapter = null
        }
    }

    private fun showEmptyState() {
        binding?.run {
            searchEmptyView.visibility = View.VISIBLE
            emptyViewImage.setImageResource(R.drawable.ic_empty_state_search)
            emptyTitle.setText(R.string.search_empty_no_results_title)
            emptyDescription.visibility = View.GONE
            // The no-results image and title replace the initial ones, and the description is
            // hidden.
            rvSearchContent.visibility = View.GONE
        }
    }

    private fun showLoading() {
        binding?.toolbar?.loadingView?.loadingIndicator?.visibility = View.VISIBLE
    }

    private fun hideResults() {
        binding?.run {
            toolbar.loadingView.loadingIndicator.visibility = View.GONE
            rvSearchContent.visibility = View.GONE
        }
    }

    /**
     * A new adapter is built for every Results state instead of updating an existing one.
     */
    private fun showResults(result: List<Any>) {
        binding?.run {
            rvSearchContent.visibility = View.VISIBLE
            searchEmptyView.visibility = View.GONE
            hideKeyboard()
            val adapter = SearchResultsAdapter(
                fragment = this@MbSearchFragment,
                items = result,
                onVideoClicked = { onVideoSelected(it) },
                onContainerClicked = { onContainerSelected(it) },
                onMoreOptionsClicked = { showAlertDialog(it) },
                onAlertButtonClicked = { video, isFavorite -> openVideoAction(video, isFavorite) },
            )
            rvSearchContent.adapter = adapter
        }
    }

    override fun resetSearch() {
        // The text is cleared and the keyboard hidden before the base reset runs.
        binding?.toolbar?.searchEdittext?.setText("")
        hideKeyboard()
        super.resetSearch()
    }

    private fun launchVoiceRecognition() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM,
            )
            // This uses the device locale as a language tag, for example "es-ES".
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
            putExtra(RecognizerIntent.EXTRA_PROMPT, resources.getString(R.string.search_question))
        }
        // The launch throws ActivityNotFoundException when no installed app handles the speech
        // intent.
        try {
            speechLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            // No speech recognizer installed; voice search is silently skipped.
        }
    }

    private fun onSpeechResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            val transcription =
                intent?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.let {
                    it[0]
                } ?: ""
            binding?.let {
                it.toolbar.searchEdittext.setText(transcription)
            }
        }
    }

    private fun requestRecordPermission(): Boolean {
        // The request code given here must match the one checked in onRequestPermissionsResult.
        return if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 200)
            false
        } else {
            true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // An empty grantResults array means the request was interrupted, so nothing happens. Index
        // 0 is read because only RECORD_AUDIO was requested.
        if (requestCode == 200 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchVoiceRecognition()
            }
        }
    }

    companion object {
        fun newInstance(txt: String?): MbSearchFragment {
            return MbSearchFragment().apply {
                // A null or empty txt leaves arguments unset, so onViewCreated skips the preset
                // query.
                if (!txt.isNullOrEmpty()) {
                    arguments = Bundle().apply {
                        putString("PARAMETER_SEARCH_TEXT", txt)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including a return from the player.
        viewModel.loadInitialData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone, so the binding is dropped to avoid leaking it.
        binding = null
    }
}
