/*
 * Stores the arguments for one PageSection call. When invoked with a composer, it calls
 * PageSection with them and ignores the Int it receives. Only a single changed word is carried,
 * unlike AyatSelectionLambda5.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.quran.QuranData

/**
 * content is itself a composer lambda and is passed to PageSection unchanged.
 */
internal class AyatSelectionLambda6(
    private val pageNumber: Int,
    private val data: QuranData?,
    private val isCurrentPage: Boolean,
    private val isEnabled: Boolean,
    private val isEditable: Boolean,
    private val list: List<Student>,
    private val showHeader: Boolean,
    private val selectedIndex: Int,
    private val content: (Composer, Int) -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, unusedFlags: Int) {
        PageSection(
            pageNumber,
            data,
            isCurrentPage,
            isEnabled,
            isEditable,
            list,
            showHeader,
            selectedIndex,
            content,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}
