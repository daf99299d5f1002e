/*
 * Pairs a container color with a content color for one attendance state, as built by the lookups
 * in AttendanceTypeColorsKt. It compares, hashes and prints the pair by its two packed Compose
 * color values.
 */
package com.valtevex.valtevex.ui.theme;

import androidx.compose.ui.graphics.Color;

/**
 * Container and content color pair for an attendance state.
 */
public final class AttendanceTypeColors {
    /**
     * getColors, getLightColors and getThemeColors fill both fields, either from a ColorsKt
     * palette entry or from the current Material3 color scheme.
     */
    public final long containerColor;
    public final long contentColor;

    public AttendanceTypeColors(long containerColor, long contentColor) {
        this.containerColor = containerColor;
        this.contentColor = contentColor;
    }

    @Override
    public final String toString() {
        return "AttendanceTypeColors(containerColor=" + Color.toString_impl(containerColor)
                + ", contentColor=" + Color.toString_impl(contentColor) + ")";
    }

    @Override
    public final int hashCode() {
        // Multiplies the container hash by 31 and adds the content hash, so a pair and its swapped
        // form generally hash differently.
        int result = Color.hashCode_impl(containerColor) * 31;
        return Color.hashCode_impl(contentColor) + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Null fails this check, so equals(null) returns false without a cast. A matching type is
        // then compared field by field, container first.
        if (!(other instanceof AttendanceTypeColors)) {
            return false;
        }
        AttendanceTypeColors colors = (AttendanceTypeColors) other;
        if (!Color.equals_impl0(containerColor, colors.containerColor)) {
            return false;
        }
        return Color.equals_impl0(contentColor, colors.contentColor);
    }
}
