/*
 * Draws a read-only field and an exposed dropdown menu that together pick a student gender,
 * reading and writing three MutableState holders owned by the caller. The field shows the chosen
 * gender's name and an icon, and its enabled flag follows the loading state. The menu lists the
 * genders and, on click, stores the choice and closes itself. It must run inside an
 * ExposedDropdownMenuBox so that menuAnchor ties the menu to the field.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Man
import androidx.compose.material.icons.filled.Wc
import androidx.compose.material.icons.filled.Woman
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.StudentGender
import com.valtevex.valtevex.ui.components.ValtevexTextField
import com.valtevex.valtevex.ui.theme.PrimaryContainer

/**
 * Renders the gender dropdown content of the create-student dialog:
 *  - read-only pick field whose leading icon (Man/Woman/Wc) follows the selected gender
 *  - trailing expand icon reflecting the dropdown state
 *  - dropdown panel listing the genders
 */
@ExperimentalMaterial3Api
@Composable
fun ExposedDropdownMenuBoxScope.GenderDropdownMenuContent(
    selectedGenderState: MutableState<StudentGender?>,
    isLoadingState: MutableState<Boolean>,
    showGenderDropdownState: MutableState<Boolean>
) {
    // These delegates read and write through the caller's MutableState objects, so an assignment
    // here changes state the dialog owns and recomposes it.
    var selectedGender by selectedGenderState
    val isLoading by isLoadingState
    var showGenderDropdown by showGenderDropdownState

    // A null selection gives an empty value, so the field shows its placeholder instead.
    val displayName = selectedGender?.displayName ?: ""
    // A null selection, or any gender other than MALE or FEMALE, falls back to the Wc icon.
    val leadingIcon: ImageVector = when (selectedGender) {
        StudentGender.MALE -> Icons.Default.Man
        StudentGender.FEMALE -> Icons.Default.Woman
        else -> Icons.Default.Wc
    }

    // Read-only pick field anchored via menuAnchor().
    @Composable
    fun PickField() = ValtevexTextField(
        value = displayName,
        onValueChange = {},
        label = "Jenis Kelamin",
        modifier = Modifier.fillMaxWidth().menuAnchor(),
        placeholder = "Pilih jenis kelamin",
        leadingIcon = leadingIcon,
        trailingIcon = {
            ExposedDropdownMenuDefaults.TrailingIcon(
                expanded = showGenderDropdown
            )
        },
        enabled = !isLoading,
        readOnly = true
    )

    PickField()

    // Only showGenderDropdown sets visibility; dismissing by tapping outside closes the menu and
    // keeps the current selection.
    ExposedDropdownMenu(
        expanded = showGenderDropdown,
        onDismissRequest = { showGenderDropdown = false },
        containerColor = PrimaryContainer,
        shape = RoundedCornerShape(20.dp)
    ) {
        // Entries appear in enum declaration order; a click writes the selection before closing
        // the menu.
        StudentGender.entries.forEach { gender ->
            DropdownMenuItem(
                text = { Text(gender.displayName) },
                onClick = {
                    selectedGender = gender
                    showGenderDropdown = false
                }
            )
        }
    }
}
