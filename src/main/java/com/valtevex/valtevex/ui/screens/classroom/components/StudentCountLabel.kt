/*
 * Shows how many students the list holds, such as "12 Siswa", with " ditemukan" appended while a
 * search query is typed. The count comes from the already filtered list passed in.
 */
package com.valtevex.valtevex.ui.screens.classroom.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.valtevex.valtevex.shared.model.Student

internal class StudentCountLabel(
    private val filteredStudents: List<Student>,
    private val searchQuery: MutableState<String>,
) {

    @Composable
    operator fun invoke(receiver: LazyItemScope) {
        // searchQuery is read during composition, so the label follows the query. For 3 students
        // and query "an" it shows "3 Siswa ditemukan". A query of only spaces is blank and shows
        // "3 Siswa".
        Text(
            text = "${filteredStudents.size} Siswa" +
                if (searchQuery.value.isNotBlank()) " ditemukan" else "",
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
