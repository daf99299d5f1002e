/*
 * Exposes a group-filtered view of a student-list flow: collecting it collects the source through
 * a TeamStudentsCollector bound to groupId.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Student

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Team Students Flow - طلاب فريق معين
 */
internal class TeamStudentsFlow(
    private val flow: Flow<List<Student>>,
    private val groupId: String
) : Flow<List<Student>> {
    override suspend fun collect(collector: FlowCollector<List<Student>>) {
        // Every upstream list yields exactly one filtered downstream list.
        flow.collect(TeamStudentsCollector(collector, groupId))
    }
}
