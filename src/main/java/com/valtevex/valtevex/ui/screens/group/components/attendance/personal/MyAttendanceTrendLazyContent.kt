package com.valtevex.valtevex.ui.screens.group.components.attendance.personal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.MemberAttendanceRangeData
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.screens.classroom.models.Period

/**
 * The personal trend sheet's list: the period control and its semester or year navigator, then a
 * spinner while loading, the error when [errorMessage] is not blank, or else the overview, session,
 * day and absence cards of [trendData] and its monthly chart.
 */
@Suppress("UNCHECKED_CAST")
fun LazyListScope.myAttendanceTrendLazyContent(
    isLoading: Boolean,
    errorMessage: String,
    trendData: MemberAttendanceRangeData,
    selectedPeriod: MutableState<*>,
    selectedYear: MutableState<*>,
    selectedSemester: MutableState<*>,
) {
    item { with(PeriodSelectorItem(selectedPeriod as MutableState<Period>)) { invoke() } }
    item { with(TrendContentItem(0, selectedPeriod, selectedYear, selectedSemester)) { invoke() } }
    when {
        isLoading -> item {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        }
        errorMessage.isNotBlank() -> item { Column { with(ErrorStateItem(errorMessage)) { invoke() } } }
        else -> {
            items(4) { index -> MyAttendanceTrendItemContent(cardIndex = index, trendData = trendData) }
            item { ValtevexCard { with(TrendChartCardContent(trendData.monthlyBreakdown)) { Content() } } }
        }
    }
}
