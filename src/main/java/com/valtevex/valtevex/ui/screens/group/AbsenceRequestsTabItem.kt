/*
 * Draws one row of a lazy list by index, picking the layout from classId. A value of 0 treats each
 * element as an AbsencePermissionRequest. A value of 1, 2 or anything else treats it as a Student,
 * with classroom, reading or submission selection content. Because items is List<Any>, each
 * element is cast at render time, so the caller must pass elements whose type matches classId. The
 * class fits the LazyItemScope-plus-index item content shape, and every click hands the clicked
 * element back through onReview.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.StudentSelectionContent
import com.valtevex.valtevex.ui.screens.reading.ReadingStudentSelectionContent
import com.valtevex.valtevex.ui.screens.submission.SubmissionStudentSelectionContent

class AbsenceRequestsTabItem(
    private val classId: Int,
    private val items: List<Any>,
    private val onReview: (request: Any) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        when (classId) {
            0 -> {
                // The index must lie in 0 until items.size. A non-request element here throws
                // ClassCastException when the row is composed.
                val request = items[index] as AbsencePermissionRequest

                AbsenceRequestCard(
                    request = request,
                    onReview = {
                        onReview(request)
                    }
                )
            }

            // Student branches differ only in the content class placed inside ValtevexCard.
            1 -> {
                val student = items[index] as Student

                ValtevexCard(
                    content = StudentSelectionContent(
                        student = student
                    ),
                    onClick = {
                        onReview(student)
                    }
                )
            }

            // For example, classId 2 with index 3 casts items[3] to Student and shows reading
            // selection content.
            2 -> {
                val student = items[index] as Student

                ValtevexCard(
                    content = ReadingStudentSelectionContent(
                        student = student
                    ),
                    onClick = {
                        onReview(student)
                    }
                )
            }

            else -> {
                // Any classId other than 0, 1 or 2, including negatives, falls into this branch.
                val student = items[index] as Student

                ValtevexCard(
                    content = SubmissionStudentSelectionContent(
                        student = student
                    ),
                    onClick = {
                        onReview(student)
                    }
                )
            }
        }
    }
}
