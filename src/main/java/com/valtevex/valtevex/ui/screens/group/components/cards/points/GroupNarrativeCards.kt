/*
 * Shows group-level point summaries as five narrative cards: ziyadah, murojaah, quality,
 * consistency and balance. Each public composable takes figures its caller has already worked out,
 * plus an isLoading flag. It wraps a matching content composable in a full-width ValtevexCard and
 * passes every value along by name without change. Only the quality card works out a value of its
 * own, a letter grade, before passing it on. The cards hold no state and share none, so they can
 * be called in any order.
 */
package com.valtevex.valtevex.ui.screens.group.components.cards.points

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.ui.components.ValtevexCard

/**
 * Shows the content inside a ValtevexCard that always fills the available width.
 */
@Composable
fun ZiyadahGrupNarrativeCard(
    totalPages: Int,
    totalPoints: Float,
    averagePerStudent: Float,
    topStudentName: String?,
    topStudentPages: Int,
    topStudentClassroom: String?,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    // The caller's modifier stays first in the chain and fillMaxWidth is added after it, so each
    // card stretches to the full width whatever modifier is passed in.
    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        // Arguments are named, so their order here need not match the parameter list, and a null
        // topStudentName is passed on as is.
        ZiyadahGrupNarrativeCardContent(
            isLoading = isLoading,
            totalPages = totalPages,
            topStudentName = topStudentName,
            averagePerStudent = averagePerStudent,
            topStudentPages = topStudentPages,
            topStudentClassroom = topStudentClassroom,
            totalPoints = totalPoints
        )
    }
}

/**
 * Wraps the murojaah content in a full-width ValtevexCard. No ratio is worked out here, so a
 * totalStudents of zero reaches the content composable unchanged.
 */
@Composable
fun MurojaahGrupNarrativeCard(
    totalPages: Int,
    totalJuz: Int,
    totalPoints: Float,
    averagePerStudent: Float,
    consistentStudents: Int,
    totalStudents: Int,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        MurojaahGrupNarrativeCardContent(
            isLoading = isLoading,
            totalPages = totalPages,
            totalJuz = totalJuz,
            totalPoints = totalPoints,
            averagePerStudent = averagePerStudent,
            consistentStudents = consistentStudents,
            totalStudents = totalStudents
        )
    }
}

/**
 * The letter grade is worked out here from averageQuality and passed to the content composable
 * alongside the raw score.
 */
@Composable
fun KualitasGrupNarrativeCard(
    averageQuality: Float,
    gradeDistribution: Map<String, Int>,
    topQualityStudent: String?,
    topQualityClassroom: String?,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    // Thresholds are checked from the highest down and the first match wins. So 85.5 gives "B" and
    // exactly 90 gives "A". Any score below 70, including negatives, falls through to "D", as does
    // NaN, which fails every comparison.
    val grade = when {
        averageQuality >= 90 -> "A"
        averageQuality >= 80 -> "B"
        averageQuality >= 70 -> "C"
        else -> "D"
    }
    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        // The raw averageQuality is passed along with its derived grade.
        KualitasGrupNarrativeCardContent(
            isLoading = isLoading,
            averageQuality = averageQuality,
            gradeDistribution = gradeDistribution,
            topQualityStudent = topQualityStudent,
            topQualityClassroom = topQualityClassroom,
            grade = grade
        )
    }
}

/**
 * Wraps the consistency content in a full-width ValtevexCard.
 */
@Composable
fun KonsistensiGrupNarrativeCard(
    consistentStudents: Int,
    needsMotivation: Int,
    totalStudents: Int,
    averageActiveWeeks: Float,
    mostConsistentStudent: String?,
    mostConsistentClassroom: String?,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        // consistentStudents and needsMotivation are passed separately from totalStudents, and
        // nothing here checks that they add up to it.
        KonsistensiGrupNarrativeCardContent(
            isLoading = isLoading,
            consistentStudents = consistentStudents,
            needsMotivation = needsMotivation,
            totalStudents = totalStudents,
            averageActiveWeeks = averageActiveWeeks,
            mostConsistentStudent = mostConsistentStudent,
            mostConsistentClassroom = mostConsistentClassroom
        )
    }
}

/**
 * Wraps the balance content in a full-width ValtevexCard.
 */
@Composable
fun KeseimbanganGrupNarrativeCard(
    balancedStudents: Int,
    needsBalance: Int,
    totalStudents: Int,
    averageRatio: Float,
    bestBalancedStudent: String?,
    bestBalancedClassroom: String?,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        // averageRatio is passed on unrounded, and the student name and classroom may each be null
        // on their own.
        KeseimbanganGrupNarrativeCardContent(
            isLoading = isLoading,
            balancedStudents = balancedStudents,
            needsBalance = needsBalance,
            totalStudents = totalStudents,
            averageRatio = averageRatio,
            bestBalancedStudent = bestBalancedStudent,
            bestBalancedClassroom = bestBalancedClassroom
        )
    }
}
