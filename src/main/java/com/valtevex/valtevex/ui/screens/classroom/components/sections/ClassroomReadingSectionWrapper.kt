/*
 * Connects the classroom detail view model's reading state to the reading analytics section and
 * its month/year picker. The effect below reloads analytics whenever the classroom or the selected
 * reading period changes. Picking a period in the dialog calls updateReadingPeriod, which changes
 * that period in uiState and so relaunches the effect.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.ui.components.MonthYearPickerDialog
import com.valtevex.valtevex.ui.screens.classroom.screens.info.ClassroomDetailAction
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.refreshUnifiedAnalytics
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

@Composable
fun ClassroomReadingSection(
    modifier: Modifier,
    model: ClassroomDetailViewModel,
    classroomId: String,
    onNavigateToStudent: (String) -> Unit
) {
    // Collected as Compose state, so every uiState emission recomposes this section and can change
    // the effect keys below.
    val uiState by model.uiState.collectAsState()
    // Remembered without keys, so the year is read once from the system clock in the device's
    // default time zone, when this section first enters composition, and is then handed to the
    // picker.
    val currentYear = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year }
    val currentMonth = remember { Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).month.number }

    // Restarts when the classroom or the selected reading period changes.
    LaunchedEffect(classroomId, uiState.selectedReadingYear, uiState.selectedReadingMonth) {
        // Reads model.uiState.value at launch instead of the captured uiState, so the refresh gets
        // the state that is current when the effect starts.
        model.refreshUnifiedAnalytics(classroomId, model.uiState.value)
    }

    if (uiState.showReadingMonthPicker) {
        MonthYearPickerDialog(
            uiState.selectedReadingYear,
            uiState.selectedReadingMonth,
            currentYear,
            currentMonth,
            remember(model) { ClassroomDetailAction(model, 12) },
            { year, month -> model.updateReadingPeriod(classroomId, year, month) }
        )
    }

    // Fully qualified because this wrapper has the same name; an unqualified call here would
    // resolve to this function and recurse.
    com.valtevex.valtevex.ui.screens.classroom.components.reading.ClassroomReadingSection(
        uiState.readingAnalytics,
        uiState.isLoadingReading,
        uiState.readingError,
        uiState.selectedReadingYear,
        uiState.selectedReadingMonth,
        remember(model) { ClassroomDetailAction(model, 13) },
        onNavigateToStudent,
        modifier
    )
}
