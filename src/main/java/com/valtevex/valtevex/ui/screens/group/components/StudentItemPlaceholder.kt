package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

/**
 * Loading placeholder for one student row: a card holding the avatar, name, class and badge bars.
 */
@Composable
fun StudentItemPlaceholder() {
    ValtevexCard {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ValtevexTextPlaceholder(modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                ValtevexTextPlaceholder(modifier = Modifier.fillMaxWidth(0.6f).height(20.dp))
                Spacer(Modifier.height(4.dp))
                ValtevexTextPlaceholder(modifier = Modifier.fillMaxWidth(0.4f).height(16.dp))
            }
            ValtevexTextPlaceholder(modifier = Modifier.width(60.dp).height(24.dp))
        }
    }
}
