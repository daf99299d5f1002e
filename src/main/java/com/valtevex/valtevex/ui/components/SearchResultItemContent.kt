/*
 * Renders one of nine small UI pieces chosen by an integer code and casts the untyped result to
 * whatever that piece needs. Codes 0 through 8 have branches of their own, and any other value
 * falls through to the yearly points card. The caller must therefore pair each code with an object
 * of the matching class.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.SearchResult
import com.valtevex.valtevex.shared.model.StudentPointsSemester
import com.valtevex.valtevex.shared.model.StudentPointsYear
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationViewModel
import com.valtevex.valtevex.ui.screens.student.StudentAttendanceTrendBottomSheetKtAttendanceSemesterView2311
import com.valtevex.valtevex.ui.screens.student.StudentAttendanceTrendBottomSheetKtAttendanceYearlyView2311
import com.valtevex.valtevex.ui.screens.student.StudentFilter
import com.valtevex.valtevex.ui.screens.student.StudentSorter
import com.valtevex.valtevex.ui.screens.student.tabs.points.views.SemesterViewKtSemesterView231
import com.valtevex.valtevex.ui.screens.student.tabs.points.views.YearlyViewKtYearlyView241

import java.util.ArrayList

import kotlin.Triple

// algo selects which content variant this instance draws; result holds that variant's data.
internal class SearchResultItemContent (
    val result:Any?,
    val algo:Int
) {

    /**
     * TimePicker in branch 1 is an experimental Material 3 API, which is why the opt-in covers the
     * whole function.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // The branches are checked from top to bottom, and nothing ties the cast to algo: a result
        // of the wrong class throws ClassCastException during composition, for example algo 6 with
        // a StudentSorter.
        if (algo == 0){
            // Wraps the search-result icon in a rounded primaryContainer surface, and result must
            // be a SearchResult.
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.primaryContainer,
                content = { SearchResultIconContent(result as SearchResult)() },
            )
        }

        else if (algo == 1){
            // The caller owns the TimePickerState, so the time the user picks is read back from
            // that same object.
            TimePicker(
                state = result as TimePickerState,
                colors = TimePickerDefaults.colors(
                    clockDialColor = MaterialTheme.colorScheme.surfaceVariant,
                    selectorColor = MaterialTheme.colorScheme.primary
                )
            )
        }

        else if (algo == 2){
            // The null-safe chain shows the fixed fallback label when result is null or the
            // Triple's first element is null, but a first element that is not a String still
            // throws.
            Text(
                text = (result as Triple<*, *, *>?)?.first as String? ?: "Pilih Jenis",
                style = MaterialTheme.typography.labelMedium
            )
        }

        else if (algo == 3){
            // remember is keyed on the view model, so a new click lambda is built only when a
            // different view model instance is passed.
            Button(
                onClick = remember(result as ReadingEvaluationViewModel) {{ result.submitTestResultForStudent() }},
                content = {
                    Text(
                        text = "Submit Hasil Tes",
                        style = MaterialTheme.typography.labelLarge,
                        fontWeight = FontWeight.Bold
                    )
                }
            )
        }

        else if (algo == 4){
            // Only the ArrayList class is checked at runtime because generic element types are
            // erased, so this cast does not catch wrong element types.
            ValtevexCard(
                content = { StudentAttendanceTrendBottomSheetKtAttendanceSemesterView2311(result as ArrayList<SemesterAttendanceData?>)() },
            )
        }

        else if (algo == 5){
            ValtevexCard(
                content = { StudentAttendanceTrendBottomSheetKtAttendanceYearlyView2311(result as TrendChartData)() }
            )
        }

        else if (algo == 6){
            // Branches 6 and 7 show the displayName of a StudentFilter or a StudentSorter after a
            // fixed prefix.
            Text(
                text = "Filter: ${(result as StudentFilter).displayName}",
                style = MaterialTheme.typography.labelSmall
            )
        }

        else if (algo == 7){
            Text(
                text = "Urutan: ${(result as StudentSorter).displayName}",
                style = MaterialTheme.typography.labelSmall
            )
        }

        else if (algo == 8){
            ValtevexCard(
                content = { SemesterViewKtSemesterView231(result as StudentPointsSemester)() }
            )
        }

        else {
            // Catches every other algo value, including negatives and numbers above 8, so any
            // unknown code treats result as a StudentPointsYear.
            ValtevexCard(
                content = { YearlyViewKtYearlyView241(result as StudentPointsYear)() }
            )
        }
    }
}
