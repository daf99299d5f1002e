package com.valtevex.valtevex.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Single stat entry: an icon, a caption and a value, with an optional tap handler.
 *
 * @property icon Vector icon to render.
 * @property label Caption shown with the value.
 * @property value Primary stat string — "12", "87%", "350 min".
 * @property iconTint Optional override for the icon tint.
 * @property onClick Optional lambda invoked when the user taps the stat.
 *
 * A normal class (not a data class) with manual equals/hashCode/toString.
 */
class ValtevexHeroHeaderStat(
    val icon: ImageVector,
    val label: String,
    val value: String,
    val iconTint: Color? = null,
    val onClick: (() -> Unit)? = null,
) {
    /**
     * onClick takes part in equality, so stats that differ only in their handler instance compare
     * unequal.
     */
    override fun equals(other: Any?): Boolean =
        this === other ||
            (
                other is ValtevexHeroHeaderStat &&
                    icon == other.icon &&
                    label == other.label &&
                    value == other.value &&
                    iconTint == other.iconTint &&
                    onClick == other.onClick
            )

    /**
     * Uses the same fields as equals, so equal stats hash equally. A null iconTint or onClick
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = icon.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + (iconTint?.hashCode() ?: 0)
        result = 31 * result + (onClick?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ValtevexHeroHeaderStat(icon=$icon, label=$label, value=$value, iconTint=$iconTint, onClick=$onClick)"
}
