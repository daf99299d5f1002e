/*
 * Builds the parent dashboard's top-bar actions from subscription and linked-student state.
 * Non-premium users see a circular shortcut to the subscription screen. When at least one student
 * is linked, a student switcher also appears. Selecting a student in the switcher goes straight to
 * the repository. The add and long-press actions only write into MutableState holders supplied by
 * the caller.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.model.ParentStudent
import com.valtevex.valtevex.shared.repository.ParentStudentRepository

@Composable
internal fun StudentSwitcherRowContent(
                                     subscriptionManager: SubscriptionManager,
                                     linkedStudents: State<List<ParentStudent>>,
                                     selectedStudent: State<ParentStudent?>,
                                     parentStudentRepository: ParentStudentRepository,
                                     showAddStudentModal: MutableState<Boolean>,
                                     studentToRemove: MutableState<ParentStudent?>,
                                     onNavigateToSubscription: () -> Unit
) {
                                     // collectAsState subscribes to the premium flow, so a change
                                     // in premium status recomposes this row and shows or hides
                                     // the shortcut.
                                     val isPremium = subscriptionManager.isPremiumStatus.collectAsState()
                                     // Premium users get no subscription shortcut here. The
                                     // premium flag is still passed to the switcher below.
                                     if (!isPremium.value) {
                                     // The 40dp circle gives the subscription button its size and
                                     // background. The 8dp end padding keeps it apart from the
                                     // switcher.
                                     Surface(
                                     modifier = Modifier
                                     .padding(end = 8.dp)
                                     .size(40.dp),
                                     shape = CircleShape,
                                     color = MaterialTheme.colorScheme.primaryContainer
                                     ) {
                                     // The icon's onPrimaryContainer tint is meant to contrast
                                     // with this primaryContainer circle.
                                     SubscriptionIconContent(onNavigateToSubscription)
                                     }
                                     }
                                     // With an empty student list, no switcher is drawn at all.
                                     if (linkedStudents.value.isNotEmpty()) {
                                     // Add sets showAddStudentModal to true, and a long press
                                     // stores that student in studentToRemove. Both only flag
                                     // intent for whoever reads those states.
                                     StudentSwitcherIconButton(
                                     selectedStudent = selectedStudent.value,
                                     students = linkedStudents.value,
                                     onStudentSelected = { parentStudentRepository.selectStudent(it) },
                                     onAddClick = { showAddStudentModal.value = true },
                                     onStudentLongClick = { studentToRemove.value = it },
                                     isPremium = isPremium.value,
                                     onNavigateToSubscription = onNavigateToSubscription
                                     )
                                     }
}
