/*
 * Shows a square, swipeable pager of student photos and loads each page's image on its own.
 * rememberStudentPhotoBitmap resolves LocalImageManager through Koin, fetches bytes in a
 * LaunchedEffect keyed by photoId and decodes them into Compose state. A page shows a spinner
 * until that state holds a bitmap. The counter and the dots both read pagerState.currentPage, so
 * they follow the pager as it is swiped.
 */
package com.valtevex.valtevex.ui.components

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.image.LocalImageManager
import com.valtevex.valtevex.shared.model.StudentPhoto
import org.koin.compose.koinInject

/**
 * No contentDescription, so accessibility services skip it. Padding comes before size, so the 16dp
 * glyph sits inside 6dp padding, 28dp overall.
 */
internal val cameraBadgeIcon: @Composable () -> Unit = {
          Icon(
            Icons.Rounded.CameraAlt,
            null,
            modifier = Modifier
              .padding(6.dp)
              .size(16.dp),
            tint = MaterialTheme.colorScheme.primary,
          )
        }

/**
 * Loads a photo's image through [LocalImageManager], which serves the copy cached on the device
 * and downloads it only when missing. Null while loading or when the image cannot be read.
 */
@Composable
internal fun rememberStudentPhotoBitmap(photo: StudentPhoto): ImageBitmap? {
    // Resolved from the Koin container on each composition.
    val localImageManager: LocalImageManager = koinInject()
    // Keyed by photoId, so a different photo starts again from null instead of briefly showing the
    // previous bitmap.
    val bitmap = remember(photo.photoId) { mutableStateOf<ImageBitmap?>(null) }
    // Restarts when photoId changes and cancels the earlier load, so a stale result cannot
    // overwrite the new one.
    LaunchedEffect(photo.photoId) {
        // getOrNull turns a failed Result into null, so errors are only logged and never thrown.
        val bytes = localImageManager.getImageData(photo).getOrNull()
        if (bytes == null) {
            println("❌ InstagramStylePhotoDisplay: No image data for photo ${photo.photoId}")
        } else {
            // decodeByteArray returns null for bytes it cannot decode, so the value stays null and
            // the caller keeps showing its loading state.
            bitmap.value = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
        }
    }
    return bitmap.value
}

/**
 * Square, swipeable photo strip (one page per photo) with a camera badge, a "n/total" counter and
 * page dots when there is more than one photo. Tapping a photo passes it to [onPhotoClick].
 */
@Composable
fun InstagramStylePhotoDisplay(
    photos: List<StudentPhoto>,
    onPhotoClick: (StudentPhoto) -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty list draws nothing at all. The return comes before rememberPagerState, so no pager
    // state is created for it.
    if (photos.isEmpty()) return
    // The page count is read through a lambda, so a changed list size reaches the pager on
    // recomposition.
    val pagerState = rememberPagerState(pageCount = { photos.size })

    Box(modifier = modifier.fillMaxWidth().aspectRatio(1f)) {
        // Pages are composed lazily, so only the visible pages (and those next to them) start
        // loading images.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            val photo = photos[page]
            val bitmap = rememberStudentPhotoBitmap(photo)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .clickable { onPhotoClick(photo) },
                contentAlignment = Alignment.Center
            ) {
                // A null bitmap covers both a load in progress and a failed load, so a failed
                // photo keeps its spinner.
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap,
                        contentDescription = photo.caption,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                }
            }
        }

        // Camera badge, top start
        Surface(
            modifier = Modifier.align(Alignment.TopStart).padding(12.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.surface.copy(alpha = 0.9f)
        ) {
            cameraBadgeIcon()
        }

        // With a single photo the counter and dots are left out, and only the badge remains.
        if (photos.size > 1) {
            // Counter, top end
            Surface(
                modifier = Modifier.align(Alignment.TopEnd).padding(12.dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.surface.copy(alpha = 0.9f)
            ) {
                // currentPage is zero-based, so the second of five photos shows "2/5".
                Text(
                    text = "${pagerState.currentPage + 1}/${photos.size}",
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                    style = MaterialTheme.typography.labelSmall
                )
            }

            // Page dots, bottom centre
            Row(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // One dot per photo, and only the dot at currentPage gets the primary colour.
                photos.indices.forEach { index ->
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(
                                if (index == pagerState.currentPage) MaterialTheme.colorScheme.primary
                                else MaterialTheme.colorScheme.surface.copy(alpha = 0.6f)
                            )
                    )
                }
            }
        }
    }
}
