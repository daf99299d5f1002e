/*
 * Fills a lazy list with the ayat selection rows: a leading item, then page rows for the previous,
 * current and next page, then status items. Each page row is added only when its page data exists
 * and the page number allows it. The current row and the unavailable item exclude each other, so
 * the list holds between two and five items. The callbacks and the shared state go to every page
 * row, so each row can report a selection or a change.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.ui.screens.transfer.`SelectDestinationStepKt$SelectDestinationStep$1$2$1$2`

/**
 * Holds every value the list builder reads, so invoking it again with the same scope rebuilds the
 * same items. The state goes to the leading item and to each page row.
 */
internal class AyatSelectionLambda4(
    private val previousPage: QuranPageModel?,
    private val pageNumber: Int,
    private val currentPage: QuranPageModel?,
    private val nextPage: QuranPageModel?,
    private val showLoading: Boolean,
    private val type: SubmissionType,
    private val state: MutableState<Int?>,
    private val list: List<Student>,
    private val onSelect: (Int) -> Unit,
    private val onChange: (Int) -> Unit
) : (LazyListScope) -> Unit {
    /**
     * The suppression covers the casts of each composableLambdaInstance result to item content.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        // This item is added unconditionally, so it leads the list even when no page data is
        // loaded. It is built from type, state and the tag 4.
        scope.item(
            content = composableLambdaInstance(
                -1400659797, true,
                `SelectDestinationStepKt$SelectDestinationStep$1$2$1$2`(type, state, 4)
            ) as @Composable LazyItemScope.() -> Unit
        )

        // For example, pageNumber 1 skips this row even when previousPage has data, because no
        // page comes before page 1.
        if (previousPage?.data != null && pageNumber > 1) {
            scope.item(
                content = composableLambdaInstance(
                    839095024, true,
                    `AyatSelectionViewKt$AyatSelectionView$8$3$1$2`(pageNumber, type, previousPage, list, onSelect, onChange, state, 0)
                ) as @Composable LazyItemScope.() -> Unit
            )
        }
        // This row passes the page's data rather than the whole model, with tag 2. The previous
        // and next rows pass their models with tags 0 and 1.
        currentPage?.let { quranPageModel ->
            quranPageModel.data?.let { data ->
                scope.item(
                    content = composableLambdaInstance(
                        -1089282101, true,
                        `AyatSelectionViewKt$AyatSelectionView$8$3$1$2`(pageNumber, type, data, list, onSelect, onChange, state, 2)
                    ) as @Composable LazyItemScope.() -> Unit
                )
            }
        }
        // 604 is the last page of the mushaf
        if (nextPage?.data != null && pageNumber < 604) {
            // For example, pageNumber 604 drops this row even when nextPage has data.
            scope.item(
                content = composableLambdaInstance(
                    -1884622183, true,
                    `AyatSelectionViewKt$AyatSelectionView$8$3$1$2`(pageNumber, type, nextPage, list, onSelect, onChange, state, 1)
                ) as @Composable LazyItemScope.() -> Unit
            )
        }
        // Both status items can appear together, with loading placed before unavailable.
        if (showLoading) {
            scope.item(content = `ComposableSingletons$AyatSelectionViewKt`.ayatNearbyPagesLoadingItem)
        }
        // True exactly when the current row above was skipped, so one of the two always appears.
        if (currentPage?.data == null) {
            scope.item(content = `ComposableSingletons$AyatSelectionViewKt`.ayatPageUnavailableItem)
        }
    }
}
