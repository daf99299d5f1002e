/*
 * Draws a 16 dp gender icon as a data class that can be passed wherever a composable lambda is
 * expected.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Female
import androidx.compose.material.icons.rounded.Male
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.StudentGender

private data class GenderIconContent(
    val gender: StudentGender
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = if (gender == StudentGender.MALE) Icons.Rounded.Male else Icons.Rounded.Female,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}
