/*
 * Wraps a student-list flow so that collecting it runs the source through a
 * ClassroomStudentsCollector, which yields only one classroom's students per emission.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Student

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Classroom Students Flow - طلاب فصل معين
 */
internal class ClassroomStudentsFlow(
    private val flow: Flow<List<Student>>,
    private val classroomId: String
) : Flow<List<Student>> {
    override suspend fun collect(collector: FlowCollector<List<Student>>) {
        // Each collect call starts its own collection of the source flow.
        flow.collect(ClassroomStudentsCollector(collector, classroomId))
    }
}
