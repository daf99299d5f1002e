/*
 * Renders a filter icon wrapped in a badge, as a data class that itself acts as a composable
 * lambda. The badge is drawn by TeamThresholdBadge, which gets the same active flag and the shared
 * mutable classroom and gender selections. The icon switches between the theme's active and
 * inactive filter tints.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FilterList
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.StudentGender
import com.valtevex.valtevex.ui.screens.group.TeamThresholdBadge

private data class FilterBadgeContent(
    val hasActiveFilters: Boolean,
    val selectedClassroom: MutableState<Classroom?>,
    val selectedGender: MutableState<StudentGender?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BadgedBox(
            badge = {
                TeamThresholdBadge(
                    hasSelectedFilters = hasActiveFilters,
                    selectedClassroom = selectedClassroom,
                    selectedGender = selectedGender
                )
            }
        ) {
            // Only hasActiveFilters decides the tint; the selection states are not read here.
            Icon(
                imageVector = Icons.Rounded.FilterList,
                contentDescription = "Filter",
                tint = if (hasActiveFilters) MaterialTheme.activeFilterTint() else MaterialTheme.inactiveFilterTint()
            )
        }
    }
}
