/*
 * Three composables turn classroom figures into display values and pass them to matching content
 * composables inside a full-width ValtevexCard. The balance and consistency cards work out each
 * share of students as a whole percent. The attention card unpacks a nullable
 * StudentsNeedingAttention, using empty or zero defaults, and keeps the expanded state for its
 * list.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.cards.points

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.StudentNeedingAttention
import com.valtevex.valtevex.shared.model.StudentsNeedingAttention
import com.valtevex.valtevex.ui.components.ValtevexCard

@Composable
fun KeseimbanganKelasNarrativeCard(
    balancedStudents: Int,
    needsBalance: Int,
    totalStudents: Int,
    averageRatio: Float,
    bestBalancedStudent: String?,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    // With zero students the share is 0 instead of a division by zero; toInt truncates, so 2 of 3
    // gives 66, not 67.
    val percent = if (totalStudents > 0) (balancedStudents.toFloat() / totalStudents * 100).toInt() else 0
    // Scales ratio as a fraction to the nearest whole percent: 0.756 gives 76, 0.53 gives 53.
    val ratioPct = kotlin.math.round(averageRatio * 100).toInt()
    ValtevexCard(modifier = modifier.fillMaxWidth()) {
        KeseimbanganKelasNarrativeCardContent(
            needsBalance = needsBalance,
            balancedStudents = balancedStudents,
            ratioPct = ratioPct,
            percent = percent,
            bestBalancedStudent = bestBalancedStudent,
            isLoading = isLoading
        )
    }
}

@Composable
fun KonsistensiKelasNarrativeCard(
    consistentStudents: Int,
    needsMotivation: Int,
    totalStudents: Int,
    averageActiveWeeks: Float,
    mostConsistentStudent: String?,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    // Same truncating share as the balance card: 5 consistent of 8 gives 62.
    val percent = if (totalStudents > 0) (consistentStudents.toFloat() / totalStudents * 100).toInt() else 0
    ValtevexCard(modifier = modifier.fillMaxWidth()) {
        KonsistensiKelasNarrativeCardContent(
            needsMotivation = needsMotivation,
            consistentStudents = consistentStudents,
            percent = percent,
            averageActiveWeeks = averageActiveWeeks,
            isLoading = isLoading,
            mostConsistentStudent = mostConsistentStudent
        )
    }
}

@Composable
fun SiswaButuhPerhatianNarrativeCard(
    students: StudentsNeedingAttention?,
    onStudentClick: (StudentNeedingAttention) -> Unit,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    // Rebinding the parameter lets the local list below reuse the name students while the nullable
    // object stays reachable; a null object yields an empty list and zero counts.
    val attention = students
    val students = attention?.students ?: emptyList()
    val totalStudents = attention?.totalStudents ?: 0
    val studentsWithData = attention?.studentsWithData ?: 0
    val studentsWithoutData = attention?.studentsWithoutData ?: 0
    // The attention count is the size of the list, not a separate field of the object.
    val needAttention = students.size
    val ontrack = attention?.healthyStudents ?: 0
    // remember keeps the flag across recompositions, and the MutableState itself is passed down,
    // so the content gets both read and write access to it.
    val expanded = remember { mutableStateOf(false) }
    // Only the first three students are shown until the list is expanded
    val visible = if (expanded.value) students else students.take(3)
    // Not clamped: with two listed students this is -1, and with none it is -3.
    val remaining = students.size - 3
    ValtevexCard(modifier = modifier.fillMaxWidth()) {
        SiswaButuhPerhatianNarrativeCardContent(
            isLoading = isLoading,
            studentsWithData = studentsWithData,
            needAttention = needAttention,
            visible = visible,
            remaining = remaining,
            studentsWithoutData = studentsWithoutData,
            onStudentClick = onStudentClick,
            expanded = expanded,
            onTrack = ontrack,
            totalStudents = totalStudents
        )
    }
}
