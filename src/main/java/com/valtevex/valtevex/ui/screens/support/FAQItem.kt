/*
 * Holds one question and its answer as a pair of plain strings.
 */
package com.valtevex.valtevex.ui.screens.support

data class FAQItem(
    val question: String,
    val answer: String
)
