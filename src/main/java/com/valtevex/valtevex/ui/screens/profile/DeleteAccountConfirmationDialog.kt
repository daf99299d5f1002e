/*
 * Shows a full-width dialog that guards permanent account deletion behind three inputs held in
 * local state: an acknowledgement checkbox, a typed confirmation word and an optional password.
 * The delete button is enabled only while the checkbox is ticked and the confirmation matches.
 * After one tap it stays disabled. The caller gets the raw typed text and password and does the
 * deletion. Cancelling or dismissing only calls onDismiss.
 */
package com.valtevex.valtevex.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexTextField

/**
 * Asks before the account is deleted for good: the user ticks that the deletion cannot be undone
 * and types HAPUS; the password is optional (accounts signed in with Google have none). onConfirm
 * gets the typed confirmation and the password, once.
 */
@Composable
fun DeleteAccountConfirmationDialog(
    onConfirm: (String, String) -> Unit,
    onDismiss: () -> Unit,
    isNightMode: Boolean,
    userName: String?
) {
    // Set on the first delete tap and never reset inside the dialog. It lives only as long as this
    // dialog stays composed; reopening starts it at false again.
    var isConfirmed by remember { mutableStateOf(false) }
    // Affects only how the password field is drawn, not what is sent.
    var isPasswordVisible by remember { mutableStateOf(false) }
    // Must be true for the delete button to enable; unticking it disables the button again.
    var isAcknowledged by remember { mutableStateOf(false) }
    // Checked after trim and case-sensitively: " HAPUS " passes, but "hapus" does not. onConfirm
    // still gets the untrimmed text.
    var confirmationText by remember { mutableStateOf("") }
    // Optional, so onConfirm can get an empty string.
    var password by remember { mutableStateOf("") }

    // When isNightMode is true, back press and tapping outside do not dismiss, and only Batal
    // closes the dialog. Without the platform default width, the Surface spans the window minus
    // 20dp on each side.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = !isNightMode,
            dismissOnClickOutside = !isNightMode,
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
            shape = MaterialTheme.shapes.large,
            color = MaterialTheme.colorScheme.surface
        ) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Hapus Akun Permanen?", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                // A null userName reads as "Anda".
                Text(
                    "Akun ${userName ?: "Anda"} dan semua datanya (profil, kelas, grup, pesan) akan dihapus permanen.",
                    style = MaterialTheme.typography.bodyMedium
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = isAcknowledged, onCheckedChange = { isAcknowledged = it })
                    Text("Saya mengerti tindakan ini tidak dapat dibatalkan", style = MaterialTheme.typography.bodySmall)
                }
                ValtevexTextField(
                    value = confirmationText,
                    onValueChange = { confirmationText = it },
                    label = "Ketik HAPUS untuk mengonfirmasi"
                )
                ValtevexTextField(
                    value = password,
                    onValueChange = { password = it },
                    label = "Kata sandi (opsional)",
                    visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(onClick = { isPasswordVisible = !isPasswordVisible }) {
                            // The icon shows the action a tap will take: hide while the password
                            // is visible, show while it is masked.
                            Icon(if (isPasswordVisible) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility, contentDescription = null)
                        }
                    }
                )
                // Both buttons take weight 1f, so they split the row equally.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Cancel calls onDismiss directly and leaves the typed values as they are.
                    ValtevexButton(text = "Batal", onClick = onDismiss, modifier = Modifier.weight(1f), style = ValtevexButtonStyle.SECONDARY)
                    // isConfirmed keeps a second tap from deleting twice.
                    ValtevexButton(
                        text = "Hapus Akun",
                        onClick = {
                            isConfirmed = true
                            onConfirm(confirmationText, password)
                        },
                        modifier = Modifier.weight(1f),
                        style = ValtevexButtonStyle.DANGER,
                        enabled = isAcknowledged && confirmationText.trim() == "HAPUS" && !isConfirmed
                    )
                }
            }
        }
    }
}
