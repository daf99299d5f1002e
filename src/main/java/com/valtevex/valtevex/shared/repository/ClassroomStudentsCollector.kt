/*
 * Filters every emitted student list down to one classroom's students and forwards the result to
 * the wrapped collector.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Student

import kotlinx.coroutines.flow.FlowCollector

/**
 * Classroom Students Collector - طلاب فصل معين (Flow)
 */
internal class ClassroomStudentsCollector(
    private val collector: FlowCollector<List<Student>>,
    private val classroomId: String
) : FlowCollector<List<Student>> {
    override suspend fun emit(value: List<Student>) {
        // An upstream list with no matching students is still forwarded, as an empty list.
        collector.emit(value.filter { it.classroomId == classroomId })
    }
}
