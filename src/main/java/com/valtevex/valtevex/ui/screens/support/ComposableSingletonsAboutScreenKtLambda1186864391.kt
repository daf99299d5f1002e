package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.utils.AppInfo

internal object ComposableSingletonsAboutScreenKtLambda1186864391 : Function2<Composer, Int, Unit> {
  @Composable
  public override fun invoke(composer: Composer, changed: Int) {
    // Same skip rule: changed = 2 reuses the earlier text, while changed = 3 sets the force bit
    // and rebuilds it.
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(
            1186864391,
            changed,
            -1,
            "com.valtevex.valtevex.ui.screens.support.ComposableSingletons\$AboutScreenKt.lambda$1186864391.<anonymous> (AboutScreen.kt:170)"
        )
      }

      // AppInfo.versionName is read while composing, so the label shows whatever value it holds at
      // that moment.
      Text(
          text = "Versi ${AppInfo.versionName}",
          style = MaterialTheme.typography.labelMedium,
          fontWeight = FontWeight.Medium,
          color = MaterialTheme.colorScheme.secondary,
          modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
      )

      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
