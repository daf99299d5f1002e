/*
 * Pairs a label with a rate and its present and total counts.
 */
package com.valtevex.valtevex.ui.screens.student

data class PatternData(
    val label: String,
    val rate: Double,
    val present: Int,
    val total: Int
)
