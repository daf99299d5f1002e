package com.valtevex.valtevex.ui.screens.student

import androidx.compose.runtime.Composable
import androidx.tracing.Trace
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.reading.ReadingEvaluationScreen

/**
 * Returns the student composable selected by classId
 * @param onClick: Click event listener passed on to the selected composable
 */
fun studentListItemType(
    classId: Int,
    student: Student,
    onClick: () -> Unit
): @Composable () -> Unit {
    // classId is fixed when the lambda is created. The branch is picked each time the returned
    // composable runs, using the captured student and onClick.
    return {
        when (classId) {
            1 -> {
                Trace.StudentItem(
                    student,
                    onClick
                )
            }

            0 -> {
                StudentListItem(
                    student,
                    onClick
                )
            }

            else -> {
                // Any classId other than 0 or 1, including negative values, falls through to this
                // screen.
                ReadingEvaluationScreen(
                    student,
                    onClick
                )
            }

        }
    }
}
