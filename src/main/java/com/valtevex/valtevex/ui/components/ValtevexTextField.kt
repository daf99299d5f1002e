/*
 * Two wrappers around Material 3 OutlinedTextField that take plain strings and turn them into
 * composable slots. An empty label or placeholder, or a null prefix, suffix or supporting text,
 * leaves that slot null, so no space is reserved for it. Both wrappers append fillMaxWidth to the
 * caller's modifier, so the field spans its container. ValtevexTextField passes most settings
 * through and builds KeyboardOptions from the keyboard type and IME action, while
 * ValtevexMultilineTextField fixes singleLine to false and the shape to 16 dp corners. Neither
 * keeps state, so the caller holds value and must write back what onValueChange reports, or typing
 * has no visible effect.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * The app's outlined text field. An empty [label] or [placeholder] shows none; the leading icon
 * turns to the error color while [isError]; [supportingText] (e.g. the error message) shows below.
 */
@Composable
fun ValtevexTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "",
    modifier: Modifier = Modifier,
    placeholder: String = "",
    leadingIcon: ImageVector? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    prefix: String? = null,
    suffix: String? = null,
    maxLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    singleLine: Boolean = maxLines == 1,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Default,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    shape: Shape = RoundedCornerShape(16.dp),
    minLines: Int = 1,
    supportingText: String? = null
) {
    // singleLine defaults to maxLines == 1, so a call with default arguments is single-line. When
    // the field is not single-line, maxLines is raised to at least minLines because Compose
    // rejects a maxLines below minLines; for example, minLines 3 with maxLines 2 becomes 3 to 3.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        readOnly = readOnly,
        label = if (label.isNotEmpty()) ({ Text(label) }) else null,
        placeholder = if (placeholder.isNotEmpty()) ({ Text(placeholder) }) else null,
        leadingIcon = leadingIcon?.let { icon ->
            {
                // The icon has no content description, so screen readers rely on the label. Its
                // tint follows isError so that it matches the outline's error state.
                Icon(
                    icon,
                    contentDescription = null,
                    tint = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        },
        trailingIcon = trailingIcon,
        prefix = prefix?.let { { Text(it) } },
        suffix = suffix?.let { { Text(it) } },
        supportingText = supportingText?.let { { Text(it) } },
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        singleLine = singleLine,
        maxLines = if (singleLine) 1 else maxOf(minLines, maxLines),
        minLines = minLines,
        shape = shape
    )
}

/**
 * Text field for longer text: grows from [minLines] up to [maxLines] lines.
 */
@Composable
fun ValtevexMultilineTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "",
    modifier: Modifier = Modifier,
    placeholder: String = "",
    leadingIcon: ImageVector? = null,
    minLines: Int = 3,
    maxLines: Int = 6,
    enabled: Boolean = true
) {
    // maxLines is raised to minLines when it is smaller; for example, minLines 8 with the default
    // maxLines of 6 gives 8 to 8. Keyboard options and error state use OutlinedTextField's
    // defaults.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = if (label.isNotEmpty()) ({ Text(label) }) else null,
        placeholder = if (placeholder.isNotEmpty()) ({ Text(placeholder) }) else null,
        leadingIcon = leadingIcon?.let { icon ->
            { Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant) }
        },
        singleLine = false,
        minLines = minLines,
        maxLines = maxOf(minLines, maxLines),
        shape = RoundedCornerShape(16.dp)
    )
}
