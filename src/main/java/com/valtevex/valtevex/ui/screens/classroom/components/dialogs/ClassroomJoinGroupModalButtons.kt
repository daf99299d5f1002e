/*
 * Holds two fixed button-content lambdas, each showing one Text label in a RowScope, for dialog
 * buttons to reuse.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ClassroomJoinGroupModalButtons {
    val batal: @Composable RowScope.() -> Unit = {
        Text("Batal")
    }

    val tutup: @Composable RowScope.() -> Unit = {
        Text("Tutup")
    }
}
