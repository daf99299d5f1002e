/*
 * Two prebuilt composable lambdas for the add-student modal: a close icon and an info block
 * explaining KSID. Each is a val on an object, so it is created once on first access and the same
 * instance is handed to callers on every recomposition.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shared composable content used by the add-student modal.
internal object ComposableSingletonsAddStudentModalKt {
  /**
   * Unlike the decorative icons elsewhere, this icon has a content description, so screen readers
   * announce the close action.
   */
  val closeIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Rounded.Close,
      contentDescription = "Tutup"
    )
  }

  /**
   * The text colours are the onPrimaryContainer pair, so the host needs a
   * primaryContainer-coloured backdrop to keep contrast.
   */
  val ksidInfo: @Composable () -> Unit = {
    Row(
      modifier = Modifier.padding(
        all = 16.dp
      ),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.Top
    ) {
      // Top alignment keeps the 24dp icon level with the title line rather than centred on both
      // texts. With 16dp padding and 12dp spacing, the text starts 52dp from the left edge.
      Icon(
        imageVector = Icons.Rounded.Info,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary,
        modifier = Modifier.size(24.dp)
      )
      Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
          text = "Apa itu KSID?",
          color = MaterialTheme.colorScheme.onPrimaryContainer,
          fontWeight = FontWeight.SemiBold,
          style = MaterialTheme.typography.titleSmall
        )
        // Alpha 0.8 dims the explanation against the full-opacity title.
        Text(
          text = "KSID (Valtevex Student ID) adalah kode unik siswa yang bisa Anda dapatkan dari guru/ustadz yang mengajar anak Anda.",
          color = MaterialTheme.colorScheme.onPrimaryContainer.copy(
            alpha = 0.8f
          ),
          style = MaterialTheme.typography.bodySmall
        )
      }
    }
  }
}
