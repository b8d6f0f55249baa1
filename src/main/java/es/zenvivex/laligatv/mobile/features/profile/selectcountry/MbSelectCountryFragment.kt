/*
 * Shows a searchable list of countries and sends the user's pick to a view model that it shares
 * with the parent fragment. When the view is created, it starts observing the country state and
 * the language-selection events, then asks the view model to refresh. A Success state builds the
 * list and attaches a search-box watcher that filters the list. Picking a country shows the
 * loading indicator and clears the search before the pick is sent. A true language-selected event
 * leads back to the previous screen.
 */
package es.zenvivex.laligatv.mobile.features.profile.selectcountry

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.CountriesAdapter
import ui.fragment.BaseViewFragment
import app.binding.SelectCountryBinding
import app.consumable.OneShot
import app.model.Country
import app.ui.hideKeyboard
import app.util3.showSnackbar
import es.zenvivex.laligatv.R

class MbSelectCountryFragment : BaseViewFragment() {

    private lateinit var binding: SelectCountryBinding
    private lateinit var countriesAdapter: CountriesAdapter

    /**
     * This view model is scoped to the parent fragment, so its state is shared with the parent and
     * outlives this fragment's view.
     */
    val viewModel by viewModels<MbSelectCountryViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    override val title: String
        get() = this.getString(R.string.user_country)

    override fun handleBackPress(): Boolean {
        hideKeyboard()
        return super.handleBackPress()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = SelectCountryBinding.inflate(inflater, container, false)
        // The root is kept as rootView because handleState anchors its error snackbar to it.
        this.rootView = this.binding.root
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
        viewModel.refresh()
    }

    private fun hideLoading() {
        this.binding.loadingView.loadingIndicator.isVisible = false
    }

    private fun showLoading() {
        this.binding.loadingView.loadingIndicator.isVisible = true
    }

    private fun observeViewModel() {
        viewModel.countries.observe(viewLifecycleOwner, Observer(::handleState))

        viewModel.languageSelected.observe(
            viewLifecycleOwner,
            Observer(::handleLanguageSelected)
        )
    }

    private fun handleState(event: OneShot<CountryState>) {
        event.take()?.let { newState ->
            when (newState) {
                is CountryState.Hidden -> hideLoading()
                is CountryState.Success -> showCountries(newState.countryList)
                is CountryState.Error -> {
                    this.rootView.showSnackbar(getString(R.string.some_error_exists))
                }
            }
        }
    }

    private fun handleLanguageSelected(event: OneShot<Boolean>) {
        event.take()?.let { selected ->
            hideLoading()
            // Whether the event is true or false, loading is hidden first; a false value keeps the
            // user on this screen.
            if (selected) navigateBack()
        }
    }

    private fun showCountries(countries: List<Country>) {
        with(binding.countriesList) {
            isVisible = true
            setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(this@MbSelectCountryFragment.context)
            setLayoutManager(layoutManager)

            // The watcher reads the countriesAdapter field on each edit, so it always filters
            // whichever adapter was built last.
            countriesAdapter = CountriesAdapter(countries, ::onCountrySelected)
            addSearchListener()
            adapter = countriesAdapter
        }
    }

    private fun onCountrySelected(countryBO: Country) {
        showLoading()
        // If the box holds text, clearing it fires the watcher, which filters with an empty query
        // before the selection is sent.
        binding.countrySearch.text.clear()
        viewModel.sendData(countryBO)
    }

    fun addSearchListener() {
        // Filters the country list as the user types
        binding.countrySearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                // Any running scroll is stopped before the adapter's contents change, and refresh
                // is called before onTextChanged applies the new filter.
                binding.countriesList.stopScroll()
                countriesAdapter.refresh()
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Android's Filter runs asynchronously and takes the whole current text as its
                // query.
                countriesAdapter.filter.filter(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }
}
