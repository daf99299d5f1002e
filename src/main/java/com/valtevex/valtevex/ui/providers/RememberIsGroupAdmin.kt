package com.valtevex.valtevex.ui.providers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import org.koin.compose.koinInject

/**
 * Gives false for a null groupId, for a group with no role entry, and for any role other than
 * exactly "admin". It recomposes whenever groupRoles emits.
 */
@Composable
fun rememberIsGroupAdmin(groupId: String?): Boolean {
    val groupRoleManager: GroupRoleManager = koinInject()
    val groupRoles by groupRoleManager.groupRoles.collectAsState()

    val role = groupId?.let { groupRoles[it] }
    val isAdmin = role == "admin"

    LaunchedEffect(groupId, isAdmin) {

    }

    return isAdmin
}
