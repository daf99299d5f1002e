/*
 * Turns a student-list flow into a flow of the single student with a given studentId, handing each
 * list to a StudentByIdCollector during collection.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Student

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Student By ID Flow - تحميل Student حسب ID
 */
internal class StudentByIdFlow(
    private val flow: Flow<List<Student>>,
    private val studentId: String
) : Flow<Student?> {
    override suspend fun collect(collector: FlowCollector<Student?>) {
        // Emits null when a list lacks the id; if several students match, the first one wins.
        flow.collect(StudentByIdCollector(collector, studentId))
    }
}
