/*
 * Builds one cancel-button text label and wraps it once, on first use of the object, as a
 * ComposableLambda published through a static field.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Static composable content used by SelfCheckInModal.
object `ComposableSingletons$SelfCheckInModalKt` {
    private val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Batal")
    }

    /**
     * Must come after cancelLabel, because properties initialize in declaration order and
     * otherwise a null value would be wrapped.
     */
    @JvmField
    val cancelLabelLambda: ComposableLambda = composableLambdaInstance(-1453305225, false, cancelLabel)
}
