package com.valtevex.valtevex.ui.screens.support

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsAboutScreenKtLambda1142151230 : Function2<Composer, Int, Unit> {
  @Composable
  public override fun invoke(composer: Composer, changed: Int) {
    // Skips only when the low two bits of changed equal 2, meaning no change and no forced run;
    // skipToGroupEnd then keeps the earlier icon.
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(
            1142151230,
            changed,
            -1,
            "com.valtevex.valtevex.ui.screens.support.ComposableSingletons\$AboutScreenKt.lambda$1142151230.<anonymous> (AboutScreen.kt:2194)"
        )
      }

      // This content description is the icon's only spoken label, so keep it when the image
      // changes.
      Icon(
          Icons.Rounded.Close,
          contentDescription = "Tutup",
          tint = MaterialTheme.colorScheme.onSurfaceVariant
      )

      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
