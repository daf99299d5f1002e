/*
 * Binds one search result to a no-argument click callback that forwards the result to the click
 * handler, then collapses the bar and clears the query.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.SearchResult

public class DashboardSearchBarResultClick(
    private val onResultClick: Function1<SearchResult, Unit>,
    private val result: SearchResult,
    private val onQueryChange: Function1<String, Unit>,
    private val expanded: MutableState<Boolean>
) : Function0<Unit> {
    public override fun invoke() {
        val resultClickHandler = this.onResultClick
        val result = this.result
        resultClickHandler.invoke(result)
        this.expanded.value = false
        // Passing an empty string resets the query text reported back to the caller.
        this.onQueryChange.invoke("")
    }
}
