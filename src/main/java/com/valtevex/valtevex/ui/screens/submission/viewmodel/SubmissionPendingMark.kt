/*
 * Pairs a mark's model coordinates with its Compose on-screen offset and page number.
 */
package com.valtevex.valtevex.ui.screens.submission.viewmodel

import androidx.compose.ui.geometry.Offset
import com.valtevex.valtevex.shared.model.MarkCoordinates

data class SubmissionPendingMark(
    val coordinates: MarkCoordinates,
    val screenPosition: Offset,
    val pageNumber: Int
)
