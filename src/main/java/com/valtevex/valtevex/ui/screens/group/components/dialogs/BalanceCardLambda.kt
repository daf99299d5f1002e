/*
 * Wraps a BalanceAnalysisData value in an object whose composable invoke operator draws
 * BalanceCard, so callers can call the instance like a function.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.BalanceAnalysisData
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.BalanceCard

internal class BalanceCardLambda(
    private val recalculatedBalance: BalanceAnalysisData
) {
    @Composable
    operator fun invoke() {
        BalanceCard(recalculatedBalance)
    }
}
