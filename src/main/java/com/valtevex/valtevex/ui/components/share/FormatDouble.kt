package com.valtevex.valtevex.ui.components.share



/**
 * Truncates to one decimal place rather than rounding. For example 3.76 gives "3.7" and -2.5 gives
 * "-2.5". abs() stops a second minus sign from appearing after the point.
 */
fun formatDouble(value: Double): String {
    val whole = value.toLong()
    val decimal = ((value - whole) * 10).toLong()
    return "$whole.${kotlin.math.abs(decimal)}"
}
