/*
 * Runs a three-step bottom sheet that moves students: choose students, choose a destination type,
 * then choose the destination, after which a confirmation dialog asks the injected
 * StudentTransferViewModel to run the transfer. The current step and the dialog's visibility live
 * in local remembered state, while the selection, the destination type and the transfer result
 * live in the view model. A result whose success flag is true closes the sheet, while a failed
 * transfer only hides the dialog. TransferModalHeader draws the title, step counter and back and
 * close buttons for the active step.
 */
package com.valtevex.valtevex.ui.screens.transfer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.TransferDestinationType
import com.valtevex.valtevex.shared.model.TransferStep
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentTransferViewModel
import org.koin.compose.koinInject

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun TransferStudentsModal(
    title: String,
    list: List<Student>,
    onDismiss: () -> Unit,
    onSuccess: () -> Unit,
    modifier: Modifier = Modifier,
    model: StudentTransferViewModel = koinInject()
) {
    // The modal starts at the student step on every fresh composition, because remember keeps this
    // value only while the modal stays in composition.
    var currentStep by remember { mutableStateOf(TransferStep.SELECT_STUDENTS) }
    var showConfirmation by remember { mutableStateOf(false) }

    // Set students to transfer when modal opens
    LaunchedEffect(list) {
        // Only the first student's classroom is loaded, so the list is assumed to share one
        // classroom. An empty list loads nothing, clears the selection and adds no ids.
        list.firstOrNull()?.classroomId?.let { model.loadStudentsForClassroom(it) }
        // The clear runs before the per-id calls so the selection reflects only the passed list.
        // This block runs again whenever the list changes.
        model.deselectAllStudents()
        list.forEach { model.toggleStudentSelection(it.studentId) }
    }

    // Watch for transfer result
    val transferResult by model.transferResult.collectAsState()
    // Keyed on the collected result, so it runs each time the view model emits a different value.
    // On success the dialog is hidden, onSuccess fires first and then onDismiss closes the sheet.
    // A failure or a null result, meaning none yet, leaves the sheet as it is.
    LaunchedEffect(transferResult) {
        when (transferResult?.success) {
            true -> {
                showConfirmation = false
                onSuccess()
                onDismiss()
            }

            false -> {
                // Modal stays open on error
            }

            null -> {}
        }
    }

    // Back press cannot close the sheet, but a tap outside it calls onDismiss, the same callback
    // the close button uses.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = MaterialTheme.colorScheme.background,
        properties = ModalBottomSheetProperties(
            shouldDismissOnBackPress = false, /*Preventing Dismiss on Back Press*/
            shouldDismissOnClickOutside = true /*Still allowing clicking outside to cancel*/
        )
    ) {
        // The column takes 85% of the height the sheet offers, which keeps the sheet from covering
        // the whole screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 20.dp)
                .fillMaxHeight(0.85f)
        ) {
            // Header with title and step indicator
            TransferModalHeader(
                step = currentStep,
                onBack = { currentStep = TransferStep.SELECT_DESTINATION_TYPE },
                onClose = onDismiss
            )

            when (currentStep) {
                TransferStep.SELECT_STUDENTS -> {
                    SelectStudentsStep(
                        model = model,
                        onNext = { currentStep = TransferStep.SELECT_DESTINATION_TYPE }
                    )
                }

                // The type is stored in the view model before the step changes, because the
                // destination step reads it back from there.
                TransferStep.SELECT_DESTINATION_TYPE -> {
                    SelectDestinationTypeStep(
                        onSelect = { type ->
                            model.setDestinationType(type)
                            currentStep = TransferStep.SELECT_DESTINATION
                        }
                    )
                }

                TransferStep.SELECT_DESTINATION -> {
                    // The destination type is collected only while this step is shown. Each of the
                    // three known types uses a different picker, but every picker leads to the
                    // same confirmation dialog.
                    when (model.destinationType.collectAsState().value) {
                        TransferDestinationType.SAME_GROUP -> {
                            SelectDestinationStep(
                                model = model,
                                onNext = { showConfirmation = true }
                            )
                        }

                        TransferDestinationType.DIFFERENT_GROUP -> {
                            SelectGroupAndClassroomStep(
                                viewModel = model,
                                onTransfer = { showConfirmation = true }
                            )
                        }

                        TransferDestinationType.NEW_GROUP -> {
                            EnterInvitationCodeStep(
                                model = model,
                                onNext = { showConfirmation = true }
                            )
                        }

                        // A null type happens when none was stored, and it falls back to the
                        // same-group picker.
                        null -> {
                            // Fallback
                            SelectDestinationStep(
                                model = model,
                                onNext = { showConfirmation = true }
                            )
                        }
                    }
                }
            }
        }
    }

    // Confirmation dialog
    if (showConfirmation) {
        // Confirming only starts the transfer. The sheet is closed by the transferResult effect
        // above, not by this success callback, which just logs. An error hides the dialog but
        // leaves the sheet open, so the user can try again.
        TransferConfirmationDialog(
            model = model,
            onConfirm = {
                println("🔄 TransferStudentsModal: Starting transfer...")
                model.executeTransfer(
                    onSuccess = {
                        println("✅ TransferStudentsModal: Transfer success!")
                        // Modal will close and trigger onSuccess/onDismiss
                    },
                    onError = { errorMsg ->
                        println("❌ TransferStudentsModal: Transfer error: $errorMsg")
                        showConfirmation = false
                    }
                )
            },
            onDismiss = { showConfirmation = false }
        )
    }
}

/**
 * Header with back button, title, step indicator, and close button
 */
@Composable
fun TransferModalHeader(
    step: TransferStep,
    onBack: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    // SpaceBetween keeps the back button, title block and close button at opposite ends of the
    // row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Back button (shown only on the destination step)
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back button appears only on the third step and always returns to the type step.
            // The header offers no way back from the type step to the student step.
            if (step == TransferStep.SELECT_DESTINATION) {
                IconButton(onClick = onBack) {
                    Icon(Icons.Rounded.ArrowBackIosNew, contentDescription = "Kembali")
                }
            }

            // Title and step indicator
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // Both when expressions must cover every TransferStep value, so adding a step
                // means updating the title and the counter text here.
                val stepTitle = when (step) {
                    TransferStep.SELECT_STUDENTS -> "Pindahkan Siswa"
                    TransferStep.SELECT_DESTINATION_TYPE -> "Pilih Tipe Tujuan"
                    TransferStep.SELECT_DESTINATION -> "Pilih Tujuan"
                }

                val stepNumber = when (step) {
                    TransferStep.SELECT_STUDENTS -> "Langkah 1 dari 3"
                    TransferStep.SELECT_DESTINATION_TYPE -> "Langkah 2 dari 3"
                    TransferStep.SELECT_DESTINATION -> "Langkah 3 dari 3"
                }

                Text(
                    text = stepTitle,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stepNumber,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        // Close button
        ValtevexCloseButton(onClick = onClose)
    }
}
