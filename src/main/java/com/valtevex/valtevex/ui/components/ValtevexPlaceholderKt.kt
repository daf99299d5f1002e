/*
 * Stores a composable lambda that stacks three text placeholder bars of shrinking size, separated
 * by 8 dp spacers.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The ColumnScope receiver means it can only run inside a Column; widths step 200, 150, 100 dp and
 * heights 20, 16, 14 dp.
 */
internal val textPlaceholderLines: @Composable ColumnScope.() -> Unit = {
          ValtevexTextPlaceholder(200.dp, 20.dp)
          Spacer(modifier = Modifier.height(8.dp))
          ValtevexTextPlaceholder(150.dp, 16.dp)
          Spacer(modifier = Modifier.height(8.dp))
          ValtevexTextPlaceholder(100.dp, 14.dp)
        }
