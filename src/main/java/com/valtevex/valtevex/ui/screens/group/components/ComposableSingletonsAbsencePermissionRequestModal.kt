/*
 * Builds one cancel-button text label and wraps it once, when the object is first initialized, as
 * a ComposableLambda that callers reuse.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Static composable content used by AbsencePermissionRequestModal.
object `ComposableSingletons$AbsencePermissionRequestModalKt` {
    private val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Batal")
    }

    /**
     * Must stay below cancelLabel: object properties initialize top to bottom, so if this line
     * came first it would wrap a value that is still null.
     */
    @JvmField
    val `lambda$-1171272226`: ComposableLambda = composableLambdaInstance(-1171272226, false, cancelLabel)
}
