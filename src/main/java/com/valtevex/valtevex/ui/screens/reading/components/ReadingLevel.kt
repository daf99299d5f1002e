package com.valtevex.valtevex.ui.screens.reading.components

/**
 * A reading competency level as the guide cards show it: grade letter, group name, the minimum
 * accuracy (a fraction, 0.85 = 85%), the learning focus, its matan references, the observation
 * checklist and the target durations.
 */
data class ReadingLevel(
    val grade: String,
    val levelName: String,
    val minAccuracy: Double,
    val description: String,
    val matanReferences: List<MatanReference>,
    val checklist: List<String>,
    val targetDuration: List<String>
)

/**
 * One matan (classical text) cited for a level: its name, the Arabic text and its translation.
 */
data class MatanReference(
    val name: String,
    val arabicText: String,
    val translation: String
)
