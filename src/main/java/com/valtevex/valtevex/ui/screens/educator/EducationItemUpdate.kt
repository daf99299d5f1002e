/*
 * Turns one text edit into an updated EducationItem: the field index chooses which property the
 * string replaces, and the copy goes to onChange.
 */
package com.valtevex.valtevex.ui.screens.educator

import com.valtevex.valtevex.shared.model.EducationItem

class EducationItemUpdate(
    val onChange: (EducationItem) -> Unit,
    val item: EducationItem,
    val field: Int
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        // Each call copies from the same captured item, so successive calls never accumulate
        // earlier edits.
        val updated = when (field) {
            0 -> item.copy(institution = p1)
            1 -> item.copy(endYear = p1.toIntOrNull())
            2 -> item.copy(degree = if (p1.isNotBlank()) p1 else null)
            3 -> item.copy(fieldOfStudy = if (p1.isNotBlank()) p1 else null)
            else -> item.copy(startYear = p1.toIntOrNull())
        }
        onChange(updated)
    }
}
