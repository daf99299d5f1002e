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
    maxDaysPresent: Int,
    minDaysPresent: Int,
    countsAsAbsen: Boolean
) {
    // Each card only adds the full-width frame; the rule's text and layout come from the matching
    // Content composable, so wording changes belong there.
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        KonsistensiNarrativeCardContent(
            maxDaysPresent = maxDaysPresent,
            minDaysPresent = minDaysPresent,
            countsAsAbsen = countsAsAbsen
        )
    }
}

/**
 * Full-width summary card for the ziyadah rule.
 */
@Composable
fun ZiyadahNarrativeCard(
    totalQuantity: Int,
    positiveCount: Int,
    isEnabled: Boolean
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        ZiyadahNarrativeCardContent(
            totalQuantity = totalQuantity,
            positiveCount = positiveCount,
            isEnabled = isEnabled
        )
    }
}

/**
 * Full-width summary card for the base points rule.
 */
@Composable
fun PoinDasarNarrativeCard(
    totalEarned: Int,
    totalDeducted: Int,
    basePoinAbsen: Int,
    isEnabled: Boolean
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The earned and deducted totals and basePoinAbsen are passed through unchanged, so any
        // net figure is worked out inside the content.
        PoinDasarNarrativeCardContent(
            totalEarned = totalEarned,
            totalDeducted = totalDeducted,
            basePoinAbsen = basePoinAbsen,
            isEnabled = isEnabled
        )
    }
}

/**
 * Full-width summary card for the quality rule.
 */
@Composable
fun KualitasNarrativeCard(
    averageBonus: Double,
    maxBonus: Int,
    isEnabled: Boolean
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        KualitasNarrativeCardContent(
            maxBonus = maxBonus,
            isEnabled = isEnabled
        )
    }
}

/**
 * Full-width summary card for the murojaah rule.
 */
@Composable
fun MurojaahNarrativeCard(
    tadarusElok: Int,
    tadarusTotal: Int,
    onTime: Int,
    isEnabled: Boolean
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        // tadarusElok and tadarusTotal travel as separate counts; no share of one in the other is
        // computed at this level.
        MurojaahNarrativeCardContent(
            tadarusElok = tadarusElok,
            tadarusTotal = tadarusTotal,
            onTime = onTime,
            isEnabled = isEnabled
        )
    }
}

/**
 * Full-width summary card for the balance bonus rule.
 */
@Composable
fun BonusKeseimbanganNarrativeCard(
    tadarusElok: Int,
    balanceRatio: Double,
    murojaahOnTime: Int,
    bonusPoints: Int,
    isEnabled: Boolean
) {
    ValtevexCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        // balanceRatio stays a Double here, while BonusKeseimbanganRatioContent expects a
        // whole-number percentage.
        BonusKeseimbanganNarrativeCardContent(
            tadarusElok = tadarusElok,
            balanceRatio = balanceRatio,
            murojaahOnTime = murojaahOnTime,
            bonusPoints = bonusPoints,
            isEnabled = isEnabled
        )
    }
}
