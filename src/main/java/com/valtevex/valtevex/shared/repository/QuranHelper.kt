package com.valtevex.valtevex.shared.repository

object QuranHelper {

    /**
     * Pages per juz, index 0 for juz 1; the entries sum to 604 (21 + 28×20 + 23).
     */
    private val JUZ_PAGE_COUNTS = intArrayOf(
        21, 20, 20, 20, 20, 20, 20, 20, 20, 20,
        20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
        20, 20, 20, 20, 20, 20, 20, 20, 20, 23
    )

    /**
     * Each start is the previous start plus that juz's page count, e.g. 1 + 21 = 22.
     */
    private val JUZ_START_PAGE = arrayOf(
        1, 22, 42, 62, 82, 102, 122, 142, 162, 182,
        202, 222, 242, 262, 282, 302, 322, 342, 362, 382,
        402, 422, 442, 462, 482, 502, 522, 542, 562, 582
    )

    fun getJuzAndPageOrder(pageNumber: Int): Pair<Int, Int> {
        require(pageNumber in 1..604) { "Nomor halaman harus antara 1-604" }

        var accumulated = 0
        var juzNumber = 1

        for (i in 0..29) {
            val pages = JUZ_PAGE_COUNTS[i]
            if (accumulated + pages >= pageNumber) {
                juzNumber = i + 1
                break
            }
            accumulated += pages
        }

        // For page 22: 21 < 22, then 21 + 20 = 41 ≥ 22, so juz 2 with order 22 − 21 = 1.
        val pageOrder = pageNumber - accumulated

        return juzNumber to pageOrder
    }

    fun getPageNumber(juzNumber: Int, pageOrder: Int): Int {
        require(juzNumber in 1..30) { "Juz number must be between 1 and 30" }

        require(pageOrder >= 1) { "Page order must be at least 1" }

        return JUZ_START_PAGE[juzNumber - 1] + (pageOrder - 1)
    }

    fun getPagesForJuz(juzNumber: Int): List<Int> {
        val start = ((juzNumber - 1) * 20) + 1
        val end = if (juzNumber == 30) 604 else juzNumber * 20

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
