/*
 * Prebuilt composable slot lambdas for the parent dashboard: button labels, header and premium
 * icons, an info card on adding a student, and the pieces of the remove-student confirmation
 * (icon, title, note). Each is an object val that is built once and reused as the same instance.
 * Passing it into a slot therefore creates no new content lambda on recomposition.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FamilyRestroom
import androidx.compose.material.icons.rounded.Diamond
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.PersonRemove
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shared composable content used by the parent dashboard screen.
internal object ComposableSingletonsParentDashboardKt {
  /**
   * The RowScope receiver matches the content slot type of Material 3 buttons, so this label can
   * be passed straight in as button content. cancelText below has the same shape.
   */
  val deleteText: @Composable RowScope.() -> Unit = {
    Text(
      text = "Hapus"
    )
  }

  /**
   * Composes a Box with no children and no size modifier, so it measures to zero size and draws
   * nothing.
   */
  val emptyTitle: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.TopStart, modifier = Modifier) {
    }
  }

  /**
   * This is the only icon in this object with a content description, so screen readers announce
   * it. Every other icon passes null and is treated as decorative.
   */
  val premiumIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Rounded.Diamond,
      contentDescription = "Upgrade to Premium",
      tint = MaterialTheme.colorScheme.primary,
      modifier = Modifier.size(22.dp)
    )
  }

  /**
   * The error tint and 32dp size set this icon apart from the 20–24dp primary-tinted info icons.
   */
  val removeStudentIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Rounded.PersonRemove,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.error,
      modifier = Modifier.size(32.dp)
    )
  }

  val removeStudentTitle: @Composable () -> Unit = {
    Text(
      text = "Hapus Siswa?",
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.headlineSmall
    )
  }

  val cancelText: @Composable RowScope.() -> Unit = {
    Text(
      text = "Batal"
    )
  }

  /**
   * The Box centres the 64dp icon within whatever width the caller gives it.
   */
  val familyIcon: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center, modifier = Modifier) {
      Icon(
        imageVector = Icons.Filled.FamilyRestroom,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary,
        modifier = Modifier.size(64.dp)
      )
    }
  }

  /**
   * Same layout as the KSID block in the add-student modal, but coloured with onSurface and
   * onSurfaceVariant. It therefore reads on a plain surface rather than a primaryContainer one.
   */
  val howToAddStudentInfo: @Composable () -> Unit = {
    Row(
      modifier = Modifier.padding(
        all = 16.dp
      ),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.Top
    ) {
      Icon(
        imageVector = Icons.Rounded.Info,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary,
        modifier = Modifier.size(24.dp)
      )
      Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
          text = "Cara Menambahkan Siswa",
          color = MaterialTheme.colorScheme.onSurface,
          fontWeight = FontWeight.SemiBold,
          style = MaterialTheme.typography.titleSmall
        )
        Text(
          text = "Minta KSID (Valtevex Student ID) dari guru/ustadz yang mengajar anak Anda. KSID adalah kode unik yang menghubungkan akun Anda dengan data anak.",
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          style = MaterialTheme.typography.bodySmall
        )
      }
    }
  }

  /**
   * This row is more compact than the other info rows, with 12dp padding, an 8dp gap and a 20dp
   * icon. The icon is centred vertically against the single Text instead of being top-aligned.
   */
  val removeStudentNote: @Composable () -> Unit = {
    Row(
      modifier = Modifier.padding(
        all = 12.dp
      ),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Icon(
        imageVector = Icons.Rounded.Info,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary,
        modifier = Modifier.size(20.dp)
      )
      Text(
        text = "Data siswa tidak akan terhapus, hanya koneksi dengan akun Anda.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
      )
    }
  }
}
