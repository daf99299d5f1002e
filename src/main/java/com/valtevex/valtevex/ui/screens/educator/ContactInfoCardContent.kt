package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContactPhone
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.ui.components.ValtevexTextField
import com.valtevex.valtevex.ui.components.ListItem

/**
 * Contact card. Email is always read-only. Only the phone number switches between display and an
 * edit field, based on isEditing.
 */
@Composable
internal fun ContactInfoCardContent(
    profile: EducatorProfileSimple,
    isEditing: Boolean,
    editPhoneNumber: String,
    onEditPhoneNumberChange: (String) -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        )
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Rounded.ContactPhone,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(
                    text = "Informasi Kontak",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
            }

            HorizontalDivider()

            // Copying to a local lets the isNullOrBlank check narrow the type to non-null String
            // for subtitle. A property on another class's instance cannot be smart-cast this way.
            val email = profile.email
            // A null or blank email hides both the row and its divider, so the phone entry then
            // sits directly under the header divider.
            if (!email.isNullOrBlank()) {
                ListItem(
                    title = "Email",
                    subtitle = email,
                    icon = Icons.Rounded.Email,
                    onClick = {},
                    showChevron = false
                )
                HorizontalDivider(modifier = Modifier.padding(start = 54.dp))
            }

            // In edit mode the field shows editPhoneNumber, not profile.phoneNumber. The caller
            // owns that state and must seed and save it through onEditPhoneNumberChange.
            if (isEditing) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    ValtevexTextField(
                        value = editPhoneNumber,
                        onValueChange = onEditPhoneNumberChange,
                        label = "Nomor Telepon",
                        leadingIcon = Icons.Rounded.Phone,
                        singleLine = true
                    )
                }
            } else {
                ListItem(
                    title = "Nomor Telepon",
                    subtitle = profile.phoneNumber ?: "Belum diatur",
                    icon = Icons.Rounded.Phone,
                    onClick = {},
                    showChevron = false
                )
            }
        }
    }
}
