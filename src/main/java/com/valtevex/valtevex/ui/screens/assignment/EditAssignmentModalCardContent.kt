/*
 * Wraps the edit-assignment form in a full-size card, padded by 20 dp and filled with the theme's
 * background color. Every constructor argument is passed unchanged to EditAssignmentModalContent.
 * The mutable states belong to the caller, so the form reads and writes the priority, due date,
 * error message and saving flag through the same state objects the caller observes. This class
 * adds no state of its own.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.AssignmentPriority
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.ui.components.ValtevexCard

import kotlinx.coroutines.CoroutineScope

/**
 * Each MutableState is shared with the caller, not copied. So a value the form writes, such as
 * dueDate after a day is picked, is visible to whoever built this object.
 */
internal class EditAssignmentModalCardContent(
    private val onDismiss: () -> Unit,
    private val student: Student,
    private val errorMessage: MutableState<String?>,
    private val assignment: Assignment,
    private val priority: MutableState<AssignmentPriority>,
    private val showDatePicker: MutableState<Boolean>,
    private val dueDate: MutableState<String>,
    private val qualityTarget: MutableState<String?>,
    private val additionalNotes: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val repository: AssignmentRepository,
    private val onAssignmentUpdated: (Assignment) -> Unit,
    private val isSaving: MutableState<Boolean>,
) {
    /**
     * As an operator invoke, an instance is called like a composable function, for example
     * content().
     */
    @Composable
    operator fun invoke() {
        ValtevexCard(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
        ) {
            EditAssignmentModalContent(
                onDismiss = onDismiss,
                student = student,
                errorMessage = errorMessage,
                assignment = assignment,
                priority = priority,
                showDatePicker = showDatePicker,
                dueDate = dueDate,
                qualityTarget = qualityTarget,
                additionalNotes = additionalNotes,
                coroutineScope = coroutineScope,
                repository = repository,
                onAssignmentUpdated = onAssignmentUpdated,
                isSaving = isSaving,
            )
        }
    }
}
