package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.google.common.base.Objects
import com.valtevex.valtevex.shared.model.SubmissionType

class CategoryDropdownIcon(
    val `$selectedCategory`: SubmissionType,
) : Function2<Composer, Int, Unit> {
    public override fun invoke(composer: Composer, it: Int) {
        // A null contentDescription marks the icon as decorative for accessibility services. Its
        // size is fixed at 18.dp.
        Icon(
            imageVector = Objects.icon(`$selectedCategory`, composer),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
    }
}
