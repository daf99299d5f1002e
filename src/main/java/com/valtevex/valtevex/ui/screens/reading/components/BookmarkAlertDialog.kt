/*
 * Shows a Material 3 dialog that asks how a reading bookmark should be made, with an automatic
 * choice, a manual choice and, when the caller supplies it, a save without any bookmark. It keeps
 * no state: each button only calls its own callback, so the dialog stays on screen until the
 * caller stops composing it.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material.icons.rounded.TouchApp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle

/**
 * The modifier parameter is accepted but never applied to the AlertDialog.
 */
@Composable
fun BookmarkAlertDialog(
    onDismiss: () -> Unit,
    onManualMode: () -> Unit,
    onAutoCreate: () -> Unit,
    modifier: Modifier = Modifier,
    onSaveWithoutBookmark: (() -> Unit)? = null
) {
    // All choices share the confirmButton slot as one full-width column, so they stack vertically;
    // onDismiss fires only on back press or an outside tap, never on a button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // No style is passed, so this choice uses the button's default style and stands
                // out from the two tertiary ones.
                ValtevexButton(
                    text = "Tandai Otomatis",
                    onClick = onAutoCreate,
                    modifier = Modifier.fillMaxWidth(),
                    icon = Icons.Rounded.Bookmark
                )
                ValtevexButton(
                    text = "Atur Manual",
                    onClick = onManualMode,
                    modifier = Modifier.fillMaxWidth(),
                    style = ValtevexButtonStyle.TERTIARY,
                    trailingIcon = Icons.Rounded.TouchApp
                )
                // Offered only when the caller can save the session with no bookmark.
                if (onSaveWithoutBookmark != null) {
                    // The null check above lets the nullable parameter be passed straight to
                    // onClick here.
                    ValtevexButton(
                        text = "Simpan Tanpa Penanda",
                        onClick = onSaveWithoutBookmark,
                        modifier = Modifier.fillMaxWidth(),
                        style = ValtevexButtonStyle.TERTIARY
                    )
                }
            }
        },
        icon = {
            Icon(imageVector = Icons.Rounded.Bookmark, contentDescription = null)
        },
        title = {
            Text(text = "Buat Penanda")
        },
        text = {
            Text(text = "Pilih cara membuat penanda bacaan.")
        }
    )
}
