/*
 * Forwards typed text to the view model. Code 0 updates the warning search query, and any other
 * code, negatives included, updates the delete confirmation text.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections

import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

internal class ClassroomWarningsSectionTextCallback(
    private val model: ClassroomDetailViewModel,
    private val classId: Int,
) : (String) -> Unit {
    override fun invoke(value: String) {
        when (classId) {
            0 -> model.updateWarningSearchQuery(value)
            else -> model.updateDeleteConfirmText(value)
        }
    }

}
