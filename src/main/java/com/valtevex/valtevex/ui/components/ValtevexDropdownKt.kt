/*
 * Stores two composable lambdas that draw the same default filled check icon with no content
 * description, so screen readers skip both.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val checkIcon: @Composable () -> Unit = {
                    Icon(
                      Icons.Default.Check,
                      contentDescription = null,
                    )
                  }

/**
 * The drawing matches checkIcon, but it is a separate value, so changing one does not change the
 * other.
 */
internal val menuItemCheckIcon: @Composable () -> Unit = {
                    Icon(
                      Icons.Default.Check,
                      contentDescription = null,
                    )
                  }
