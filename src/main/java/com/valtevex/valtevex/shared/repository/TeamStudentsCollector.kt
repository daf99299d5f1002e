/*
 * Keeps only the students whose groupId equals the given one from each emitted list, and passes
 * that filtered list to the wrapped collector.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Student

import kotlinx.coroutines.flow.FlowCollector

/**
 * Team Students Collector - طلاب فريق معين (Flow)
 */
internal class TeamStudentsCollector(
    private val collector: FlowCollector<List<Student>>,
    private val groupId: String
) : FlowCollector<List<Student>> {
    override suspend fun emit(value: List<Student>) {
        // The order of matching students is kept, and an empty result is still emitted.
        collector.emit(value.filter { it.groupId == groupId })
    }
}
