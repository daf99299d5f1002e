package com.valtevex.valtevex.ui.screens.reading.viewmodel

/**
 * How the end bookmark is being placed: not at all, by a long-press of the user (MANUAL), or from
 * the Iqra template.
 */
enum class BookmarkCreationMode {
    NONE,
    MANUAL,
    IQRA_TEMPLATE
}
