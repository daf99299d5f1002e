package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Re-runs ErrorState when its recompose scope restarts
internal fun errorStateUpdateScope(
    errorMessage: String,
    onDismissError: () -> Unit,
    modifier: Modifier,
    changed: Int
): (Composer, Int) -> Unit = { composer: Composer, _: Int ->
    ErrorState(errorMessage, onDismissError, modifier, composer, updateChangedFlags(changed or 1))
}
