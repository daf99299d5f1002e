/*
 * Carries the container and content color of a memorization category badge as two packed Compose
 * color values. Its equals, hashCode and toString are defined over exactly those two values, so
 * pairs behave as values in collections and comparisons.
 */
package com.valtevex.valtevex.ui.theme;

import androidx.compose.ui.graphics.Color;

/**
 * Container and content color pair for a memorization category badge.
 */
public final class MemorizationCategoryColors {
    /**
     * These are packed Compose colors. Read them through the Color helpers, because the raw long
     * is not the literal the color was created from.
     */
    public final long containerColor;
    public final long contentColor;

    public MemorizationCategoryColors(long containerColor, long contentColor) {
        this.containerColor = containerColor;
        this.contentColor = contentColor;
    }

    @Override
    public final String toString() {
        return "MemorizationCategoryColors(containerColor=" + Color.toString_impl(containerColor)
                + ", contentColor=" + Color.toString_impl(contentColor) + ")";
    }

    @Override
    public final int hashCode() {
        // Computed as hash(containerColor) * 31 + hash(contentColor), so two pairs that are equal
        // under equals always hash the same.
        int result = Color.hashCode_impl(containerColor) * 31;
        return Color.hashCode_impl(contentColor) + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only another MemorizationCategoryColors can match. A pair from AssessmentScoreColors or
        // AttendanceTypeColors with identical colors returns false, and so does null.
        if (!(other instanceof MemorizationCategoryColors)) {
            return false;
        }
        MemorizationCategoryColors colors = (MemorizationCategoryColors) other;
        if (!Color.equals_impl0(containerColor, colors.containerColor)) {
            return false;
        }
        return Color.equals_impl0(contentColor, colors.contentColor);
    }
}
