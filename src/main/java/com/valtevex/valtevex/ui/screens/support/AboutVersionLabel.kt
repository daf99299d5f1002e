package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.utils.AppInfo

/** The About screen's version pill text: "Versi <version>". */
@Composable
internal fun AboutVersionLabel() {
      // AppInfo.getVersionName() is read while composing, so the label shows whatever value it
      // holds at that moment.
      Text(
          text = "Versi ${AppInfo.getVersionName()}",
          style = MaterialTheme.typography.labelMedium,
          fontWeight = FontWeight.Medium,
          color = MaterialTheme.colorScheme.secondary,
          modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
      )
}
