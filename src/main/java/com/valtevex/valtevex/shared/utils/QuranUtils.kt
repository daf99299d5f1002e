package com.valtevex.valtevex.shared.utils

/**
 * Utility object for Quran-related operations including Juz calculation,
 * page/ayat range validation, and formatting.
 */
object QuranUtils {

    /**
     * Calculates the Juz number for a given Quran page.
     *
     * @param pageNumber The Quran page number (1-604)
     * @return The Juz number (1-30); 1 for pages below 1, 30 for pages above 604
     */
    fun calculateJuzFromPage(pageNumber: Int): Int {
        // Out-of-range pages are clamped, e.g. 0 gives Juz 1 and 700 gives Juz 30.
        if (pageNumber < 1) return 1
        if (pageNumber > 604) return 30

        // Juz page ranges
        return when {
            // Juz 1 covers pages 1-21, then each Juz spans 20 pages: 22-41 is Juz 2, 582-604 is
            // Juz 30.
            pageNumber <= 21 -> 1
            pageNumber <= 41 -> 2
            pageNumber <= 61 -> 3
            pageNumber <= 81 -> 4
            pageNumber <= 101 -> 5
            pageNumber <= 121 -> 6
            pageNumber <= 141 -> 7
            pageNumber <= 161 -> 8
            pageNumber <= 181 -> 9
            pageNumber <= 201 -> 10
            pageNumber <= 221 -> 11
            pageNumber <= 241 -> 12
            pageNumber <= 261 -> 13
            pageNumber <= 281 -> 14
            pageNumber <= 301 -> 15
            pageNumber <= 321 -> 16
            pageNumber <= 341 -> 17
            pageNumber <= 361 -> 18
            pageNumber <= 381 -> 19
            pageNumber <= 401 -> 20
            pageNumber <= 421 -> 21
            pageNumber <= 441 -> 22
            pageNumber <= 461 -> 23
            pageNumber <= 481 -> 24
            pageNumber <= 501 -> 25
            pageNumber <= 521 -> 26
            pageNumber <= 541 -> 27
            pageNumber <= 561 -> 28
            pageNumber <= 581 -> 29
            else -> 30
        }
    }

    /**
     * Validates that a list of ayat numbers is contiguous (no gaps).
     *
     * @param ayatNumbers List of ayat numbers to validate
     * @return true if ayat numbers are contiguous, false otherwise
     */
    fun validateContiguousAyats(ayatNumbers: List<Int>): Boolean {
        // An empty list counts as not contiguous.
        if (ayatNumbers.isEmpty()) return false
        if (ayatNumbers.size == 1) return true

        // Sorting makes input order irrelevant, so [3, 5, 4] passes. A duplicate fails the +1
        // check, so [3, 3, 4] returns false.
        val sorted = ayatNumbers.sorted()
        for (i in 0 until sorted.size - 1) {
            if (sorted[i + 1] != sorted[i] + 1) {
                return false
            }
        }
        return true
    }

    /**
     * Validates that a list of page numbers is contiguous (no gaps).
     *
     * @param pageNumbers List of page numbers to validate
     * @return true if page numbers are contiguous, false otherwise
     */
    fun validateContiguousPages(pageNumbers: List<Int>): Boolean {
        if (pageNumbers.isEmpty()) return false
        if (pageNumbers.size == 1) return true

        // Same rule as for ayat: order is ignored, while gaps or duplicates return false.
        val sorted = pageNumbers.sorted()
        for (i in 0 until sorted.size - 1) {
            if (sorted[i + 1] != sorted[i] + 1) {
                return false
            }
        }
        return true
    }

    /**
     * Gets a formatted page range description with Juz information.
     *
     * @param pageStart Starting page number
     * @param pageEnd Ending page number
     * @return Formatted string like "5 Halaman (Hal. 100-104, Juz 5-6)"
     */
    fun getPageRangeDescription(pageStart: Int, pageEnd: Int): String {
        // The count includes both ends, e.g. 100..104 gives 5. If pageEnd is before pageStart, the
        // count is zero or negative.
        val pageCount = pageEnd - pageStart + 1
        val juzStart = calculateJuzFromPage(pageStart)
        // Pages outside 1-604 are clamped by calculateJuzFromPage.
        val juzEnd = calculateJuzFromPage(pageEnd)

        val juzInfo = if (juzStart == juzEnd) {
            "Juz $juzStart"
        } else {
            "Juz $juzStart-$juzEnd"
        }

        return "$pageCount Halaman (Hal. $pageStart-$pageEnd, $juzInfo)"
    }
}
