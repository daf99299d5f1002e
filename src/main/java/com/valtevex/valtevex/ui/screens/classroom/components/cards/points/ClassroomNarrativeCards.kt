package com.valtevex.valtevex.ui.screens.classroom.components.cards.points

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.ui.components.ValtevexCard

@Composable
fun KualitasKelasNarrativeCard(
    score: Float,
    map: Map<String, Float>,
    text: String,
    showDetail: Boolean,
    modifier: Modifier = Modifier,
) {
    // Checks run from highest to lowest and the first match wins, so 60 up to just under 80 is
    // "C". NaN or negative scores fall through to "D".
    val grade = when {
        score >= 90f -> "A"
        score >= 80f -> "B"
        score >= 60f -> "C"
        else -> "D"
    }

    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        // The grade comes from the unrounded score, while the shown score is truncated by toInt(),
        // so 89.9 displays as 89 with grade "B".
        KualitasKelasNarrativeCardContent(
            showDetail = showDetail,
            text = text,
            score = score.toInt(),
            map = map,
            grade = grade,
        )
    }
}

@Composable
fun MurojaahKelasNarrativeCard(
    total: Int,
    done: Int,
    score: Float,
    target: Float,
    rank: Int,
    max: Int,
    isActive: Boolean,
    modifier: Modifier = Modifier,
) {
    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        MurojaahKelasNarrativeCardContent(
            isActive = isActive,
            total= total,
            done = done,
            target = target,
            rank = rank,
            max = max,
            score = score,
        )
    }
}

@Composable
fun ZiyadahKelasNarrativeCard(
    total: Int,
    score: Float,
    target: Float,
    label: String,
    count: Int,
    isActive: Boolean,
    modifier: Modifier = Modifier,
) {
    ValtevexCard(
        modifier = modifier.fillMaxWidth()
    ) {
        ZiyadahKelasNarrativeCardContent(
            isActive = isActive,
            total = total,
            label = label,
            count = count,
            target = target,
            score = score,
        )
    }
}
