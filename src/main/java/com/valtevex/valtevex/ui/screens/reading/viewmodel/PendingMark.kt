package com.valtevex.valtevex.ui.screens.reading.viewmodel

import androidx.compose.ui.geometry.Offset
import com.valtevex.valtevex.shared.model.MarkCoordinates

/**
 * A mark placed on the page but not yet given an aspect: its page coordinates and the on-screen
 * point where the aspect picker opens.
 */
data class PendingMark(
    val coordinates: MarkCoordinates,
    val screenPosition: Offset
)
