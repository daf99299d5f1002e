/*
 * Builds the student count label for a search list, adding a found marker only while a search text
 * or filter is narrowing the list.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

internal class GroupStudentsSearchResultCount(
    private val filteredStudents: List<Any>,
    private val hasActiveFilters: Boolean,
    private val searchQuery: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {Text(text = buildString {
        append(filteredStudents.size)
        append(" Siswa")
        // A whitespace-only query counts as blank. With 3 students, query "  " and no filters, the
        // text is "3 Siswa", while query "an" gives "3 Siswa ditemukan".
        if (searchQuery.value.isNotBlank()|| hasActiveFilters) {
            append(" ditemukan")}
    }, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)}
}
