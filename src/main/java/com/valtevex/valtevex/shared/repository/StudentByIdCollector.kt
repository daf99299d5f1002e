package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Student

import kotlinx.coroutines.flow.FlowCollector

/**
 * Student By ID Collector - تحميل Student حسب ID (Flow)
 */
internal class StudentByIdCollector(
    private val collector: FlowCollector<Student?>,
    private val studentId: String
) : FlowCollector<List<Student>> {
    override suspend fun emit(value: List<Student>) {
        // Emits the first student whose studentId matches, or null when none match or the list is
        // empty.
        collector.emit(value.find { it.studentId == studentId })
    }
}
