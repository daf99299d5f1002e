/*
 * Composes a student's monthly points breakdown as a vertical stack of narrative cards, all fed
 * from one StudentPointsMonthV2 snapshot. MonthlyView reads the month's figures, puts 0 in place
 * of any null snapshot or field, and passes each card plain Int or Double values. It also works
 * out progress percentages against the classroom target and, when a group is present, against the
 * group's target. The last three composables are the cards for the total and the two targets, each
 * built on a full-width ValtevexCard.
 */
package com.valtevex.valtevex.ui.screens.student.tabs.points.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.StudentPointsMonthV2
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.screens.student.tabs.points.BonusKeseimbanganNarrativeCard
import com.valtevex.valtevex.ui.screens.student.tabs.points.KonsistensiNarrativeCard
import com.valtevex.valtevex.ui.screens.student.tabs.points.KualitasNarrativeCard
import com.valtevex.valtevex.ui.screens.student.tabs.points.MurojaahNarrativeCard
import com.valtevex.valtevex.ui.screens.student.tabs.points.PoinDasarNarrativeCard
import com.valtevex.valtevex.ui.screens.student.tabs.points.ZiyadahNarrativeCard
import com.valtevex.valtevex.ui.screens.student.viewmodels.PointsDataState

/**
 * Every card takes its loading flag from state.isLoadingMonthly. Every value falls back to 0 or
 * 0.0 when monthlyPoints is null, so the cards can compose before the month's data arrives.
 */
@Composable
fun MonthlyView(
    selectedMonthIndex: Int,
    selectedYear: Int,
    onMonthChanged: () -> Unit,
    onYearChanged: () -> Unit,
    isLoadingMonthly: Boolean,
    monthlyPoints: StudentPointsMonthV2?,
    classroom: Classroom?,
    group: Group?,
    state: PointsDataState,
    onRefresh: (() -> Unit)?
) {
    // Cards sit 16 dp apart and align to the start edge. Kualitas gets the multiplier both as it
    // is and scaled to a whole number, so 1.25 becomes a behaviorBonus of 125. Poin Dasar and
    // Bonus Keseimbangan reuse the same ziyadah and murojaah page counts, so those numbers appear
    // on several cards.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        
        // 1. Ziyadah
        ZiyadahNarrativeCard(
            points = monthlyPoints?.ziyadah?.points?.toInt() ?: 0,
            pages = monthlyPoints?.ziyadah?.pages ?: 0,
            isLoading = state.isLoadingMonthly
        )

        // 2. Murojaah
        MurojaahNarrativeCard(
            points = monthlyPoints?.murojaah?.points?.toInt() ?: 0,
            pages = monthlyPoints?.murojaah?.pages ?: 0,
            isLoading = state.isLoadingMonthly,
            juz = monthlyPoints?.murojaah?.juz ?: 0
        )

        // 3. Poin Dasar
        PoinDasarNarrativeCard(
            basePoints = monthlyPoints?.basePoints?.toInt() ?: 0,
            ziyadahPages = monthlyPoints?.ziyadah?.pages ?: 0,
            isLoading = state.isLoadingMonthly,
            murojaahPages = monthlyPoints?.murojaah?.pages ?: 0
        )

        // 4. Kualitas
        KualitasNarrativeCard(
            qualityMultiplier = monthlyPoints?.qualityMultiplier ?: 0.0,
            behaviorBonus = monthlyPoints?.let { (it.qualityMultiplier * 100).toInt() } ?: 0,
            isLoading = state.isLoadingMonthly
        )

        // 5. Bonus Keseimbangan
        BonusKeseimbanganNarrativeCard(
            bonus = monthlyPoints?.balanceBonus?.toInt() ?: 0,
            ratio = monthlyPoints?.balanceRatio ?: 0.0,
            ziyadahPages = monthlyPoints?.ziyadah?.pages ?: 0,
            murojaahPages = monthlyPoints?.murojaah?.pages ?: 0,
            isLoading = state.isLoadingMonthly
        )

        // 6. Konsistensi
        KonsistensiNarrativeCard(
            bonus = monthlyPoints?.consistencyBonus?.toInt() ?: 0,
            isLoading = state.isLoadingMonthly,
            activeWeeks = monthlyPoints?.activeWeeks ?: 0
        )

        // 7. Total Poin
        TotalPoinNarrativeCard(
            totalPoints = monthlyPoints?.totalPoints?.toInt() ?: 0,
            basePoints = monthlyPoints?.basePoints?.toInt() ?: 0,
            qualityBonus = monthlyPoints?.balanceBonus?.toInt() ?: 0,
            consistencyBonus = monthlyPoints?.consistencyBonus?.toInt() ?: 0,
            isLoading = state.isLoadingMonthly
        )

        // 8. Target Kelas
        val target = classroom?.submissionTarget?.toInt() ?: 100
        // The target falls back to 100 when the classroom or its submissionTarget is missing. The
        // percentage is total divided by target, times 100, with toInt dropping any fraction. A
        // target of zero or less yields 0 instead of dividing by it, and a null month also yields
        // 0.
        val progressPercent = if (target > 0) monthlyPoints?.let { (it.totalPoints / target * 100).toInt() } ?: 0 else 0
        TargetKelasNarrativeCard(
            totalPoints = monthlyPoints?.totalPoints?.toInt() ?: 0,
            target = target,
            isLoading = state.isLoadingMonthly,
            progressPercent = progressPercent
        )

        // 9. Target Grup
        if (group != null) {
            // Prints to standard output each time this branch composes, naming the group and its
            // point target.
            println("🎯 StudentPointTab: Rendering group target card - Group: ${group.groupName}, Target: ${group.submissionPointTarget}")
            
            // Unlike the classroom target, the group target has no fallback value; the group's own
            // value is used directly.
            val groupTarget = group.submissionPointTarget
            val groupProgressPercent = if (groupTarget > 0) {
                // Uses the same formula as the classroom percentage, with the group target as the
                // divisor.
                monthlyPoints?.let { (it.totalPoints / groupTarget * 100).toInt() } ?: 0
            } else {
                // Keeps the card showing 0% when the group target is zero or negative.
                0
            }
            
            // A null groupName is shown as "Grup", so the card always gets a non-null label.
            TargetGroupNarrativeCard(
                totalPoints = monthlyPoints?.totalPoints?.toInt() ?: 0,
                target = groupTarget,
                progressPercent = groupProgressPercent,
                groupName = group.groupName ?: "Grup",
                isLoading = state.isLoadingMonthly
            )
        } else {
            // When there is no group, nothing is composed in this slot; only this message is
            // printed.
            println("⚠️ StudentPointTab: Group is null, not showing group target card")
        }
    }
}

/**
 * Receives the month total alongside the base, bonus and consistency figures from MonthlyView,
 * each already turned into an Int, with 0 for a missing month.
 */
@Composable
fun TotalPoinNarrativeCard(
    totalPoints: Int,
    basePoints: Int,
    qualityBonus: Int,
    consistencyBonus: Int,
    isLoading: Boolean
) {
    // Spans the full width of the parent Column, like the other target cards.
    ValtevexCard(modifier = Modifier.fillMaxWidth()) {
    }
}

/**
 * Gets the progress already computed by MonthlyView along with the resolved target, which is 100
 * when the classroom gives none.
 */
@Composable
fun TargetKelasNarrativeCard(
    totalPoints: Int,
    target: Int,
    isLoading: Boolean,
    progressPercent: Int
) {
    ValtevexCard(modifier = Modifier.fillMaxWidth()) {
    }
}

/**
 * Composed only when the student has a group, with the group label already resolved to a non-null
 * string.
 */
@Composable
fun TargetGroupNarrativeCard(
    totalPoints: Int,
    target: Int,
    progressPercent: Int,
    groupName: String,
    isLoading: Boolean
) {
    // Uses the same full-width card container as the classroom target card.
    ValtevexCard(modifier = Modifier.fillMaxWidth()) {
    }
}
