/*
 * Holds a points breakdown: base, quality multiplier, earned points, category, entry type and
 * count, two score labels defaulting to "Mixed", and a description.
 */
package com.valtevex.valtevex.ui.screens.submission.viewmodel

import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType

data class SubmissionPointsInfo(
    val basePoints: Float,
    val qualityMultiplier: Float,
    val earnedPoints: Float,
    val category: SubmissionType,
    val entryType: SubmissionEntry,
    val count: Int,
    val recitingScore: String = "Mixed",
    val memorizingScore: String = "Mixed",
    val description: String,
)
