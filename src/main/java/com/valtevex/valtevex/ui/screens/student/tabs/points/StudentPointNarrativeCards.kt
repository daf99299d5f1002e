package com.valtevex.valtevex.ui.screens.student.tabs.points

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.ui.components.ValtevexCard

/**
 * Full-width summary card for the consistency rule.
 */

@Composable
fun KonsistensiNarrativeCard(
    bonus: Int,
    isLoading: Boolean,
    activeWeeks: Int
) {
    // Each card only adds the full-width frame; the rule's text and layout come from the matching
    // Content composable, so wording changes belong there.
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        KonsistensiNarrativeCardContent(
            bonus = bonus,
            isLoading = isLoading,
            activeWeeks = activeWeeks
        )
    }
}

/**
 * Full-width summary card for the ziyadah rule.
 */
@Composable
fun ZiyadahNarrativeCard(
    points: Int,
    pages: Int,
    isLoading: Boolean
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        ZiyadahNarrativeCardContent(
            points = points,
            pages = pages,
            isLoading = isLoading
        )
    }
}

/**
 * Full-width summary card for the base points rule.
 */
@Composable
fun PoinDasarNarrativeCard(
    basePoints: Int,
    ziyadahPages: Int,
    isLoading: Boolean,
    murojaahPages: Int
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        PoinDasarNarrativeCardContent(
            basePoints = basePoints,
            ziyadahPages = ziyadahPages,
            isLoading = isLoading,
            murojaahPages = murojaahPages
        )
    }
}

/**
 * Full-width summary card for the quality rule.
 */
@Composable
fun KualitasNarrativeCard(
    qualityMultiplier: Double,
    behaviorBonus: Int,
    isLoading: Boolean
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        KualitasNarrativeCardContent(
            qualityMultiplier = qualityMultiplier,
            behaviorBonus = behaviorBonus,
            isLoading = isLoading
        )
    }
}

/**
 * Full-width summary card for the murojaah rule.
 */
@Composable
fun MurojaahNarrativeCard(
    points: Int,
    pages: Int,
    isLoading: Boolean,
    juz: Int
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        MurojaahNarrativeCardContent(
            points = points,
            pages = pages,
            isLoading = isLoading,
            juz = juz
        )
    }
}

/**
 * Full-width summary card for the balance bonus rule.
 */
@Composable
fun BonusKeseimbanganNarrativeCard(
    bonus: Int,
    ratio: Double,
    ziyadahPages: Int,
    murojaahPages: Int,
    isLoading: Boolean
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        // ratio stays a Double here, while BonusKeseimbanganRatioContent expects a
        // whole-number percentage.
        BonusKeseimbanganNarrativeCardContent(
            bonus = bonus,
            ratio = ratio,
            ziyadahPages = ziyadahPages,
            murojaahPages = murojaahPages,
            isLoading = isLoading
        )
    }
}
