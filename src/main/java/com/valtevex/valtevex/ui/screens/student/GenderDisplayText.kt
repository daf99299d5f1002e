/*
 * Shows a student gender's displayName as a Compose Text, usable wherever a composable lambda is
 * expected.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.valtevex.valtevex.shared.model.StudentGender

class GenderDisplayText(private val gender: StudentGender, private val classId: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both classId branches render identical text.
        when (classId) {
            0 -> Text(gender.displayName)
            else -> Text(gender.displayName)
        }
    }
}
