/*
 * Serializable set of six mark kinds, from shapes to bookmarks.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
enum class MarkType {
    CIRCLE,
    HIGHLIGHT,
    UNDERLINE,
    ARROW,
    FREEHAND,
    BOOKMARK
}
