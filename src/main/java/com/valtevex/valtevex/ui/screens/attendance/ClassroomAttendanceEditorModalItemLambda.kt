/*
 * Lazy-list item lambda that draws a student placeholder.
 */
package com.valtevex.valtevex.ui.screens.attendance

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Ignores the index, so every item looks the same.
 */
val `ClassroomAttendanceEditorModalItemLambda`: @Composable LazyItemScope.(Int) -> Unit = { _ ->
    AttendanceStudentItemPlaceholder()
}
