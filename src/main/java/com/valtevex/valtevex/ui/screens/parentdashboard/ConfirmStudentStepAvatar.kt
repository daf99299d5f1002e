/*
 * Builds the avatar for the confirmation step from the first letter of the student's name,
 * uppercased and centered in a Box.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import com.valtevex.valtevex.shared.model.StudentByKsidResponse

@Composable
internal fun ConfirmStudentStepAvatar(student: StudentByKsidResponse) {
    Box(
        contentAlignment = Alignment.Center
    ) {
        // A null or empty name gives "?". Char.uppercase returns a String, so a name like "budi"
        // yields "B".
        val initial = student.name?.firstOrNull()?.uppercase() ?: "?"
        Text(
            text = initial,
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onPrimary
        )
    }
}
