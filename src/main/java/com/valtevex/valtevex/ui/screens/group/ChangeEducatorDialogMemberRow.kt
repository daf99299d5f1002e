/*
 * Draws the contents of one member card: a radio button, a circular avatar, and the member's name
 * above a coloured role label. A tap on the row or the radio button writes this member into the
 * shared selectedMember state, which every card reads. On the next recomposition, the previously
 * chosen card therefore loses its highlight.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tracing.Trace
import com.valtevex.valtevex.shared.model.Member

@Composable
internal fun ChangeEducatorDialogMemberRow(member: Member, selectedMember: MutableState<Member?>) {
  // clickable comes before padding, so the 12 dp padded area also reacts to taps. Selection is
  // one-way: tapping the chosen row again keeps it selected.
  Row(
      modifier = Modifier
          .fillMaxWidth()
          .clickable { selectedMember.value = member }
          .padding(12.dp),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.CenterVertically,
  ) {
    RadioButton(
        selected = (selectedMember.value?.memberId == member.memberId),
        onClick = { selectedMember.value = member },
    )
    Card(
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
    ) {}
    // weight(1f) gives the text column all the width left after the radio button and the 40 dp
    // avatar.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      // Falls back to the literal "Member" when there is no educatorProfile. The role line below
      // is always shown, unlike in the current-educator card.
      Text(
          text = member.educatorProfile?.fullName ?: "Member",
          style = MaterialTheme.typography.bodyMedium,
          fontWeight = FontWeight.Medium,
      )
      val roleLabel = member.role.displayLabel()
      val roleColor = member.role.textColor()
      Text(
          text = roleLabel,
          color = roleColor,
          style = MaterialTheme.typography.labelSmall,
      )
    }
  }
}
