/*
 * Maps an index to an error count. Class IDs 0 and 1 ask the view model for that page's count. Any
 * other ID adds up the non-bookmark annotations over a block of pages in the current UI state.
 */
package com.valtevex.valtevex.ui.screens.submission

import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

class SubmissionErrorCountFunction(
    private val receiver: SubmissionFormViewModel,
    private val classId: Int
) : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        val page = p1
        return when (classId) {
            0, 1 -> receiver.getErrorCountForPage(page)
            else -> {
                // Page range covered by the given juz
                val startPage = if (page == 1) 1 else (page - 1) * 20 + 2
                // For p1 = 2 the loop covers pages 22 to 41, and p1 = 30 ends at 604; a page with
                // no annotation list adds zero.
                val endPage = if (page == 30) 604 else page * 20 + 1
                var count = 0
                for (p in startPage..endPage) {
                    count += receiver.uiState.value.annotations[p]?.count { !it.isBookmark } ?: 0
                }
                count
            }
        }
    }
}
