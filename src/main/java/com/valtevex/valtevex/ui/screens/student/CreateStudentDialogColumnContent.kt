/*
 * Renders the body of an add-student dialog as a scrolling column. It shows a header with a close
 * button, then a capacity card when a classroom is loaded, then the name, gender and address form
 * with cancel and save buttons, but only while the class is not at its limit. Every form value
 * lives in a MutableState passed in by the caller, so this class only reads and writes state the
 * caller owns. Editing the name clears the error message. While isLoadingState is true the inputs
 * and buttons are disabled, and the save click runs a StudentSaveAction built from the same
 * states.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.StudentGender
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexMultilineTextField
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import com.valtevex.valtevex.ui.components.ValtevexSecondaryButton
import com.valtevex.valtevex.ui.components.ValtevexTextField

/**
 * Holds references to caller-owned states plus plain snapshot values such as isFormValid and
 * classroomId; those snapshots only change when a new instance is constructed, so the caller must
 * rebuild this object for the save button's enablement to follow form validity.
 */
class CreateStudentDialogColumnContent(
    private val onDismiss: () -> Unit,
    private val classroomState: MutableState<Classroom?>,
    private val isAtLimitState: MutableState<Boolean>,
    private val currentStudentCountState: MutableState<Int>,
    private val maxStudentsPerClassState: MutableState<Int>,
    private val onCreateNewClassroom: () -> Unit,
    private val tierModeState: MutableState<String?>,
    private val errorMessageState: MutableState<String?>,
    private val studentNameState: MutableState<String>,
    private val isLoadingState: MutableState<Boolean>,
    private val showGenderDropdownState: MutableState<Boolean>,
    private val selectedGenderState: MutableState<Any?>,
    private val studentAddressState: MutableState<String>,
    private val isFormValid: Boolean,
    private val classroomId: String,
    private val studentRepository: StudentRepository,
    private val onStudentAdded: () -> Unit
) {
    /**
     * The passed ColumnScope is never used; the content lays itself out in its own Column.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(
        columnScope: ColumnScope
    ) {
        // verticalScroll lets the whole form scroll when it is taller than the space the dialog
        // gives it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = "Tambah Siswa Baru",
                    style = androidx.compose.material3.MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    color = androidx.compose.material3.MaterialTheme.colorScheme.onSurface
                )
                ValtevexCloseButton(
                    onClick = onDismiss
                )
            }
            // Reading the state once into a local allows the null check to smart-cast for the
            // block below.
            val classroom = classroomState.value
            if (classroom != null) {
                // Card tint reflects how close the class is to its student capacity
                val containerColor =
                    if (isAtLimitState.value) {
                        androidx.compose.material3.MaterialTheme.colorScheme.errorContainer
                    } else if (currentStudentCountState.value.toDouble() >= maxStudentsPerClassState.value.toDouble() * 0.8) {
                        androidx.compose.material3.MaterialTheme.colorScheme.tertiaryContainer.copy(
                            alpha = 0.5f
                        )
                    } else {
                        androidx.compose.material3.MaterialTheme.colorScheme.secondaryContainer.copy(
                            alpha = 0.3f
                        )
                    }
                ValtevexCard(
                    colors = CardDefaults.cardColors(
                        containerColor = containerColor
                    )
                ) {
                    // A fresh CreateStudentCapacityContent is built on each recomposition and
                    // given the same limit, count and tier states, so it renders from the live
                    // values inside the card.
                    with(CreateStudentCapacityContent(
                        onCreateNewClassroom,
                        onDismiss,
                        isAtLimitState,
                        currentStudentCountState,
                        maxStudentsPerClassState,
                        tierModeState
                    )) { Content() }
                }
            }

            // The form is only shown while the class is below its student limit
            if (!isAtLimitState.value) {
                // Captured once so the null check below smart-casts to a non-null String.
                val errorMsg = errorMessageState.value

                if (errorMsg != null) {
                    ValtevexCard(
                        colors = CardDefaults.cardColors(
                            containerColor = androidx.compose.material3.MaterialTheme.colorScheme.errorContainer
                        )
                    ) {
                        // StudentErrorRow is constructed with the message and then invoked with
                        // the card's scope as its receiver.
                        StudentErrorRow(errorMsg)(this)
                    }
                }
                // Typing clears any error so a stale save failure disappears on edit; the error
                // flag only fires for non-empty whitespace text, e.g. "" shows no error but "   "
                // does.
                ValtevexTextField(
                    value = studentNameState.value,
                    onValueChange = {
                        studentNameState.value = it
                        errorMessageState.value = null
                    },
                    label = "Nama Siswa *",
                    modifier = Modifier
                        .fillMaxWidth(),
                    placeholder = "Masukkan nama lengkap siswa",
                    leadingIcon = Icons.Default.Person,
                    isError = studentNameState.value.isBlank() && studentNameState.value.length > 0,
                    supportingText = if (studentNameState.value.isBlank() && studentNameState.value.length > 0) "Nama siswa tidak boleh kosong" else null,
                    enabled = !isLoadingState.value,
                    singleLine = true
                )
                // Every expand or collapse request is dropped while isLoadingState is true, so the
                // menu cannot be toggled during a save.
                ExposedDropdownMenuBox(
                    expanded = showGenderDropdownState.value,
                    onExpandedChange = {
                        if (!isLoadingState.value) showGenderDropdownState.value = it
                    }
                ) {
                    // Shows the selected gender's displayName through a safe cast; a null or
                    // non-StudentGender value shows an empty field, and the read-only anchor means
                    // taps open the menu instead of the keyboard.
                    ValtevexTextField(
                        value = (selectedGenderState.value as? StudentGender)?.displayName ?: "",
                        onValueChange = {},
                        label = "Jenis Kelamin",
                        modifier = Modifier.fillMaxWidth().menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable),
                        readOnly = true,
                        enabled = !isLoadingState.value,
                        singleLine = true
                    )
                    // Tapping outside the menu closes it by resetting the shared visibility state.
                    ExposedDropdownMenu(
                        expanded = showGenderDropdownState.value,
                        onDismissRequest = { showGenderDropdownState.value = false }
                    ) {
                        // GenderMenuContent receives the selected-gender and dropdown-visibility
                        // states and is invoked with the menu's scope.
                        @Suppress("UNCHECKED_CAST")
                        GenderMenuContent(0, selectedGenderState, showGenderDropdownState as MutableState<Any?>)(this)
                    }
                }
                // The address is optional and unvalidated; it grows from one up to three lines.
                ValtevexMultilineTextField(
                    value = studentAddressState.value,
                    onValueChange = {
                        studentAddressState.value = it
                    },
                    label = "Alamat",
                    modifier = Modifier
                        .fillMaxWidth(),
                    placeholder = "Masukkan alamat siswa (opsional)",
                    leadingIcon = Icons.Default.Home,
                    minLines = 1,
                    maxLines = 3,
                    enabled = !isLoadingState.value
                )
                // Combined with the column's 16dp spacing on both sides, this leaves 40dp between
                // the address field and the buttons.
                Spacer(
                    modifier = Modifier.height(8.dp)
                )
                // Both buttons take weight 1, so they split the row width equally after the 12dp
                // gap.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Cancel only calls onDismiss and is disabled during loading so a save in
                    // progress is not abandoned mid-flight.
                    ValtevexSecondaryButton(
                        text = "Batal",
                        onClick = onDismiss,
                        modifier = Modifier.weight(1.0f),
                        enabled = !isLoadingState.value
                    )
                    // The click handler is remembered and rebuilt only when isFormValid,
                    // classroomId, the repository or the callback changes. The MutableState
                    // arguments are not keys, so different state objects passed later would not
                    // reach an already remembered action.
                    ValtevexPrimaryButton(
                        text = "Tambah Siswa",
                        onClick = remember(isFormValid, classroomId, studentRepository, onStudentAdded) {
                            // StudentSaveAction is used directly as onClick, so it must be
                            // callable as a no-argument function; the gender state is handed over
                            // typed as StudentGender.
                            @Suppress("UNCHECKED_CAST")
                            StudentSaveAction(
                                studentRepository,
                                classroomId,
                                isFormValid,
                                studentNameState,
                                selectedGenderState as MutableState<StudentGender>,
                                studentAddressState,
                                isLoadingState,
                                errorMessageState,
                                onStudentAdded
                            )
                        },
                        modifier = Modifier.weight(1.0f),
                        icon = Icons.Default.Add,
                        enabled = isFormValid && !isAtLimitState.value,
                        isLoading = isLoadingState.value
                    )
                }
                // Explains the asterisk on the name label, the one field the form marks as
                // required.
                Text(
                    text = "* Wajib diisi",
                    modifier = Modifier
                        .padding(top = 4.dp),
                    style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                    color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }

}
