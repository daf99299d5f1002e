/*
 * Builds composable button slots for the group info screen: each factory takes the screen's
 * GroupDetailViewModel and returns a lambda that draws one labelled button whose click calls a
 * single view model method, so the caller decides where each slot appears.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/* ── Button slots of the group info screen; each click is handed to the view model ── */

internal fun demoteButton(vm: GroupDetailViewModel): @Composable () -> Unit = {
    TextButton(onClick = { vm.demoteFromAdmin() }) {
        Text("⬇️ Demote to Member")
    }
}

/**
 * Returns a lambda instead of drawing directly, so nothing is composed until a caller invokes the
 * slot.
 */
internal fun removeButton(vm: GroupDetailViewModel): @Composable () -> Unit = {
    TextButton(onClick = { vm.removeAndBlacklist() }) {
        Text("🚫 Remove & Blacklist")
    }
}

internal fun callMemberButton(vm: GroupDetailViewModel): @Composable () -> Unit = {
    TextButton(onClick = { vm.callMember() }) {
        Text("📞 Call Member")
    }
}

internal fun promoteButton(vm: GroupDetailViewModel): @Composable () -> Unit = {
    TextButton(onClick = { vm.promoteToAdmin() }) {
        Text("⬆️ Promote to Admin")
    }
}

/**
 * The Cancel click only calls dismissMemberActions on the view model.
 */
internal fun dismissButton(vm: GroupDetailViewModel): @Composable () -> Unit = {
    TextButton(onClick = { vm.dismissMemberActions() }) {
        Text("Cancel")
    }
}

// Member sheet actions
internal fun messageButton(vm: GroupDetailViewModel): @Composable () -> Unit = {
    FilledTonalButton(onClick = { vm.messageMember() }) {
        Text("💬 Message")
    }
}

/**
 * Filled tonal style sets these member sheet actions apart from the text buttons above.
 */
internal fun callSuperAdminButton(vm: GroupDetailViewModel): @Composable () -> Unit = {
    FilledTonalButton(onClick = { vm.callSuperAdmin() }) {
        Text("📞 Call Super Admin")
    }
}
