package com.valtevex.valtevex.ui.screens.submission

/**
 * Juz number with its name.
 */
data class JuzData(
    val juzNumber: Int,
    val name: String
)
