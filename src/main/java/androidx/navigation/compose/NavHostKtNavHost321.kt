/*
 * Holds one integer tag and two untyped values, and renders one of fourteen composable bodies
 * chosen by the tag (cases 0 to 12 plus a fallback). Each body casts the two stored values to the
 * types it needs. It then shows a navigation destination, a state provider, a button, a top app
 * bar, a card or a text from them. Nothing is changed after construction, so the caller must pick
 * the tag and the matching pair of values together. A mismatched pair is only detected at the
 * first cast inside invoke, where it throws ClassCastException.
 */
package androidx.navigation.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.os.SaveableStateProvider
import androidx.navigation.NavBackStackEntry

import coil3.ComponentRegistryBuilderExternalSyntheticLambda2

import com.valtevex.valtevex.shared.model.AttendanceYear
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.ui.components.DashboardSearchBarKtDashboardSearchBar113ExternalSyntheticLambda0
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar
import com.valtevex.valtevex.ui.components.schedule.ComposableSingletonsSmartTimeInputKt
import com.valtevex.valtevex.ui.screens.chat.ChatListScreenKtChatListScreen4
import com.valtevex.valtevex.ui.screens.classroom.screens.info.ClassroomInfoScreenKtClassroomInfoScreen111
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import com.valtevex.valtevex.ui.screens.group.ComposableSingletonsGroupInfoScreenKt
import com.valtevex.valtevex.ui.screens.group.GroupChatScreenKtGroupChatScreen31
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.group.GroupInfoScreenKtExternalSyntheticLambda4
import com.valtevex.valtevex.ui.screens.reading.components.HelpMenuDialogKtHelpMenuDialog11
import com.valtevex.valtevex.ui.screens.student.StudentAttendanceTrendBottomSheetKtAttendanceYearlyView241
import com.valtevex.valtevex.ui.screens.student.components.JuzItem
import com.valtevex.valtevex.ui.screens.submission.components.ComposableSingletonsSubmissionHistoryViewKt
import io.ktor.http.UrlExternalSyntheticLambda1

/**
 * Both values are typed Any?, so any pairing compiles. Only the tag decides how they are read, and
 * the roles of currentEntry and thisAnimatedContent differ from case to case.
 */
class NavHostKtNavHost321(
    val classId: Int,
    val currentEntry: Any?,
    val thisAnimatedContent: Any?
) {
    /**
     * Fixes the tag at 1 and swaps the argument order relative to the primary constructor. The
     * entry becomes currentEntry and the dialog destination becomes thisAnimatedContent, which is
     * exactly what case 1 casts them to.
     */
    constructor(destination: DialogNavigator.Destination, entry: NavBackStackEntry) :
        this(1, entry, destination)

    // classId selects which composable body runs; the meaning of the two captured values depends on it.
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Any tag outside 0..12 reaches the else branch, so for example classId 13 or -1 renders
        // the memorization delete button rather than failing.
        when (this.classId) {
            0 -> {
                val backStackEntry = this.currentEntry as NavBackStackEntry
                // The entry's destination must belong to ComposeNavigator; a destination of any
                // other navigator type makes this cast throw.
                val destination = backStackEntry.destination as ComposeNavigator.Destination
                // The stored animation scope and the entry are handed unchanged to the
                // destination's own content lambda.
                destination.content(this.thisAnimatedContent as AnimatedContentScope, backStackEntry)
            }
            1 -> {
                (this.thisAnimatedContent as DialogNavigator.Destination).content(this.currentEntry as NavBackStackEntry)
            }
            2 -> {
                // Here currentEntry carries the state holder and thisAnimatedContent carries the
                // content to wrap, the reverse of the types those names suggest.
                val saveableStateHolder = this.currentEntry as SaveableStateHolder
                val composable = this.thisAnimatedContent as @Composable () -> Unit
                SaveableStateProvider(saveableStateHolder, composable)
            }
            3 -> {
                val state = this.thisAnimatedContent as MutableState<Set<*>>
                val onSave = this.currentEntry as Function1<*, *>
                // The handler is remembered with onSave as its only key. If a different state
                // object later arrives with the same onSave, the handler built for the earlier
                // state is kept.
                val onClick = remember(onSave) {
                    DashboardSearchBarKtDashboardSearchBar113ExternalSyntheticLambda0(onSave, state, 1)
                }
                // The button is enabled only when the set holds at least one element. Reading
                // state.value here makes the button recompose whenever the set changes.
                val enabled = !state.value.isEmpty()
                ValtevexButton(text = "Simpan", onClick = onClick, enabled = enabled)
            }
            4 -> {
                val state = this.thisAnimatedContent as TimePickerState
                val onConfirm = this.currentEntry as Function1<*, *>
                // Both the callback and the picker state are keys, so replacing either one builds
                // a new click handler.
                val onClick = remember(onConfirm, state) {
                    ComponentRegistryBuilderExternalSyntheticLambda2(22, onConfirm, state)
                }
                Button(onClick = onClick, content = ComposableSingletonsSmartTimeInputKt.lambda1316343282)
            }
            5 -> {
                val viewModel = this.thisAnimatedContent as ClassroomDetailViewModel
                val onEditClick = this.currentEntry as () -> Unit
                // The actions slot is built from the view model, while the edit callback goes to
                // onActionClick; the bar background follows the theme background.
                val actions = ClassroomInfoScreenKtClassroomInfoScreen111(viewModel)
                ValtevexTopAppBar(onActionClick = onEditClick, actions = actions, backgroundColor = MaterialTheme.colorScheme.background)
            }
            6 -> {
                val groupName = this.currentEntry as String
                val onBackClick = this.thisAnimatedContent as () -> Unit
                // The title is produced from the group name, and the back callback feeds the
                // navigation icon.
                val title = GroupChatScreenKtGroupChatScreen31(groupName)
                val navigationIcon = ChatListScreenKtChatListScreen4(13, onBackClick)
                TopAppBar(title = title, navigationIcon = navigationIcon, colors = TopAppBarDefaults.topAppBarColors(MaterialTheme.colorScheme.background))
            }
            7 -> {
                val onConfirm = this.thisAnimatedContent as () -> Unit
                val viewModel = this.currentEntry as GroupDetailViewModel
                // The handler is rebuilt whenever the view model instance or the confirm callback
                // changes.
                val onClick = remember(viewModel, onConfirm) {
                    UrlExternalSyntheticLambda1(7, viewModel, onConfirm)
                }
                TextButton(onClick = onClick, content = ComposableSingletonsGroupInfoScreenKt.lambda189824354)
            }
            8 -> {
                val member = this.thisAnimatedContent as Member
                val groupDetailViewModel = this.currentEntry as GroupDetailViewModel
                val colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.error)
                // The button stays disabled while the view model reports that member classrooms
                // are loading. The flag is read on each recomposition, so it re-enables once
                // loading ends.
                val enabled = !groupDetailViewModel.infoUiState.isLoadingMemberClassrooms
                // Keying on the member ensures each member's button acts on that member, not on
                // one captured earlier.
                val onClick = remember(groupDetailViewModel, member) {
                    GroupInfoScreenKtExternalSyntheticLambda4(groupDetailViewModel, member, 2)
                }
                Button(onClick = onClick, enabled = enabled, colors = colors, content = ComposableSingletonsGroupInfoScreenKt.lambda367796915)
            }
            9 -> {
                val groupName = this.thisAnimatedContent as String
                val classroom = this.currentEntry as Classroom
                // The message is built by plain concatenation. A classroom named "A" in group "B"
                // yields "Kelas A akan dihapus dari grup B. Kelas masih bisa ditambahkan kembali
                // nanti."
                Text(text = "Kelas " + classroom.name + " akan dihapus dari grup " + groupName + ". Kelas masih bisa ditambahkan kembali nanti.")
            }
            10 -> {
                val onLogoutClick = this.thisAnimatedContent as () -> Unit
                val modifier = this.currentEntry as Modifier
                // The caller's modifier comes first, then full width, then 16dp padding on every
                // side. The padding therefore sits inside the full-width area.
                val modifier2 = modifier.fillMaxWidth().padding(16.dp)
                val shape = RoundedCornerShape(16.dp)
                val cardColors = CardDefaults.cardColors(MaterialTheme.colorScheme.surface)
                val cardElevation = CardDefaults.cardElevation(8.dp)
                // The card content is built from the logout callback; shape, colour and 8dp
                // elevation are fixed here.
                Card(modifier = modifier2, shape = shape, colors = cardColors, elevation = cardElevation, content = HelpMenuDialogKtHelpMenuDialog11(onLogoutClick))
            }
            11 -> {
                // Both values are AttendanceYear. currentEntry is passed as the first argument and
                // thisAnimatedContent as the second.
                val state = this.currentEntry as AttendanceYear
                ValtevexCard(content = StudentAttendanceTrendBottomSheetKtAttendanceYearlyView241(state, this.thisAnimatedContent as AttendanceYear))
            }
            12 -> {
                val onToggleComplete = this.thisAnimatedContent as Function1<*, *>
                val item = this.currentEntry as JuzItem
                // The isCompleted flag picks both the label and the style. A completed item gets
                // "Batalkan" with the DANGER style; an incomplete one gets "Tandai Selesai" with
                // PRIMARY.
                val text = if (item.isCompleted) "Batalkan" else "Tandai Selesai"
                // The item is a key, so a new item instance, such as one with a flipped completion
                // flag, gets a fresh handler.
                val onClick = remember(onToggleComplete, item) {
                    UrlExternalSyntheticLambda1(18, onToggleComplete, item)
                }
                ValtevexButton(text = text, onClick = onClick, style = (if (item.isCompleted) ValtevexButtonStyle.DANGER else ValtevexButtonStyle.PRIMARY))
            }
            else -> {
                val memorization = this.thisAnimatedContent as Memorization
                val onDelete = this.currentEntry as Function1<*, *>
                // The handler is rebuilt whenever the delete callback or the memorization changes,
                // so it always targets the memorization being shown.
                val onClick = remember(onDelete, memorization) {
                    UrlExternalSyntheticLambda1(21, onDelete, memorization)
                }
                // The button uses the theme's error colour as its container colour, matching the
                // removal button in case 8.
                Button(onClick = onClick, colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.error), content = ComposableSingletonsSubmissionHistoryViewKt.lambda2141970432)
            }
        }
    }
}
