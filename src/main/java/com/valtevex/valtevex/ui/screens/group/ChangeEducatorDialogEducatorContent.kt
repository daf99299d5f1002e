/*
 * Renders one educator as a circular avatar beside the name, adding a role line when the educator
 * can be matched to an eligible member.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tracing.Trace
import com.valtevex.valtevex.shared.model.EducatorProfile
import com.valtevex.valtevex.shared.model.Member

@Composable
internal fun ChangeEducatorDialogEducatorContent(educator: EducatorProfile, eligibleMembers: List<Member>) {
  // Matches educatorProfile?.id against educator.id and takes the first hit, so duplicates resolve
  // to the earliest member in the list. Members without a profile never match. The search reruns
  // on every recomposition.
  val matchingMember = eligibleMembers.firstOrNull { (it.educatorProfile?.id == educator.id) }
  Row(
      modifier = Modifier.fillMaxWidth().padding(12.dp),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.CenterVertically,
  ) {
    // An empty 40 dp circle filled with primaryContainer, the same avatar size and colour used in
    // the member rows.
    Card(
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
    ) {}
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      Text(
          text = educator.fullName,
          style = MaterialTheme.typography.bodyMedium,
          fontWeight = FontWeight.Medium,
      )
      // Without a matching member there is no Member.role to read, so only the name is shown.
      if (matchingMember != null) {
        val roleLabel = matchingMember.role.displayLabel()
        val roleColor = matchingMember.role.textColor()
        Text(
            text = roleLabel,
            color = roleColor,
            style = MaterialTheme.typography.labelSmall,
        )
      }
    }
  }
}
