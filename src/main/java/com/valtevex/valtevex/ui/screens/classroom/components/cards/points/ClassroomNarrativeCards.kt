/*
 * Three composables each wrap a matching content composable in a ValtevexCard stretched to full
 * width. Two of them forward their arguments unchanged. The class quality card first derives a
 * letter grade from the average quality and converts the score to an integer, then passes both on.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.cards.points

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.ui.components.ValtevexCard

@Composable
fun KualitasKelasNarrativeCard(
    averageQuality: Float,
    gradeDistribution: Map<String, Int>,
    topQualityStudent: String?,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
) {
    val score = averageQuality
    // Thresholds are checked from the highest down, so the first match wins: 85.5 gives "B" and
    // 59.9 gives "D". A negative or NaN score also falls to "D", since every comparison with NaN
    // is false.
    val grade = when {
        score >= 90f -> "A"
        score >= 80f -> "B"
        score >= 60f -> "C"
        else -> "D"
    }

    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        // toInt() truncates toward zero, so a score of 89.9 is shown as 89 while its grade stays
        // "B". The grade is computed from the unrounded float.
        KualitasKelasNarrativeCardContent(
            isLoading = isLoading,
            topQualityStudent = topQualityStudent,
            score = score.toInt(),
            gradeDistribution = gradeDistribution,
            grade = grade,
        )
    }
}

@Composable
fun MurojaahKelasNarrativeCard(
    totalPages: Int,
    totalJuz: Int,
    totalPoints: Float,
    averagePerStudent: Float,
    consistentStudents: Int,
    totalStudents: Int,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
) {
    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        // Every argument except modifier goes to the content composable as received, with no
        // rounding or null handling here.
        MurojaahKelasNarrativeCardContent(
            isLoading = isLoading,
            totalPages = totalPages,
            totalJuz = totalJuz,
            averagePerStudent = averagePerStudent,
            consistentStudents = consistentStudents,
            totalStudents = totalStudents,
            totalPoints = totalPoints,
        )
    }
}

@Composable
fun ZiyadahKelasNarrativeCard(
    totalPages: Int,
    totalPoints: Float,
    averagePerStudent: Float,
    topStudentName: String?,
    topStudentPages: Int,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
) {
    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        ZiyadahKelasNarrativeCardContent(
            isLoading = isLoading,
            totalPages = totalPages,
            topStudentName = topStudentName,
            topStudentPages = topStudentPages,
            averagePerStudent = averagePerStudent,
            totalPoints = totalPoints,
        )
    }
}
