/*
 * The set of screens MbSearchFragment draws. Only Results carries data: the list given to the
 * adapter.
 */
package es.zenvivex.laligatv.mobile.features.search

sealed class SearchViewState {
    object Empty : SearchViewState()

    object Initial : SearchViewState()

    object Loading : SearchViewState()

    class Results(val result: List<Any>) : SearchViewState()

    object Error : SearchViewState()
}
