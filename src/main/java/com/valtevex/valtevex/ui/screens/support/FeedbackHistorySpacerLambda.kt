package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Bottom spacer item of the feedback history list.
internal val FeedbackHistorySpacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(80.dp))
}
