package com.valtevex.valtevex.ui.components

/**
 * Capitalizes the first letter of each space-separated word and lowercases the rest, e.g. a
 * student name typed in capitals.
 */
fun String.toTitleCase(): String =
    split(" ").joinToString(" ") { word ->
        word.lowercase().replaceFirstChar { it.titlecase() }
    }
