/*
 * Marks or unmarks a juz as completed for a student through the repository, then reloads that
 * student's completed list into shared state, calls onUpdated and shows a snackbar. The caller
 * must set selectedJuz before calling, because every branch reads it with a non-null assertion.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.CompletedZiyadah
import com.valtevex.valtevex.shared.repository.CompletedZiyadahRepository

suspend fun juzStatusUpdate(
    newStatus: Boolean,
    repository: CompletedZiyadahRepository,
    studentId: String,
    selectedJuz: MutableState<JuzItem?>,
    onUpdated: () -> Unit,
    snackbarHostState: SnackbarHostState,
    completedZiyadahList: MutableState<List<CompletedZiyadah>>
) {
    if (newStatus) {
        // Throws NullPointerException here if selectedJuz holds null; the later reads at the
        // snackbar assume it is still set.
        val result = repository.createCompletedZiyadah(studentId, selectedJuz.value!!.juzNumber)
        if (result.isSuccess) {
            // If this reload fails, the list keeps its old value, yet onUpdated and the success
            // snackbar still run.
            repository.getCompletedZiyadahByStudent(studentId).onSuccess { completedZiyadahList.value = it }
            onUpdated()
            snackbarHostState.showSnackbar("Juz ${selectedJuz.value!!.juzNumber} ditandai selesai")
        }
        // showSnackbar suspends until the message is dismissed, so onUpdated has already run
        // before either message waits.
        if (result.isFailure) snackbarHostState.showSnackbar("Gagal mengubah status")
    } else {
        val result = repository.deleteCompletedZiyadah(studentId, selectedJuz.value!!.juzNumber)
        if (result.isSuccess) {
            repository.getCompletedZiyadahByStudent(studentId).onSuccess { completedZiyadahList.value = it }
            onUpdated()
            snackbarHostState.showSnackbar("Juz ${selectedJuz.value!!.juzNumber} dibatalkan")
        }
        if (result.isFailure) snackbarHostState.showSnackbar("Gagal mengubah status")
    }
}
