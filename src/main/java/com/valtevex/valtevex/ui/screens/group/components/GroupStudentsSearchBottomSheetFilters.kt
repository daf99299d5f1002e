/*
 * Renders the filter block of a student search sheet: a removable chip row for the current picks,
 * a classroom dropdown and a three-way gender selector. The class keeps no state of its own. It
 * reads and writes MutableState holders owned by the caller, so each chip, reset, dropdown or
 * segment click reaches whoever filters students from those same holders.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Female
import androidx.compose.material.icons.rounded.Male
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.StudentGender
import com.valtevex.valtevex.ui.components.ValtevexCompactDropdown
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl

/**
 * hasActiveFilters is a plain Boolean fixed at construction, so whether the chip row shows depends
 * on the caller's value, not on re-reading the two selections here.
 */
internal class GroupStudentsSearchBottomSheetFilters(
    private val hasActiveFilters: Boolean,
    private val selectedClassroom: MutableState<Classroom?>,
    private val selectedGender: MutableState<StudentGender?>,
    private val availableClassrooms: MutableState<List<Classroom>>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column(modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(space = 12.dp), horizontalAlignment = Alignment.Start) {
            if (hasActiveFilters) {
                // The row scrolls sideways so both chips and the Reset button stay reachable on a
                // narrow sheet.
                Row(modifier = Modifier.fillMaxWidth().horizontalScroll(state = rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(space = 8.dp), verticalAlignment = Alignment.Top) {
                    // A chip appears only while its selection is non-null, and tapping the chip
                    // itself, not just the close icon, clears that one selection.
                    selectedClassroom.value?.let { classroom ->
                        FilterChip(selected = true, onClick = { selectedClassroom.value = null }, label = { Text(text = classroom.name) }, leadingIcon = { Icon(imageVector = Icons.Rounded.School, contentDescription = null, modifier = Modifier.size(18.dp)) }, trailingIcon = { Icon(imageVector = Icons.Rounded.Close, contentDescription = null, modifier = Modifier.size(18.dp)) })
                    }
                    // The label shows the raw enum constant name, and the icon is Male only for
                    // MALE, with any other value getting the Female icon.
                    selectedGender.value?.let { gender -> FilterChip(selected = true, onClick = { selectedGender.value = null }, label = { Text(text = gender.name, style = MaterialTheme.typography.labelSmall) }, leadingIcon = { Icon(imageVector = if (gender == StudentGender.MALE) Icons.Rounded.Male else Icons.Rounded.Female, contentDescription = null, modifier = Modifier.size(18.dp)) }, trailingIcon = { Icon(imageVector = Icons.Rounded.Close, contentDescription = null, modifier = Modifier.size(18.dp)) }) }
                    // Reset clears both selections together and leaves availableClassrooms
                    // untouched.
                    TextButton(onClick = { selectedClassroom.value = null; selectedGender.value = null }) { Text("Reset") }
                }
            }
            // A null is put in front of the options, so two classrooms A and B become [null, A,
            // B], and picking the first entry writes null back, clearing the classroom filter. The
            // sixth argument is a callback that replaces availableClassrooms with the list the
            // dropdown passes it.
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(space = 8.dp), horizontalAlignment = Alignment.Start) { Text(text = "Kelas", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Medium); ValtevexCompactDropdown(selectedClassroom.value, { selectedClassroom.value = it }, listOf<Classroom?>(null) + availableClassrooms.value, null, Icons.Rounded.School, { availableClassrooms.value = it }, false) }
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(space = 8.dp), horizontalAlignment = Alignment.Start) { Text(text = "Jenis Kelamin", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Medium);
                // genders, labels and icons line up by index: 0 is null with Semua, 1 is MALE, 2
                // is FEMALE. With FEMALE selected, indexOf gives 2, so Perempuan is highlighted,
                // and tapping index 1 writes MALE.
                listOf<StudentGender?>(null, StudentGender.MALE, StudentGender.FEMALE).let { genders ->
                    // An unknown gender falls back to the first option ("Semua")
                    ValtevexSegmentedControl(items = listOf("Semua", "Laki-laki", "Perempuan"), selectedIndex = genders.indexOf(selectedGender.value).takeIf { it >= 0 } ?: 0, onSelect = { selectedGender.value = genders[it] }, icons = listOf(Icons.Rounded.Person, Icons.Rounded.Male, Icons.Rounded.Female)) } }
            HorizontalDivider()
        }
    }
}
