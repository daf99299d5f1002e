/*
 * Builds the content lambda of a memorization history card. An outer full-width column stacks the
 * photo strip above a padded inner column, which holds the row for the memorization's category.
 * Every input is captured when the lambda is built, so new photos or a new deleting state need a
 * new lambda.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.StudentPhoto
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.ui.components.InstagramStylePhotoDisplay

/** Body of a memorization history card: the photos, if any, then the row for the submission's category. */
fun memorizationHistoryCardContent(
    photos: List<StudentPhoto>,
    onPhotoClick: (StudentPhoto) -> Unit,
    memorization: Memorization,
    isDeleting: Boolean,
    onDelete: () -> Unit,
    errorCount: Int?,
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With no photos the strip is left out, so the inner column's 20 dp top padding starts
        // right at the card top.
        if (photos.isNotEmpty()) {
            InstagramStylePhotoDisplay(photos = photos, onPhotoClick = onPhotoClick)
        }
        // The three chained paddings add up to 20 dp on the left, right and top and 8 dp at the
        // bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)
                .padding(bottom = 8.dp)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Any category other than ZIYADAH or MUROJAAH draws nothing, which leaves the inner
            // column empty apart from its padding.
            when (memorization.category) {
                SubmissionType.ZIYADAH -> {
                    ZiyadahRow(memorization, photos, isDeleting, onDelete, onPhotoClick, errorCount)
                }
                SubmissionType.MUROJAAH -> {
                    MurojaahRow(memorization, photos, isDeleting, onDelete, onPhotoClick, errorCount)
                }
                else -> {}
            }
        }
    }
}
