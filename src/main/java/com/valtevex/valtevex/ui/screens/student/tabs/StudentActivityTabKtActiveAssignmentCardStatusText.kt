/*
 * Renders a status label as small, medium-weight Text with 8dp horizontal and 4dp vertical
 * padding, tinted by a color given as raw bits. It is called through the untyped two-argument
 * entry point, which hands off to the typed overload.
 */
package com.valtevex.valtevex.ui.screens.student.tabs

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class StudentActivityTabKtActiveAssignmentCardStatusText(private val statusText: String, private val statusColor: Long) : (Any?, Any?) -> Any? {

    override fun invoke(composer: Any?, flags: Any?): Any? {
        // The casts throw ClassCastException unless a Composer and a Number arrive; the converted
        // flags are passed along but the typed overload never reads them.
        invoke(composer as Composer, (flags as Number).toInt())
        return Unit
    }

    fun invoke(composer: Composer, flags: Int) {
        // Color(ULong) takes Compose's packed color representation, so statusColor must already
        // hold that form; a plain ARGB value widened to Long would be read differently.
        Text(text = statusText, modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), color = Color(statusColor.toULong()), style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Medium, `$composer` = composer, `$changed` = 1572912)
    }
}
