/*
 * Defines a composable lambda that emits no UI, usable as empty slot content.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.runtime.Composable

val `lambda$1313003394`: @Composable () -> Unit = {}
