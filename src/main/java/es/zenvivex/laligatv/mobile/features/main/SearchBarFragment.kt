/*
 * Base class for video fragments with a toolbar search bar. Tapping the bar opens the search
 * screen in the fragment's position slot, and the transaction goes on the child back stack so Back
 * returns here. The click listener is bound once the activity is created, and a layout without the
 * search bar is skipped.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.di.BaseVideoFragment
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.search.MbSearchFragment

@StabilityInferred(parameters = 1)
abstract class SearchBarFragment : BaseVideoFragment()  {

    private fun onSearchBarClick(view: View) {
        // An empty string opens search with no preset query.
        openSearch("")
    }

    fun openSearch(text: String) {
        childFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .replace(position, MbSearchFragment.newInstance(text))
            .commit()
    }

    fun bindSearchBar() {
        rootView.findViewById<View>(R.id.toolbar_search_bar)
            ?.setOnClickListener { onSearchBarClick(it) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindSearchBar()
    }
}
