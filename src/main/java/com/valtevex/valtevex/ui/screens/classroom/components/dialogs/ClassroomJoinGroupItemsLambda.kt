/*
 * Builds the rows of a lazy group list. An instance is itself a function of LazyListScope, so it
 * can be passed wherever a lazy list expects its content block. Each call reads the current groups
 * from the shared MutableState. It then hands that list to ClassroomJoinGroupItemContent along
 * with the coroutine scope, the auth, role and repository objects, the classroom, both callbacks
 * and the three shared submit, error and success states. Those states are shared MutableState
 * objects, so a value written through one holder is seen by every other reader.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Lazy items lambda for the [ClassroomJoinGroupModal] group list.
 */
internal class ClassroomJoinGroupItemsLambda(
    private val groupsState: MutableState<List<Group>>,
    private val coroutineScope: CoroutineScope,
    private val authManager: AuthManager,
    private val groupRoleManager: GroupRoleManager,
    private val classroomRepository: ClassroomRepository,
    private val classroom: Classroom,
    private val onDismiss: () -> Unit,
    private val onJoined: () -> Unit,
    private val isSubmitting: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val successMessage: MutableState<String?>
) : (LazyListScope) -> Unit {
    /**
     * Called with the lazy list's scope. It adds one item per group, so an empty list adds no
     * rows.
     */
    override fun invoke(scope: LazyListScope) {
        // Read the state once so count, content type and item content share the same list
        val groups = groupsState.value
        // A null key falls back to position-based keys, and contentType gives null for every
        // index, so all rows count as one type. For example, three groups give indices 0 to 2, and
        // each index goes to the same item-content object.
        scope.items(
            groups.size,
            key = null,
            contentType = { null },
            itemContent = ClassroomJoinGroupItemContent(
                groups,
                coroutineScope,
                authManager,
                groupRoleManager,
                classroomRepository,
                classroom,
                onDismiss,
                onJoined,
                isSubmitting,
                errorMessage,
                successMessage
            )
        )
    }
}
