/*
 * Shows a full-width dialog for editing a student's profile and saving it through the injected
 * StudentRepository. Name, address, KSID and gender are copied from the passed StudentDetailData
 * into local Compose state when the dialog first appears, and the inputs edit that state. Pressing
 * save launches a coroutine that builds an UpdateStudentRequest and awaits updateStudent. Success
 * calls onStudentUpdated and then onDismiss. Failure puts a message in errorMessage, which shows
 * the red banner. While isLoading is true, the inputs, the close button and both action buttons
 * are disabled.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Female
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Male
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valtevex.valtevex.shared.model.StudentDetailData
import com.valtevex.valtevex.shared.model.StudentGender
import com.valtevex.valtevex.shared.model.UpdateStudentRequest
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexMultilineTextField
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import com.valtevex.valtevex.ui.components.ValtevexSecondaryButton
import com.valtevex.valtevex.ui.components.ValtevexTextField
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditStudentProfileModal(
    data: StudentDetailData,
    onDismiss: () -> Unit,
    onStudentUpdated: () -> Unit,
) {
    // The repository comes from the Koin container at composition time, so a StudentRepository
    // binding must be registered before this dialog is shown.
    val studentRepository = koinInject<StudentRepository>()
    // The scope is tied to this composable's place in the composition, so a save still running
    // when the dialog leaves the screen is cancelled together with it.
    val scope = rememberCoroutineScope()
    // The remembered state takes data only on the first composition; if the caller passes a
    // different StudentDetailData later, the fields keep their edited values.
    var studentName by remember { mutableStateOf(data.name) }
    // A null address becomes an empty string here, so the text field always edits a plain String;
    // the save step turns blank text back into null.
    var studentAddress by remember { mutableStateOf(data.address ?: "") }
    // KSID is held only to be shown and sent back unchanged, since its field below is read-only
    // and disabled.
    var studentKsid by remember { mutableStateOf(data.ksid ?: "") }
    // The gender is nullable, as the safe calls below show, so a student without a recognised
    // gender starts with an empty dropdown value.
    var selectedGender by remember { mutableStateOf(StudentGender.fromDbValue(data.gender)) }

    // UI states
    var showGenderDropdown by remember { mutableStateOf(false) }
    // True from the moment save is pressed until a failure resets it; on success it stays true
    // because the dialog is being dismissed.
    var isLoading by remember { mutableStateOf(false) }
    // A null value hides the error banner; any non-null text makes it appear above the form.
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // Form validation
    val isFormValid = studentName.isNotBlank()

    // Turning off usePlatformDefaultWidth lets the card span the window width minus its own 20dp
    // padding instead of the platform's narrower dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
        ),
    ) {
        ValtevexCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.background,
            ),
        ) {
            // Vertical scrolling keeps the action buttons reachable when the form is taller than
            // the screen, for example when the address grows to four lines.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Header
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "Edit Profil Siswa",
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurface,
                    )

                    // The close button is disabled during a save, so this button cannot dismiss
                    // the dialog while a request is in flight.
                    IconButton(
                        onClick = onDismiss,
                        enabled = !isLoading,
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Tutup",
                            tint = MaterialTheme.colorScheme.onSurface,
                        )
                    }
                }

                // Error Message
                if (errorMessage != null) {
                    Card(
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.errorContainer,
                        ),
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(12.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                imageVector = Icons.Default.Error,
                                contentDescription = "Error",
                                modifier = Modifier.size(20.dp),
                                tint = MaterialTheme.colorScheme.onErrorContainer,
                            )
                            // The non-null assertion relies on the enclosing null check having
                            // read the same state in this composition pass.
                            Text(
                                text = errorMessage!!,
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onErrorContainer,
                            )
                        }
                    }
                }

                // Form Fields
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Student Name
                    ValtevexTextField(
                        value = studentName,
                        onValueChange = { studentName = it },
                        label = "Nama Siswa *",
                        placeholder = "Masukkan nama lengkap siswa",
                        leadingIcon = Icons.Default.Person,
                        enabled = !isLoading,
                    )

                    // The change handler ignores input and the field is both read-only and
                    // disabled, so studentKsid never changes after it is loaded.
                    ValtevexTextField(
                        value = studentKsid,
                        onValueChange = {},
                        label = "KSID",
                        placeholder = "KSID tidak dapat diubah",
                        leadingIcon = Icons.Default.Badge,
                        readOnly = true,
                        enabled = false,
                    )

                    // Gender
                    ExposedDropdownMenuBox(
                        expanded = showGenderDropdown,
                        onExpandedChange = { if (!isLoading) showGenderDropdown = it },
                    ) {
                        // menuAnchor ties this read-only field to the dropdown box, so tapping it
                        // opens the menu through onExpandedChange; that callback does nothing
                        // while loading.
                        ValtevexTextField(
                            value = selectedGender?.displayName ?: "",
                            onValueChange = {},
                            label = "Jenis Kelamin",
                            placeholder = "Pilih jenis kelamin",
                            leadingIcon =
                                if (selectedGender == StudentGender.MALE) {
                                    // Only MALE shows the male icon; FEMALE and a null selection
                                    // both show the female icon, so an empty field still shows an
                                    // icon.
                                    Icons.Default.Male
                                } else {
                                    Icons.Default.Female
                                },
                            modifier = Modifier.menuAnchor(),
                            readOnly = true,
                            enabled = !isLoading,
                            trailingIcon = {
                                Icon(
                                    imageVector = Icons.Default.ArrowDropDown,
                                    contentDescription = null,
                                )
                            },
                        )

                        // Dismissing the menu by tapping outside only closes it and leaves
                        // selectedGender unchanged.
                        ExposedDropdownMenu(
                            expanded = showGenderDropdown,
                            onDismissRequest = { showGenderDropdown = false },
                            shape = RoundedCornerShape(20.dp),
                            containerColor = MaterialTheme.colorScheme.background,
                        ) {
                            // One menu item is built for each StudentGender constant, in
                            // declaration order; picking one stores it and closes the menu.
                            StudentGender.entries.forEach { gender ->
                                DropdownMenuItem(
                                    text = {
                                        Row(
                                            verticalAlignment = Alignment.CenterVertically,
                                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                                        ) {
                                            Icon(
                                                imageVector =
                                                    if (gender == StudentGender.MALE) {
                                                        Icons.Default.Male
                                                    } else {
                                                        Icons.Default.Female
                                                    },
                                                contentDescription = gender.displayName,
                                                modifier = Modifier.size(20.dp),
                                            )
                                            Text(text = gender.displayName)
                                        }
                                    },
                                    onClick = {
                                        selectedGender = gender
                                        showGenderDropdown = false
                                    },
                                )
                            }
                        }
                    }

                    // Address
                    ValtevexMultilineTextField(
                        value = studentAddress,
                        onValueChange = { studentAddress = it },
                        label = "Alamat",
                        placeholder = "Masukkan alamat lengkap siswa (opsional)",
                        leadingIcon = Icons.Default.LocationOn,
                        minLines = 1,
                        maxLines = 4,
                        enabled = !isLoading,
                    )
                }

                // Action Buttons
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cancel Button
                    ValtevexSecondaryButton(
                        text = "Batal",
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f),
                        enabled = !isLoading,
                    )

                    // Save Button
                    ValtevexPrimaryButton(
                        text = if (isLoading) "Menyimpan..." else "Simpan",
                        onClick = remember(
                            scope,
                            studentRepository,
                            data,
                            onStudentUpdated,
                            onDismiss
                        ) {
                            {
                                // This guard drops extra taps that arrive before the button
                                // recomposes as disabled, so one press starts only one update
                                // request.
                                if (!isLoading) {
                                    isLoading = true
                                    // The old error is cleared before the new attempt, so the
                                    // banner only ever shows the result of the latest save.
                                    errorMessage = null

                                    // The handler is remembered, so it is not rebuilt when the
                                    // text changes. It still sees the latest field values because
                                    // it reads the delegated state objects when it runs, not
                                    // copies taken when it was built.
                                    scope.launch {
                                        try {
                                            // The name is checked again at run time as well as
                                            // through isFormValid; a blank name sets the message
                                            // and ends the coroutine without calling the
                                            // repository.
                                            if (studentName.isBlank()) {
                                                errorMessage = "Nama siswa harus diisi"
                                                isLoading = false
                                                return@launch
                                            }

                                            // Blank address or KSID text is sent as null; for
                                            // example, an address of three spaces becomes null.
                                            // Gender is sent as the enum constant's name, or null
                                            // when none is selected.
                                            val result = studentRepository.updateStudent(
                                                data.studentId,
                                                UpdateStudentRequest(
                                                    name = studentName,
                                                    address = studentAddress.takeIf { it.isNotBlank() },
                                                    ksid = studentKsid.takeIf { it.isNotBlank() },
                                                    gender = selectedGender?.name,
                                                ),
                                            )

                                            // The repository reports its outcome as a value
                                            // handled with onSuccess and onFailure, so failures it
                                            // captures itself arrive here rather than in the catch
                                            // block.
                                            result
                                                .onSuccess {
                                                    // The caller is told about the update before the
                                                    // dialog closes, so it can refresh its data while
                                                    // this composable is still in the composition.
                                                    onStudentUpdated()
                                                    onDismiss()
                                                }.onFailure { throwable ->
                                                    errorMessage = throwable.message
                                                        ?: "Terjadi kesalahan saat menyimpan profil"
                                                    // Clearing isLoading turns the form and buttons back
                                                    // on, so the user can correct the input and retry
                                                    // with the banner still showing.
                                                    isLoading = false
                                                }
                                        } catch (e: Exception) {
                                            // This branch handles exceptions thrown directly by
                                            // the call rather than returned as a failure; a null
                                            // message falls back to the same generic text used
                                            // above.
                                            errorMessage = e.message
                                                ?: "Terjadi kesalahan saat menyimpan profil"
                                            isLoading = false
                                        }
                                    }
                                }
                            }
                        },
                        modifier = Modifier.weight(1f),
                        enabled = !isLoading && isFormValid,
                        isLoading = isLoading,
                        icon = Icons.Default.Save,
                    )
                }
            }
        }
    }
}
