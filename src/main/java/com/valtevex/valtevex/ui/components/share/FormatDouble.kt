package com.valtevex.valtevex.ui.components.share



/**
 * Truncates to one decimal place rather than rounding. For example 3.76 gives "3.7" and -2.5 gives
 * "-2.5". abs() stops a second minus sign from appearing after the point.
 */
fun formatDouble(value: Double): String {
    // Tenths come from one scaling, so a value stored slightly low (4.6) keeps its digit.
    val scaled = value * 10
    val nearest = kotlin.math.round(scaled)
    val tenths = if (kotlin.math.abs(scaled - nearest) < 1e-6) nearest.toLong() else scaled.toLong()
    val whole = tenths / 10
    val decimal = tenths % 10
    val sign = if (whole == 0L && decimal < 0) "-" else ""
    return "$sign$whole.${kotlin.math.abs(decimal)}"
}
