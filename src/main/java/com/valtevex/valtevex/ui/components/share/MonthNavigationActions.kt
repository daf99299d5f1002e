package com.valtevex.valtevex.ui.components.share

// Steps back one month, wrapping from January to December of the previous year.
internal fun previousMonthAction(
    month: Int,
    onMonthChange: (Int) -> Unit,
    year: Int,
    onYearChange: (Int) -> Unit
): () -> Unit = {
    if (month == 1) {
        // The month changes before the year in two separate calls, so a listener reacting to the
        // month still sees the old year.
        onMonthChange(12)
        onYearChange(year - 1)
    } else {
        onMonthChange(month - 1)
    }
}

// Steps forward one month, wrapping from December to January of the next year.
internal fun nextMonthAction(
    month: Int,
    onMonthChange: (Int) -> Unit,
    year: Int,
    onYearChange: (Int) -> Unit
): () -> Unit = {
    if (month == 12) {
        onMonthChange(1)
        onYearChange(year + 1)
    } else {
        onMonthChange(month + 1)
    }
}

// Steps back one half-year, wrapping from the first half to the second half of the previous year.
internal fun previousHalfAction(
    half: Int,
    onYearChange: (Int) -> Unit,
    onHalfChange: (Int) -> Unit,
    year: Int
): () -> Unit = {
    if (half == 1) {
        // Here the year changes before the half, which is the reverse of the month actions.
        onYearChange(year - 1)
        onHalfChange(2)
    } else {
        // Any half other than 1, even an out-of-range value, steps back to 1.
        onHalfChange(1)
    }
}

// Steps forward one half-year, wrapping from the second half to the first half of the next year.
internal fun nextHalfAction(
    half: Int,
    onYearChange: (Int) -> Unit,
    onHalfChange: (Int) -> Unit,
    year: Int
): () -> Unit = {
    if (half == 2) {
        onYearChange(year + 1)
        onHalfChange(1)
    } else {
        // Any half other than 2 becomes 2.
        onHalfChange(2)
    }
}
