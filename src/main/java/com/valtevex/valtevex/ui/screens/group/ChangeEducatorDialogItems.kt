/*
 * Styles each eligible member as a full-width card whose colour and border follow the shared
 * selectedMember state. The row inside handles the click.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.ui.components.ValtevexCard

// One selectable card per eligible member; the selected one is highlighted with a thicker primary border.
@Composable
internal fun ChangeEducatorDialogItems(member: Member, selectedMember: MutableState<Member?>) {
  // Selection is tested by memberId rather than object identity, so a Member copy with the same id
  // still highlights. The same test drives both the container colour and the 2 dp primary border.
  // With nothing selected, every card uses surfaceVariant and the default outline.
  ValtevexCard(
      modifier = Modifier.fillMaxWidth(),
      colors = CardDefaults.cardColors(
          containerColor =
              if (selectedMember.value?.memberId == member.memberId)
                  MaterialTheme.colorScheme.primaryContainer
              else MaterialTheme.colorScheme.surfaceVariant
      ),
      border =
          if (selectedMember.value?.memberId == member.memberId)
              CardDefaults.outlinedCardBorder().copy(2.dp, SolidColor(MaterialTheme.colorScheme.primary))
          else CardDefaults.outlinedCardBorder(),
  ) {
    ChangeEducatorDialogMemberRow(member, selectedMember)
  }
}
