/*
 * Holds a composable lambda that draws nothing when invoked.
 */
package com.valtevex.valtevex.ui.screens.attendance

import androidx.compose.runtime.Composable

val `ClassroomAttendanceEditorModalEmptyLambda`: @Composable () -> Unit = {
}
