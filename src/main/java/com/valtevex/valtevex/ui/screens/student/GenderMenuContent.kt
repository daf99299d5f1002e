/*
 * Builds gender dropdown entries or a count label in Compose, choosing the body by classId and
 * working on two MutableState holders owned by the caller. Branch 0 and any number other than 1
 * emit one DropdownMenuItem per StudentGender entry, labeled through GenderDisplayText; clicking
 * one writes that gender into selectedGender and sets showGenderDropdown to false. Branch 1 reads
 * the same two states as different types instead.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Man
import androidx.compose.material.icons.filled.Woman
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.StudentGender

// Shared body for several menu/row scopes; classId selects which one runs.
class GenderMenuContent(
    private val classId: Int,
    private val selectedGender: MutableState<Any?>,
    private val showGenderDropdown: MutableState<Any?>
) {
    @Composable
    operator fun invoke(scope: Any) {
        when (classId) {
            // Entry MALE gets the Man icon; every other entry gets the Woman icon, both tinted
            // with the theme's primary color.
            0 -> StudentGender.entries.forEachIndexed { _: Int, gender: StudentGender ->
                DropdownMenuItem(
                    text = { GenderDisplayText(gender, 0).invoke() },
                    onClick = remember(gender) {
                        {
                            // The click lambda is remembered per gender, so recomposition reuses
                            // it; the choice is stored before the flag is cleared.
                            selectedGender.value = gender
                            showGenderDropdown.value = false
                        }
                    },
                    leadingIcon = {
                        Icon(
                            if (gender == StudentGender.MALE) Icons.Default.Man else Icons.Default.Woman,
                            contentDescription = gender.displayName,
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                )
            }
            // Here the states hold a classroom and a gender; shows how many are set.
            1 -> Text((listOfNotNull(selectedGender.value as Classroom?, showGenderDropdown.value as StudentGender?)).size.toString())
            else -> StudentGender.entries.forEachIndexed { _: Int, gender: StudentGender ->
                DropdownMenuItem(
                    text = { GenderDisplayText(gender, 1).invoke() },
                    onClick = remember(gender) {
                        {
                            // Same click handling as branch 0, but these items carry no leading
                            // icon.
                            selectedGender.value = gender
                            showGenderDropdown.value = false
                        }
                    }
                )
            }
        }
    }
}
