/*
 * Builds a readable Indonesian label for an assignment's target, and checks whether the range
 * fields for its target type are filled. getDisplayTarget prefers a non-blank descriptiveTarget.
 * Otherwise it picks the most specific format that the non-null fields allow, ending at amount
 * plus unit. The private isContiguous helper serves the juz branch. hasCompleteRange is separate
 * and uses its own field checks per type.
 */
package com.valtevex.valtevex.shared.model

/**
 * Format target assignment sebagai string yang informatif
 */
fun Assignment.getDisplayTarget(): String {
    // If descriptive target exists, use it
    if (!descriptiveTarget.isNullOrBlank()) {
        // A whitespace-only value counts as blank, so it falls through to generated text.
        return descriptiveTarget
    }
    
    // Otherwise, generate from data
    return when (targetType) {
        TargetType.PAGES -> {
            // For example, amount 5, pages 10–14 and juz 1 give "5 Halaman (Hal. 10-14, Juz 1)".
            // Without juz, this becomes "5 Halaman (Hal. 10-14)".
            if (pageStart != null && pageEnd != null && juzNumber != null) {
                "$targetAmount Halaman (Hal. $pageStart-$pageEnd, Juz $juzNumber)"
            } else if (pageStart != null && pageEnd != null) {
                "$targetAmount Halaman (Hal. $pageStart-$pageEnd)"
            } else {
                "$targetAmount Halaman"
            }
        }
        TargetType.AYAT -> {
            // The equality check with a non-null surahStart implies that surahEnd is non-null too.
            // Surahs print as stored, e.g. surah 2, ayat 1–5 gives "5 Ayat (2, Ayat 1-5)".
            if (surahStart != null && surahStart == surahEnd && ayatStart != null && ayatEnd != null) {
                "$targetAmount Ayat (${surahStart}, Ayat ${ayatStart}-${ayatEnd})"
            } else if (surahStart != null && surahEnd != null && surahStart != surahEnd && ayatStart != null && ayatEnd != null) {
                "$targetAmount Ayat ($surahStart - $surahEnd, Ayat $ayatStart-$ayatEnd)"
            } else {
                "$targetAmount Ayat"
            }
        }
        TargetType.JUZ -> {
            // A non-empty juzList takes precedence over juzNumber.
            if (juzList != null && juzList.isNotEmpty()) {
                // Sorting lets isContiguous compare neighbours. [3,1,2] gives "Juz 1-3", [1,3,5]
                // gives "3 Juz (1, 3, 5)", and the duplicate list [2,2] gives "2 Juz (2, 2)".
                val sortedJuz = juzList.sorted()
                // If contiguous range, use range notation
                if (sortedJuz.size == 1) {
                    "Juz ${sortedJuz[0]}"
                } else if (isContiguous(sortedJuz)) {
                    "Juz ${sortedJuz.first()}-${sortedJuz.last()}"
                } else {
                    // Show all juz explicitly
                    "${sortedJuz.size} Juz (${sortedJuz.joinToString(", ")})"
                }
            } else if (juzNumber != null) {
                "Juz $juzNumber"
            } else {
                "$targetAmount Juz"
            }
        }
        TargetType.SURAH -> {
            // A null surahEnd is treated as a single surah.
            if (surahStart != null && (surahEnd == null || surahStart == surahEnd)) {
                "Surah $surahStart"
            } else if (surahStart != null && surahEnd != null) {
                "Surah $surahStart - $surahEnd"
            } else {
                "$targetAmount Surah"
            }
        }
    }
}

/**
 * Check if assignment has sufficient data to display
 */
fun Assignment.hasCompleteRange(): Boolean {
    return when (targetType) {
        TargetType.PAGES -> pageStart != null && pageEnd != null
        // surahEnd is not required here.
        TargetType.AYAT -> surahStart != null && (ayatStart != null && ayatEnd != null)
        // Only juzNumber is checked, so an assignment that has only a juzList returns false here,
        // although getDisplayTarget still renders it.
        TargetType.JUZ -> juzNumber != null
        TargetType.SURAH -> surahStart != null
    }
}

// Helper function to check if numbers are contiguous
private fun isContiguous(numbers: List<Int>): Boolean {
    // An empty or single-element list counts as contiguous.
    if (numbers.size <= 1) return true
    for (i in 0 until numbers.size - 1) {
        // Each neighbour must be exactly one greater, so gaps and duplicates both fail.
        if (numbers[i + 1] != numbers[i] + 1) {
            return false
        }
    }
    return true
}
