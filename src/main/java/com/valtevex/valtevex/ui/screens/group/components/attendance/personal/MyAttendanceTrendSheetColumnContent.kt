/*
 * Builds a full-size sheet with a fixed header row and a scrolling list below it. The header holds
 * a title and a close button wired to onDismiss. The list items come from
 * myAttendanceTrendLazyContent, which gets the loading flag, the error message, the trend data and
 * the three selection states unchanged. The states are star-projected, so this function never
 * reads or writes their values and only forwards them.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.personal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.MemberAttendanceRangeData
import com.valtevex.valtevex.ui.components.ValtevexCloseButton

@Composable
fun MyAttendanceTrendSheetColumnContent(
    isLoading: Boolean,
    errorMessage: String,
    trendData: MemberAttendanceRangeData,
    onDismiss: () -> Unit,
    selectedPeriod: MutableState<*>,
    selectedYear: MutableState<*>,
    selectedSemester: MutableState<*>,
) {
    // The 20 dp padding frames the whole sheet, and the 16 dp spacing separates the header from
    // the list.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // SpaceBetween pushes the title to the start and the close button to the end of the
        // full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Tren Kehadiran Saya",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
            )
            ValtevexCloseButton(onDismiss)
        }

        // The header sits outside this list, so it stays in place while the list content scrolls.
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            myAttendanceTrendLazyContent(
                isLoading = isLoading,
                errorMessage = errorMessage,
                trendData = trendData,
                selectedPeriod = selectedPeriod,
                selectedYear = selectedYear,
                selectedSemester = selectedSemester
            )
        }
    }
}
