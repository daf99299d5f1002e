/*
 * Provides a loading placeholder of fixed height: a small spinner centered in a full-width column.
 * It is stored as a composable lambda value so it can be handed to a content slot as is.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.cards.warnings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val warningOverviewLoadingContent = @Composable {
            // Padding comes before height, so the 80dp height applies inside the 12dp padding. The
            // block is therefore 104dp tall and keeps a stable size while loading.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp)
                    .height(80.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // No progress value is passed, so the spinner is indeterminate. It is shrunk to
                // 24dp with a 2dp stroke.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    strokeWidth = 2.dp
                )
            }
        }
