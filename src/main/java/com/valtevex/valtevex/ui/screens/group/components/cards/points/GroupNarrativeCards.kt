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
    presentMembers: Int,
    percentage: Float,
    averagePoints: Float,
    title: String,
    maxPoints: Int,
    description: String,
    isPositive: Boolean,
    modifier: Modifier = Modifier
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        ZiyadahGrupNarrativeCardContent(
            isPositive = isPositive,
            presentMembers = presentMembers,
            title = title,
            averagePoints = averagePoints,
            maxPoints = maxPoints,
            description = description,
            percentage = percentage
        )
    }
}

/**
 * Same card shell as the other narrative cards, wrapping the murojaah content.
 */
@Composable
fun MurojaahGrupNarrativeCard(
    avgQuality: Int,
    totalPages: Int,
    percentage: Float,
    averagePoints: Float,
    targetPages: Int,
    currentPages: Int,
    isPositive: Boolean,
    modifier: Modifier = Modifier
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        MurojaahGrupNarrativeCardContent(
            isPositive = isPositive,
            averagePoints = averagePoints,
            avgQuality = avgQuality,
            totalPages = totalPages,
            targetPages = targetPages,
            currentPages = currentPages,
            percentage = percentage
        )
    }
}

/**
 * The letter grade is worked out here from averageScore and passed to the content composable
 * alongside the raw score.
 */
@Composable
fun KualitasGrupNarrativeCard(
    averageScore: Float,
    gradeDistribution: Map<String, Int>,
    title: String,
    description: String,
    isPositive: Boolean,
    modifier: Modifier = Modifier
) {
    // Grade thresholds are checked from the highest down, and the first match wins. Reordering
    // them would let a high score stop at a lower letter. For example, 89.9 gives "B" and 90 gives
    // "A".
    val grade = when {
        averageScore >= 90 -> "A"
        averageScore >= 80 -> "B"
        // Any score below 70, including negative values and NaN, falls through to "D".
        averageScore >= 70 -> "C"
        else -> "D"
    }
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        KualitasGrupNarrativeCardContent(
            isPositive = isPositive,
            averageScore = averageScore,
            gradeDistribution = gradeDistribution,
            title = title,
            description = description,
            grade = grade
        )
    }
}

/**
 * Wraps the consistency content in a full-width ValtevexCard.
 */
@Composable
fun KonsistensiGrupNarrativeCard(
    attendanceRate: Int,
    daysWithActivity: Int,
    totalDays: Int,
    percentage: Float,
    title: String,
    description: String,
    isPositive: Boolean,
    modifier: Modifier = Modifier
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        KonsistensiGrupNarrativeCardContent(
            isPositive = isPositive,
            attendanceRate = attendanceRate,
            totalDays = totalDays,
            title = title,
            percentage = percentage,
            description = description
        )
    }
}

/**
 * Wraps the balance content in a full-width ValtevexCard.
 */
@Composable
fun KeseimbanganGrupNarrativeCard(
    jamaahAssignments: Int,
    juzCoverage: Int,
    maxPoints: Int,
    percentage: Float,
    title: String,
    description: String,
    isPositive: Boolean,
    modifier: Modifier = Modifier
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        KeseimbanganGrupNarrativeCardContent(
            isPositive = isPositive,
            jamaahAssignments = jamaahAssignments,
            maxPoints = maxPoints,
            title = title,
            percentage = percentage,
            description = description
        )
    }
}
