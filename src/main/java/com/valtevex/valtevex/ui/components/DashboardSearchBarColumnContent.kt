/*
 * Renders the area under the dashboard search bar, choosing one of five states from constructor
 * values: a loading spinner, suggestions for an empty query, a minimum-length hint, an
 * empty-results message, or a list of results. The checks run in a fixed order, so an earlier
 * state hides every later one. Results are deduplicated by resultId before they are listed.
 * Clicking a result sets the shared expanded state to false before calling onResultClick, and
 * clicking a username replaces the query with a mention of that user.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.ContextType
import com.valtevex.valtevex.shared.model.SearchResult

internal class DashboardSearchBarColumnContent(
    private val isSearching: Boolean,
    private val query: String,
    private val searchResults: List<SearchResult>,
    private val onResultClick: (SearchResult) -> Unit,
    private val onQueryChange: (String) -> Unit,
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The searching check comes first and returns early, so the spinner shows even when older
        // results or a short query are also present.
        if (isSearching) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(32.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(32.dp))
                    Text(
                        "Mencari...",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            return
        }

        when {
            // This is tested before the length check, so an empty query shows suggestions instead
            // of the two-character hint.
            query.isEmpty() -> {
                SearchSuggestions()
            }
            // For example, "a" has length 1 and shows this hint, while "ab" moves on to the result
            // checks.
            query.length < 2 -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "Ketik minimal 2 karakter untuk mencari",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // This is only reached with a query of at least two characters while no search is
            // running.
            searchResults.isEmpty() -> {
                EmptySearchResults(query = query)
            }
            else -> {
                // Group results by resultId
                val dedupedResults = searchResults
                    .groupBy { it.resultId }
                    .map { (_, results) ->
                        // Prefer CLASSROOM context, fallback to first
                        results.firstOrNull { it.contextType == ContextType.CLASSROOM } ?: results.first()
                    }
                // groupBy keeps keys in the order they first appear, so the list follows the
                // original ranking. For example, [A in GROUP, B in GROUP, A in CLASSROOM] becomes
                // [A in CLASSROOM, B in GROUP].
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // The key joins resultId and the list position, so an item that changes
                    // position gets a new key. A result click first collapses the dropdown through
                    // expanded. A username click sets the query to "@name " with a trailing space.
                    itemsIndexed(
                        dedupedResults,
                        key = { index, result -> "${result.resultId}_$index" }
                    ) { _, result ->
                        SearchResultItem(
                            result = result,
                            onClick = {
                                expanded.value = false
                                onResultClick(result)
                            },
                            onUsernameClick = { username ->
                                onQueryChange("@$username ")
                            }
                        )
                    }
                }
            }
        }
    }
}
