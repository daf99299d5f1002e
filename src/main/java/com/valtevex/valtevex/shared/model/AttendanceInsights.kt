/*
 * Bundles attendance pattern, achievement and recommendation texts with an optional next
 * milestone, which may be null.
 */
package com.valtevex.valtevex.shared.model

data class AttendanceInsights(
    val patterns: List<String>,
    val achievements: List<String>,
    val recommendations: List<String>,
    val nextMilestone: Milestone?
) {
    data class Milestone(
        val title: String,
        val description: String,
        val progress: Double,
        val target: Double
    )
}
