/*
 * The pieces of the student switcher's add and remove controls. addStudentItem lays out a row
 * holding a rounded 32dp badge Surface and a label. The badge's content is the addStudentBadgeIcon
 * lambda, so editing that lambda changes the badge. Every member is an object val, built once and
 * reused across recompositions.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shared composable content used by the student switcher.
internal object ComposableSingletonsStudentSwitcherKt {
  /**
   * addStudentBadgeIcon is declared below, which works because the reference is read only when
   * this lambda composes, after the object has finished initialising.
   */
  val addStudentItem: @Composable () -> Unit = {
    Row(
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.CenterVertically,
      modifier = Modifier
    ) {
      // The round badge shows the add-person icon from addStudentBadgeIcon.
      Surface(
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.primaryContainer,
        modifier = Modifier.size(32.dp),
        content = addStudentBadgeIcon
      )
      // The label uses the primary colour while the badge fill uses primaryContainer, the usual
      // Material pairing of accent and container.
      Text(
        text = "Tambah Siswa",
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.bodyMedium
      )
    }
  }

  /**
   * The Box centres the 18dp icon in the 32dp badge, leaving (32 − 18) / 2 = 7dp on each side. The
   * 16dp corner radius on a 32dp square makes the badge a circle.
   */
  val addStudentBadgeIcon: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center, modifier = Modifier) {
      Icon(
        imageVector = Icons.Rounded.PersonAdd,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onPrimaryContainer,
        modifier = Modifier.size(18.dp)
      )
    }
  }

  /**
   * The error tint at alpha 0.7 softens the red of the close icon. Its content description lets
   * screen readers name the remove action.
   */
  val removeStudentIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Rounded.Close,
      contentDescription = "Hapus siswa",
      tint = MaterialTheme.colorScheme.error.copy(
        alpha = 0.7f
      ),
      modifier = Modifier.size(18.dp)
    )
  }
}
