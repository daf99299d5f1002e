/*
 * Shows a two-option segmented control that reads and writes a Period held in a MutableState owned
 * by the caller, so anything else reading that state recomposes when the user switches.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.personal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.screens.classroom.models.Period

class PeriodSelectorItem(
    private val selectedPeriod: MutableState<Period>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Labels map to Period entries by position, so their order must follow the enum's
        // declaration order.
        val periods = listOf("Semester", "Tahun")
        // The selected index is the current period's ordinal, and onSelect maps a tapped index
        // back through Period.entries.
        ValtevexSegmentedControl(
            items = periods,
            selectedIndex = selectedPeriod.value.ordinal,
            onSelect = { index ->
                selectedPeriod.value = Period.entries[index]
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}
