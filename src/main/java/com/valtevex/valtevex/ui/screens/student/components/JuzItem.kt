/*
 * Immutable record pairing a juz's number and name with its completion status.
 */
package com.valtevex.valtevex.ui.screens.student.components

import kotlin.time.Instant

data class JuzItem(
    val juzNumber: Int,
    val juzName: String,
    val isCompleted: Boolean,
    val completedAt: Instant?
)
