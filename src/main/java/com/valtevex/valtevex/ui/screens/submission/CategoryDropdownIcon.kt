/*
 * Shows the selected submission category's icon at the same 18 dp size as the dropdown arrow, with
 * no tint and no content description.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.screens.assignment.icon
import com.valtevex.valtevex.shared.model.SubmissionType

class CategoryDropdownIcon(
    val `$selectedCategory`: SubmissionType,
) : @Composable () -> Unit {
    @Composable
    public override fun invoke() {
        // The vector comes from the icon() extension on SubmissionType, so each category shows
        // whatever that mapping returns.
        Icon(
            imageVector = `$selectedCategory`.icon(),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
    }
}
