package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valtevex.valtevex.shared.model.StudentPhoto

/**
 * The colour is fixed to white, not taken from the theme, so it only stays readable over a dark
 * backdrop.
 */
val PinchToZoomHint: @Composable () -> Unit = {
    Text(
        "Pinch to zoom", 
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp), 
        color = Color.White, 
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * Unlike the hint text, this icon carries a description because it has no text label of its own.
 */
val FullScreenCloseIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.Close, contentDescription = "Close", tint = Color.White)
}

/**
 * Shows one photo over a black full-screen dialog, with pinch to zoom (1x to 5x) and pan. The
 * image comes from the device cache through [rememberStudentPhotoBitmap]. Back or the close button
 * calls [onDismiss].
 */
@Composable
fun FullScreenPhotoViewer(
    photo: StudentPhoto,
    onDismiss: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        val bitmap = rememberStudentPhotoBitmap(photo)
        val scale = remember { mutableFloatStateOf(1f) }
        val offset = remember { mutableStateOf(Offset.Zero) }

        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black),
            contentAlignment = Alignment.Center
        ) {
            if (bitmap != null) {
                Image(
                    bitmap = bitmap,
                    contentDescription = photo.caption,
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            detectTransformGestures { _, pan, zoom, _ ->
                                scale.floatValue = (scale.floatValue * zoom).coerceIn(1f, 5f)
                                // Back at 1x the photo snaps to the centre again.
                                offset.value = if (scale.floatValue == 1f) Offset.Zero else offset.value + pan
                            }
                        }
                        .graphicsLayer {
                            scaleX = scale.floatValue
                            scaleY = scale.floatValue
                            translationX = offset.value.x
                            translationY = offset.value.y
                        },
                    contentScale = ContentScale.Fit
                )
            } else {
                CircularProgressIndicator(color = Color.White)
            }

            IconButton(
                onClick = onDismiss,
                modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)
            ) {
                FullScreenCloseIcon()
            }

            Surface(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 32.dp),
                shape = RoundedCornerShape(16.dp),
                color = Color.Black.copy(alpha = 0.5f)
            ) {
                PinchToZoomHint()
            }
        }
    }
}
