/*
 * Converts mushaf page numbers 1..604 to a juz and position within it, and back, using two fixed
 * 30-entry tables: page counts per juz and start page per juz. SURAH_START_PAGES maps surah
 * numbers 1..114 to first pages. getJuzAndPageOrder walks the counts, while getPageNumber and
 * getPagesForJuz index the start table, so the two tables must stay in step.
 */
package com.valtevex.valtevex.shared.repository

object QuranHelper {

    /**
     * Pages per juz, index 0 for juz 1; 21, then 28 entries of 20, then 23 add up to 604, so the
     * loop below always finds a juz.
     */
    private val JUZ_PAGE_COUNTS = intArrayOf(
        21, 20, 20, 20, 20, 20, 20, 20, 20, 20,
        20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
        20, 20, 20, 20, 20, 20, 20, 20, 20, 23
    )

    /**
     * Each entry is the previous start plus the previous juz's count, e.g. 1 + 21 = 22; changing
     * one table alone breaks the page and juz round trip.
     */
    private val JUZ_START_PAGE = arrayOf(
        1, 22, 42, 62, 82, 102, 122, 142, 162, 182,
        202, 222, 242, 262, 282, 302, 322, 342, 362, 382,
        402, 422, 442, 462, 482, 502, 522, 542, 562, 582
    )

    /**
     * First page of each surah (surah number to page), as the page files place their first ayahs.
     */
    val SURAH_START_PAGES = mapOf(
        1 to 1, 2 to 2, 3 to 50, 4 to 77, 5 to 106, 6 to 128, 7 to 151, 8 to 177, 9 to 187, 10 to 208,
        11 to 221, 12 to 235, 13 to 249, 14 to 255, 15 to 262, 16 to 267, 17 to 282, 18 to 293, 19 to 305, 20 to 312,
        21 to 322, 22 to 332, 23 to 342, 24 to 350, 25 to 359, 26 to 367, 27 to 377, 28 to 385, 29 to 396, 30 to 404,
        31 to 411, 32 to 415, 33 to 418, 34 to 428, 35 to 434, 36 to 440, 37 to 446, 38 to 453, 39 to 458, 40 to 467,
        41 to 477, 42 to 483, 43 to 489, 44 to 496, 45 to 499, 46 to 502, 47 to 507, 48 to 511, 49 to 515, 50 to 518,
        51 to 520, 52 to 523, 53 to 526, 54 to 528, 55 to 531, 56 to 534, 57 to 537, 58 to 542, 59 to 545, 60 to 549,
        61 to 551, 62 to 553, 63 to 554, 64 to 556, 65 to 558, 66 to 560, 67 to 562, 68 to 564, 69 to 566, 70 to 568,
        71 to 570, 72 to 572, 73 to 574, 74 to 575, 75 to 577, 76 to 578, 77 to 580, 78 to 582, 79 to 583, 80 to 585,
        81 to 586, 82 to 587, 83 to 587, 84 to 589, 85 to 590, 86 to 591, 87 to 591, 88 to 592, 89 to 593, 90 to 594,
        91 to 595, 92 to 595, 93 to 596, 94 to 596, 95 to 597, 96 to 597, 97 to 598, 98 to 598, 99 to 599, 100 to 599,
        101 to 600, 102 to 600, 103 to 601, 104 to 601, 105 to 601, 106 to 602, 107 to 602, 108 to 602,
        109 to 603, 110 to 603, 111 to 603, 112 to 604, 113 to 604, 114 to 604
    )

    fun getJuzAndPageOrder(pageNumber: Int): Pair<Int, Int> {
        require(pageNumber in 1..604) { "Nomor halaman harus antara 1-604" }

        var accumulated = 0
        var juzNumber = 1

        for (i in 0..29) {
            val pages = JUZ_PAGE_COUNTS[i]
            // Stops at the first juz whose running total reaches the page: page 22 fails 0 + 21 >=
            // 22, then 21 + 20 >= 22 holds, giving juz 2 and order 22 - 21 = 1.
            if (accumulated + pages >= pageNumber) {
                juzNumber = i + 1
                break
            }
            accumulated += pages
        }

        val pageOrder = pageNumber - accumulated

        return juzNumber to pageOrder
    }

    fun getPageNumber(juzNumber: Int, pageOrder: Int): Int {
        require(juzNumber in 1..30) { "Juz number must be between 1 and 30" }

        require(pageOrder >= 1) { "Page order must be at least 1" }

        // For example, juz 3 with order 5 gives 42 + 4 = 46.
        return JUZ_START_PAGE[juzNumber - 1] + (pageOrder - 1)
    }

    fun getPagesForJuz(juzNumber: Int): List<Int> {
        val start = JUZ_START_PAGE[juzNumber - 1]
        // The end is inclusive, so juz 30 gives 582..604, which is 23 pages; juzNumber indexes the
        // arrays directly, so values outside 1..30 throw ArrayIndexOutOfBoundsException.
        val end = start + JUZ_PAGE_COUNTS[juzNumber - 1] - 1

        return (start..end).toList()
    }

    fun isValidJuzNumber(juzNumber: Int): Boolean {
        return juzNumber in 1..30
    }

    fun isValidSurahNumber(surahNumber: Int): Boolean {
        return surahNumber in 1..114
    }

    fun isValidPageNumber(pageNumber: Int): Boolean {
        return pageNumber in 1..604
    }
}
