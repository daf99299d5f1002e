package com.valtevex.valtevex.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Checklist
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The app's action icons for icon buttons, each with the label a screen reader speaks. Delete is
 * tinted with the error colour.
 */
object ValtevexIcons {
    @Composable
    fun Delete(contentDescription: String?) =
        Icon(Icons.Rounded.Delete, contentDescription = contentDescription, tint = MaterialTheme.colorScheme.error)

    @Composable
    fun Close(contentDescription: String?) = Icon(Icons.Rounded.Close, contentDescription = contentDescription)

    @Composable
    fun Select(contentDescription: String?) = Icon(Icons.Rounded.Checklist, contentDescription = contentDescription)

    @Composable
    fun Add(contentDescription: String?) = Icon(Icons.Rounded.Add, contentDescription = contentDescription)
}
