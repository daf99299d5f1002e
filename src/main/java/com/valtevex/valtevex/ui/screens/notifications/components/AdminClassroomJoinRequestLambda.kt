/*
 * Function object that, when invoked, marks the shared state as busy and starts a coroutine
 * running AdminClassroomJoinRequestAction for one request, choosing its boolean argument from
 * classId.
 */
package com.valtevex.valtevex.ui.screens.notifications.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AdminClassroomJoinRequestLambda(private val name: String?, private val scope: CoroutineScope, private val state: MutableState<Boolean>, private val repository: ClassroomRepository, private val request: ClassroomJoinRequest, private val onRefresh: () -> Unit, private val classId: Int) : () -> Unit {
    override fun invoke() {
        // A classId of 0 passes false and every other value passes true; a null name makes the
        // call do nothing and leaves state untouched.
        when (this.classId) {
            0 -> {
                name?.let {
                    state.value = true
                    scope.launch {
                        // Here this is the launched coroutine's own CoroutineScope, and the
                        // returned action is invoked with it.
                        AdminClassroomJoinRequestAction(repository, request, it, state, onRefresh, false)(this)
                    }
                }
            }
            else -> {
                name?.let {
                    state.value = true
                    scope.launch {
                        AdminClassroomJoinRequestAction(repository, request, it, state, onRefresh, true)(this)
                    }
                }
            }
        }
    }
}
