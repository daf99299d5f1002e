/*
 * Immutable point summary for a cart, holding the total, ziyadah and murojaah point figures, an
 * item count and breakdown rows.
 */
package com.valtevex.valtevex.ui.screens.submission.viewmodel

import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType
import java.util.ArrayList

data class CartPointPreview(
    val totalPoints: Float,
    val ziyadahPoints: Float,
    val murojaahPoints: Float,
    val itemCount: Int,
    val breakdown: ArrayList<CartPointBreakdown>
) {
    /**
     * Each row pairs a SubmissionType with a SubmissionEntry and carries its count and points.
     */
    data class CartPointBreakdown(
        val category: SubmissionType,
        val entryType: SubmissionEntry,
        val count: Int,
        val points: Float
    )
}
