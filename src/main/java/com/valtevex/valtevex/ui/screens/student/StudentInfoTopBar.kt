/*
 * Draws the student info screen's top bar. It has a centred title and a back-arrow button that
 * calls onNavigateBack, and the bar is coloured like the screen background.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The opt-in is needed because CenterAlignedTopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun StudentInfoTopBar(onNavigateBack: () -> Unit) {
    // The horizontal padding insets the whole bar, including its navigation icon, from both screen
    // edges.
    CenterAlignedTopAppBar(
        title = { Text("Info Siswa") },
        modifier = Modifier.padding(horizontal = 16.dp),
        navigationIcon = {
            IconButton(onClick = onNavigateBack) {
                Icon(
                    imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                    contentDescription = null
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    )
}
