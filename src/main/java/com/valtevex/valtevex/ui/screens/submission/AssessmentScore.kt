package com.valtevex.valtevex.ui.screens.submission

/**
 * Score given to a memorization or a recitation. The declaration order sets the colours and icons
 * (green, blue, yellow, red), and value is the letter stored in memorizing_score/reciting_score.
 */
enum class AssessmentScore(val value: String) {
    A("A"),
    B("B"),
    C("C"),
    D("D")
}
