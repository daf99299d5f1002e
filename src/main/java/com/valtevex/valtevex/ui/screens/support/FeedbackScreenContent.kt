/*
 * Renders the body of the feedback form as a scrollable column with a type picker, title,
 * description and optional email fields, an info card, a conditional error card and a submit
 * button. The caller owns all form state and passes it in as MutableState holders, so this
 * composable only reads them to draw and writes them from input callbacks. The caller also decides
 * validity through isValid and shows the success dialog. Pressing the button launches a coroutine
 * in the supplied scope that checks for a user id and a UserMode, then submits the trimmed fields
 * through FeedbackRepository.submitFeedback. The Result it returns is turned into either the
 * success flag or an error message.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.model.FeedbackType
import com.valtevex.valtevex.shared.repository.FeedbackRepository
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonSize
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexTextField

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * currentMode is star-projected, so its value is untyped here and has to be cast before use. The
 * button's enabled flag combines isValid with isSubmitting, which blocks a second submit while one
 * is still in flight.
 */
@Composable
internal fun FeedbackScreenContent(
    paddingValues: PaddingValues,
    modifier: Modifier,
    isValid: Boolean,
    coroutineScope: CoroutineScope,
    authManager: AuthManager,
    feedbackRepository: FeedbackRepository,
    currentMode: State<*>,
    selectedType: MutableState<FeedbackType>,
    title: MutableState<String>,
    description: MutableState<String>,
    contactEmail: MutableState<String>,
    errorMessage: MutableState<String?>,
    isSubmitting: MutableState<Boolean>,
    showSuccessDialog: MutableState<Boolean>
) {
    // padding(paddingValues) comes before verticalScroll, so the scaffold insets stay fixed while
    // the inner 20dp padding scrolls with the content. The spacedBy(20.dp) gap appears only
    // between children that are present, so the error card adds a gap only when it is shown.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(paddingValues)
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        Text(
            text = "Bantu kami meningkatkan Valtevex dengan memberikan masukan Anda",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )

        Text("Jenis Masukan", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)

        ValtevexCard {
            // The picker gets the plain value and writes back through the lambda. The change
            // recomposes this function and switches both placeholders below.
            FeedbackTypeOptions(
                selectedType = selectedType.value,
                onTypeSelected = { selectedType.value = it }
            )
        }

        Text("Judul", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)

        // The placeholder when is used as an expression with no else branch, so it must cover
        // every FeedbackType. Any new type needs a placeholder here and in the description field.
        ValtevexTextField(
            value = title.value,
            onValueChange = { title.value = it },
            label = "Judul singkat masukan Anda",
            placeholder = when (selectedType.value) {
                FeedbackType.BUG -> "Contoh: Aplikasi crash saat buka detail kelas"
                FeedbackType.FEATURE -> "Contoh: Tambah fitur export data hafalan"
                FeedbackType.IMPROVEMENT -> "Contoh: Perbaiki tampilan dashboard"
                FeedbackType.QUESTION -> "Contoh: Bagaimana cara reset password?"
                FeedbackType.OTHER -> "Judul masukan Anda"
            },
            singleLine = true
        )

        Text("Deskripsi Detail", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)

        // minLines 6 and maxLines 10 are passed to ValtevexTextField to bound the height of the
        // description field.
        ValtevexTextField(
            value = description.value,
            onValueChange = { description.value = it },
            label = "Jelaskan masukan Anda secara detail",
            placeholder = when (selectedType.value) {
                FeedbackType.BUG -> "Jelaskan langkah-langkah untuk mereproduksi bug:\n1. Buka menu...\n2. Klik tombol...\n3. Aplikasi crash"
                FeedbackType.FEATURE -> "Jelaskan fitur yang Anda inginkan dan manfaatnya"
                FeedbackType.IMPROVEMENT -> "Jelaskan apa yang perlu diperbaiki dan saran perbaikannya"
                FeedbackType.QUESTION -> "Jelaskan pertanyaan Anda secara detail"
                FeedbackType.OTHER -> "Jelaskan masukan Anda"
            },
            singleLine = false,
            minLines = 6,
            maxLines = 10
        )

        Text("Email Kontak (Opsional)", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)

        // The email is optional, so a blank field is not rejected here and reaches the repository
        // as an empty string after trim.
        ValtevexTextField(
            value = contactEmail.value,
            onValueChange = { contactEmail.value = it },
            label = "Email untuk dihubungi jika diperlukan",
            placeholder = "email@example.com",
            singleLine = true
        )

        // Info card
        ValtevexCard(
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
        ) {
            Text(
                text = "Masukan Anda akan sangat membantu kami. Setiap masukan yang diberikan akan dibaca oleh tim pengembang dan menjadi pertimbangan untuk perbaikan di masa depan.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }

        // Error message
        errorMessage.value?.let { error ->
            ValtevexCard(
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
            ) {
                // Top alignment keeps the icon level with the first line when a long error message
                // wraps.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // contentDescription is null because the icon is decorative, and the error
                    // text next to it carries the meaning.
                    Icon(
                        Icons.Rounded.Error,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error
                    )
                    Text(
                        text = error,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onErrorContainer
                    )
                }
            }
        }

        // Submit button
        ValtevexButton(
            text = if (isSubmitting.value) "Mengirim..." else "Kirim Masukan",
            onClick = {
                coroutineScope.launch {
                    // Both flags are set before any suspending call. The button then shows its
                    // sending label and disables itself, and an error left from a previous attempt
                    // disappears.
                    isSubmitting.value = true
                    errorMessage.value = null

                    // The signed-in user and the current mode identify the sender
                    val userId = authManager.getCurrentAuthUserId()
                    // The safe cast turns any value that is not a UserMode into null. That null is
                    // then treated the same as a missing login.
                    val userMode = currentMode.value as? UserMode

                    // This early return skips the fold below, so isSubmitting has to be reset here
                    // or the button would stay disabled.
                    if (userId == null || userMode == null) {
                        errorMessage.value = "Anda harus login untuk mengirim masukan"
                        isSubmitting.value = false
                        return@launch
                    }

                    // Text is trimmed before sending, so a title typed as "  Crash  " is submitted
                    // as "Crash". The trim applies only to the request, and the fields on screen
                    // keep their spaces.
                    val result = feedbackRepository.submitFeedback(
                        userId = userId,
                        userMode = userMode,
                        type = selectedType.value,
                        title = title.value.trim(),
                        description = description.value.trim(),
                        contactEmail = contactEmail.value.trim()
                    )

                    // Both branches clear isSubmitting. On failure, the throwable's message is
                    // shown, and a fixed fallback is used when that message is null.
                    result.fold(
                        onSuccess = {
                            isSubmitting.value = false
                            showSuccessDialog.value = true
                        },
                        onFailure = { error ->
                            isSubmitting.value = false
                            errorMessage.value = error.message ?: "Gagal mengirim masukan"
                        }
                    )
                }
            },
            modifier = Modifier.fillMaxWidth(),
            style = ValtevexButtonStyle.PRIMARY,
            size = ValtevexButtonSize.MEDIUM,
            enabled = isValid && !isSubmitting.value
        )
    }
}
