/*
 * Holds the container and content color of an assessment score badge as two packed Compose color
 * values. The class gives the pair value semantics, so two instances with the same colors compare
 * equal, hash alike and print both colors in readable form.
 */
package com.valtevex.valtevex.ui.theme;

import androidx.compose.ui.graphics.Color;

/**
 * Container and content color pair for an assessment score badge.
 */
public final class AssessmentScoreColors {
    /**
     * Both fields store a Compose Color in its packed long form. That is why toString, hashCode
     * and equals go through the Color helpers instead of treating the fields as plain numbers.
     */
    public final long containerColor;
    public final long contentColor;

    public AssessmentScoreColors(long containerColor, long contentColor) {
        this.containerColor = containerColor;
        this.contentColor = contentColor;
    }

    @Override
    public final String toString() {
        return "AssessmentScoreColors(containerColor=" + Color.toString_impl(containerColor)
                + ", contentColor=" + Color.toString_impl(contentColor) + ")";
    }

    @Override
    public final int hashCode() {
        // Computes hash(container) * 31 + hash(content), so swapping the two colors usually gives
        // a different hash. It stays consistent with equals because both read the same two fields.
        int result = Color.hashCode_impl(containerColor) * 31;
        return Color.hashCode_impl(contentColor) + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test rejects null and every other type, including the other color pair
        // classes. An AttendanceTypeColors holding the same two values is therefore not equal to
        // this one.
        if (!(other instanceof AssessmentScoreColors)) {
            return false;
        }
        AssessmentScoreColors colors = (AssessmentScoreColors) other;
        if (!Color.equals_impl0(containerColor, colors.containerColor)) {
            return false;
        }
        return Color.equals_impl0(contentColor, colors.contentColor);
    }
}
