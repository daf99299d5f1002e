/*
 * Builds a text-field callback that stores the typed day count only when it parses to an integer
 * from 1 to 30.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.runtime.MutableIntState

fun dayThresholdListener(state: MutableIntState) = { value: String ->
    value.toIntOrNull()?.let { intVal ->
        if (intVal in 1..30) {
            // Input such as "0", "31" or "abc" is ignored, so the state keeps its last valid
            // value.
            state.intValue = intVal
        }
    }
    Unit
}
