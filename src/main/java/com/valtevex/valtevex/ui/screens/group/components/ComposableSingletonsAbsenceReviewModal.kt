/*
 * Builds one close icon with a spoken description and wraps it once, when the object is first
 * initialized, as a reusable ComposableLambda.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Static composable content used by AbsenceReviewModal.
object `ComposableSingletons$AbsenceReviewModalKt` {
    private val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Tutup")
    }

    @JvmField
    val closeIconLambda: ComposableLambda = composableLambdaInstance(-1747296541, false, closeIcon)
}
