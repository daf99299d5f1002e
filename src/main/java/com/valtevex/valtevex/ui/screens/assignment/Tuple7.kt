/*
 * Groups seven values of independent types into one data class value.
 */
package com.valtevex.valtevex.ui.screens.assignment

internal data class Tuple7<A, B, C, D, E, F, G>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
    val sixth: F,
    val seventh: G,
)
