package com.salesforce.android.smi.ui.internal.common.domain

import com.salesforce.android.smi.common.internal.util.SingletonHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Repository to manage recent search history in memory, exposed as a [StateFlow].
 */
internal class RecentSearchHistoryRepository private constructor() {

    private val history = MutableStateFlow<List<String>>(emptyList())
    val historyFlow: StateFlow<List<String>> = history.asStateFlow()

    /**
     * Blank or whitespace-only queries are ignored and return null. Repeated queries are appended
     * again, with the newest last.
     */
    fun addSearch(query: String): Unit? = query.takeIf { it.isNotBlank() }?.let {
        history.value = history.value + it
    }

    fun removeSearchAt(index: Int) {
        // Create a mutable copy, modify it, and then update the flow's value
        val mutableList = history.value.toMutableList()
        // An out-of-range index is a no-op and leaves the flow value unchanged.
        if (index >= 0 && index < mutableList.size) {
            mutableList.removeAt(index)
            history.value = mutableList
        }
    }

    companion object :
        SingletonHolder<RecentSearchHistoryRepository, Unit>({ RecentSearchHistoryRepository() })
}
