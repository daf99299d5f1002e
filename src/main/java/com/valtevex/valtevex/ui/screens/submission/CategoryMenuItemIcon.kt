/*
 * Draws the icon for one submission category inside a menu item, at a fixed 16dp size.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.screens.assignment.icon
import com.valtevex.valtevex.shared.model.SubmissionType

class CategoryMenuItemIcon(
    private val category: SubmissionType
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The image comes from the category's icon() extension. A null contentDescription leaves
        // the icon unlabelled for accessibility.
        Icon(
            imageVector = category.icon(),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}
