package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContactSupport
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Top bar title of the FAQ screen.
internal val faqTitle: @Composable () -> Unit = {
    Text("FAQ", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
}

// Hint shown below the FAQ list pointing to the feedback feature.
internal val faqContactHint: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription keeps this decorative icon out of accessibility announcements.
        Icon(
            Icons.Rounded.ContactSupport,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Text("Tidak menemukan jawaban?", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        // Dimmed with onSurfaceVariant, this line points the reader to the feature labelled 'Kirim
        // Masukan'.
        Text(
            "Hubungi kami melalui fitur 'Kirim Masukan' untuk bantuan lebih lanjut",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Same scheme as the about screen: one shared, untracked ComposableLambda per fixed piece of FAQ
 * UI.
 */
object ComposableSingletonsFAQScreen {
    /**
     * Both wrappers are created once, on first access, and reused on every later read.
     */
    @JvmField
    val title: ComposableLambda = composableLambdaInstance(-565327065, false, faqTitle)
    /**
     * faqContactHint takes a ColumnScope receiver, so this wrapper must be invoked with one. The
     * ComposableLambda type alone does not show that signature.
     */
    @JvmField
    val contactHint: ComposableLambda = composableLambdaInstance(1012146326, false, faqContactHint)
}
