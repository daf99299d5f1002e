/*
 * Top-level composable lambdas supply the icons and dialog titles for a student list screen as
 * ready-made slot content. Each value is built once and takes no parameters, so any theme values
 * it reads come from where it is invoked.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material.icons.rounded.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The content description is read aloud by screen readers, so the icon stays usable without its
 * visual arrow.
 */
val studentListBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.ArrowBackIosNew,
        contentDescription = "Kembali"
    )
}

/**
 * The tint is read from MaterialTheme when the lambda composes, so it follows whichever color
 * scheme surrounds the call site.
 */
val studentListSortIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Sort,
        contentDescription = "Urutkan Siswa",
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

val studentListAddIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = "Tambah Siswa",
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * A null content description marks the icon as decorative, and 16.dp shrinks it below the usual
 * 24.dp icon size.
 */
val studentFilterChipIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.FilterList,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}

val studentSortChipIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Sort,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}

/**
 * The explicit bold weight takes precedence over whatever weight titleLarge defines.
 */
val studentFilterDialogTitle: @Composable () -> Unit = {
    Text(
        text = "Filter Siswa",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge
    )
}

val studentSortDialogTitle: @Composable () -> Unit = {
    Text(
        text = "Urutkan Siswa",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge
    )
}
