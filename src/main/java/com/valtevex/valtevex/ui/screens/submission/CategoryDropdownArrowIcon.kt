/*
 * Draws the dropdown's arrow icon at 18 dp, tinted with the selected category's content colour,
 * pointing up while the shared expanded flag is true and down otherwise.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.screens.assignment.contentColor
import com.valtevex.valtevex.shared.model.SubmissionType

class CategoryDropdownArrowIcon(
    val `$selectedCategory`: SubmissionType,
    val `$isExpanded`: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    public override fun invoke() {
        // Reading `$isExpanded`.value during composition ties this icon to that state, so setting
        // the flag elsewhere redraws the arrow; the null content description marks the icon as
        // decorative.
        Icon(
            imageVector = if (`$isExpanded`.value) Icons.Default.KeyboardArrowUp else
                    Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = `$selectedCategory`.contentColor(),
        )
    }
}
