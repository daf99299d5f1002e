package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexMultilineTextField
import com.valtevex.valtevex.ui.components.ValtevexTextField

/**
 * Profile-creation dialog. onCreate receives (fullName, about, phoneNumber) in that order,
 * untrimmed. Empty optional fields are passed as empty strings, not null.
 */
@Composable
internal fun CreateProfileSimpleDialog(
    show: Boolean,
    isLoading: Boolean,
    onDismiss: () -> Unit,
    onCreate: (String, String, String) -> Unit
) {
    if (show) {
        // This state is remembered inside `if (show)`, so it is discarded when show turns false.
        // Reopening the dialog starts with empty fields.
        var fullName by remember { mutableStateOf("") }
        var about by remember { mutableStateOf("") }
        var phoneNumber by remember { mutableStateOf("") }

        // The empty onDismissRequest means back press and outside taps do not close it; only
        // "Lewati" calls onDismiss. "Buat Profile" stays disabled until fullName has a non-blank
        // character.
        AlertDialog(
            onDismissRequest = {},
            title = {
                Text("Lengkapi Profile Anda")
            },
            text = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    ValtevexTextField(
                        value = fullName,
                        onValueChange = { fullName = it },
                        label = "Nama Lengkap *",
                        leadingIcon = Icons.Rounded.Person,
                        singleLine = true
                    )

                    ValtevexMultilineTextField(
                        value = about,
                        onValueChange = { about = it },
                        label = "Tentang Anda (opsional)",
                        minLines = 3,
                        maxLines = 5
                    )

                    // The phone number is passed on as typed, with no format check.
                    ValtevexTextField(
                        value = phoneNumber,
                        onValueChange = { phoneNumber = it },
                        label = "Nomor Telepon (opsional)",
                        leadingIcon = Icons.Rounded.Phone,
                        singleLine = true
                    )
                }
            },
            confirmButton = {
                ValtevexButton(
                    text = "Buat Profile",
                    onClick = {
                        onCreate(fullName, about, phoneNumber)
                    },
                    isLoading = isLoading,
                    enabled = fullName.isNotBlank()
                )
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text("Lewati")
                }
            }
        )
    }
}
