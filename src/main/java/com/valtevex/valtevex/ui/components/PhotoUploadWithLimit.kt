/*
 * Holds three photo-related pieces for submissions: a limit gate, a limit banner and a
 * capture-and-preview section. PhotoUploadWithLimit runs its check in a LaunchedEffect keyed only
 * by hasSyncedSubscription, so it runs once on entry and again only when that flag changes. Each
 * free-tier run reports the outcome through exactly one of onUploadError or onPhotoSelected. The
 * banner only reads the values it is given. PhotoDocumentationSection turns PhotoCaptureButton's
 * file into bytes and a name, and the caller keeps the resulting CapturedPhoto and passes it back
 * in.
 */
package com.valtevex.valtevex.ui.components

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.CapturedPhoto
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.util.PhotoUploadLimitHelper

/**
 * Wraps a photo section with the free tier's monthly photo limit (PhotoUploadLimitHelper).
 * A subscriber can always upload. For a free user the limit is read from [userPreferences]; once it
 * is reached [onUploadError] gets the limit message. [content] receives whether an upload is
 * allowed and the limit message (null for a subscriber). [onPhotoSelected] is called when the
 * limit check allows an upload.
 */
@Composable
fun PhotoUploadWithLimit(
    hasSyncedSubscription: Boolean,
    onPhotoSelected: () -> Unit,
    onUploadError: (String) -> Unit,
    userPreferences: UserPreferences,
    modifier: Modifier = Modifier,
    content: @Composable (canUpload: Boolean, limitMessage: String?) -> Unit
) {
    // Starts as true, so content sees uploads as allowed until the first check finishes.
    val canUpload = remember { mutableStateOf(true) }
    val limitMessage = remember { mutableStateOf<String?>(null) }

    // Keyed only by the subscription flag, so a change to userPreferences alone does not rerun the
    // check.
    LaunchedEffect(hasSyncedSubscription) {
        // A subscriber clears any earlier limit state and triggers no callback.
        if (hasSyncedSubscription) {
            canUpload.value = true
            limitMessage.value = null
        } else {
            // Computed from the preferences each time the effect runs for a free user.
            val info = PhotoUploadLimitHelper.getLimitInfo(userPreferences)
            canUpload.value = !info.hasReachedLimit
            limitMessage.value = info.limitMessage
            // Exactly one callback fires per check, so with the limit not yet reached,
            // onPhotoSelected runs as soon as this composable enters composition.
            if (info.hasReachedLimit) onUploadError(info.limitMessage) else onPhotoSelected()
        }
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Recomposes with the new values whenever the effect updates either state.
        content(canUpload.value, limitMessage.value)
    }
}

/**
 * Info banner for a free user about the photo limit. Nothing is shown for a subscriber. The
 * upgrade button appears only when [onUpgradeClick] is given.
 */
@Composable
fun PhotoLimitInfoBanner(
    hasSyncedSubscription: Boolean,
    onUpgradeClick: (() -> Unit)?,
    submissionCount: Int,
    modifier: Modifier = Modifier
) {
    // A subscriber gets no banner and takes no layout space.
    if (hasSyncedSubscription) return
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.secondaryContainer
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Icon(
                Icons.Rounded.Info,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onSecondaryContainer
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Akun gratis: upload foto dibatasi per bulan",
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSecondaryContainer
                )
                // Shows the count the caller passes in. This banner does not compare it with any
                // limit.
                Text(
                    text = "Setoran tercatat: $submissionCount",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSecondaryContainer
                )
            }
            // A null callback hides the button, and the banner then takes the full row.
            if (onUpgradeClick != null) {
                TextButton(onClick = onUpgradeClick) { Text("Upgrade") }
            }
        }
    }
}

/**
 * Photo documentation of a submission: a camera button while no photo is taken, else a preview of
 * [capturedPhoto] with a remove button. A taken photo is passed on as its bytes and file name.
 */
@Composable
fun PhotoDocumentationSection(
    capturedPhoto: CapturedPhoto?,
    onPhotoCaptured: (ByteArray, String) -> Unit,
    onRemovePhoto: () -> Unit,
    editHint: String?,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = "Dokumentasi Foto",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f)
            )
            // The capture button shows only while no photo is held, so a second photo needs
            // onRemovePhoto first.
            if (capturedPhoto == null) {
                // The whole file is read into memory on the UI thread. The name is the cache
                // file's name, in the form temp_photo_<millis>.jpg.
                PhotoCaptureButton(onPhotoTaken = { _, file -> onPhotoCaptured(file.readBytes(), file.name) })
            }
        }
        if (editHint != null) {
            Text(text = editHint, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        if (capturedPhoto != null) {
            // Decoding happens once for each capturedPhoto value, not on every recomposition.
            val bitmap = remember(capturedPhoto) {
                BitmapFactory.decodeByteArray(capturedPhoto.imageData, 0, capturedPhoto.imageData.size)?.asImageBitmap()
            }
            Box(modifier = Modifier.fillMaxWidth().height(180.dp).clip(RoundedCornerShape(16.dp))) {
                // Bytes that cannot be decoded leave an empty box, but the remove button still
                // shows so the photo can be cleared.
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap,
                        contentDescription = capturedPhoto.fileName,
                        modifier = Modifier.fillMaxWidth().height(180.dp),
                        contentScale = ContentScale.Crop
                    )
                }
                ValtevexIconButton(
                    icon = Icons.Rounded.Close,
                    onClick = onRemovePhoto,
                    modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
                    contentDescription = "Hapus foto"
                )
            }
        }
    }
}
