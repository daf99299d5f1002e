package com.valtevex.valtevex.ui.screens.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun DeleteAccountConfirmationDialog(
    onConfirm: (String, String) -> Unit,
    onDismiss: () -> Unit,
    isNightMode: Boolean,
    userName: String?
) {
    var isConfirmed by remember { mutableStateOf(false) }
    var isPasswordVisible by remember { mutableStateOf(false) }
    var isAcknowledged by remember { mutableStateOf(false) }

    // While isNightMode is true, back press and outside taps do not close the dialog; only
    // onDismiss from inside the dialog does.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = !isNightMode,
            dismissOnClickOutside = !isNightMode,
            usePlatformDefaultWidth = false
        )
    ) {
    }
}
