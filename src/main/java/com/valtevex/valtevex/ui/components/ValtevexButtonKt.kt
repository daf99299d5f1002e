/*
 * Stores a composable lambda that draws a rounded back-arrow icon labelled Back for screen
 * readers.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Size fixes the box at 24 dp first, and the end padding then takes 4 dp from inside it, leaving
 * the glyph 20 dp wide at the left.
 */
internal val backArrowIcon: @Composable () -> Unit = {
            Icon(
              Icons.Rounded.ArrowBackIosNew,
              "Back",
              modifier = Modifier
                .size(24.dp)
                .padding(end = 4.dp),
            )
          }
