package com.valtevex.valtevex.ui.components

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File

/**
 * Capture photo button
 */
@Composable
fun PhotoCaptureButton(
    onPhotoTaken: (Uri, File) -> Unit,
    modifier: Modifier = Modifier,
    enableShadow: Boolean = true
) {
    val context = LocalContext.current
    // Temporary file in the cache directory that receives the captured photo. It is created only
    // on the first composition, so later compositions reuse the same file and name
    // ("temp_photo_" + current time in milliseconds + ".jpg").
    val file = remember {
        File(context.cacheDir, "temp_photo_${System.currentTimeMillis()}.jpg").apply { createNewFile() }
    }
    // The authority must match a FileProvider declared as the package name plus ".fileprovider".
    // Otherwise getUriForFile throws IllegalArgumentException.
    val uri = remember { FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file) }

    val captureLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success) onPhotoTaken(Uri.fromFile(file), file)
    }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) captureLauncher.launch(uri)
    }

    ValtevexIconButton(
        icon = Icons.Rounded.CameraAlt,
        onClick = {
            // Launches the camera at once when CAMERA is granted; otherwise asks for it first.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                captureLauncher.launch(uri)
            } else {
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
        },
        modifier = modifier,
        enableShadow = enableShadow
    )
}
