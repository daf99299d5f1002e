package com.valtevex.valtevex.ui.screens.group

import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.StudentGender

/**
 * Badge of the student search's filter button: while [hasSelectedFilters] holds, the number of
 * filters chosen (classroom, gender); otherwise nothing.
 */
@Composable
fun TeamThresholdBadge(
    hasSelectedFilters: Boolean,
    selectedClassroom: MutableState<Classroom?>,
    selectedGender: MutableState<StudentGender?>
) {
    if (hasSelectedFilters) {
        Badge { Text(listOfNotNull(selectedClassroom.value, selectedGender.value).size.toString()) }
    }
}
