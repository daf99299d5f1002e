/*
 * Renders a text button that, when tapped, hands the target, the state flag, the repository, the
 * group id, both callbacks and the coroutine scope to saveGroupTarget, with its label taken from
 * groupTargetSaveButtonLabel.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.repository.GroupRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Save button of the group target settings screen.
 */
class GroupTargetSettingsButtonContent(
    private val target: MutableFloatState,
    private val state: MutableState<Boolean>,
    private val repository: GroupRepository,
    private val groupId: String,
    private val onSuccess: () -> Unit,
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        // The state holders themselves are passed, not their values, so saveGroupTarget sees
        // whatever they hold at the moment of the click rather than at composition.
        TextButton(
            onClick = { saveGroupTarget(
                target,
                state,
                repository,
                groupId,
                onSuccess,
                onDismiss,
                scope
            ) },
            content = groupTargetSaveButtonLabel
        )
    }
}
