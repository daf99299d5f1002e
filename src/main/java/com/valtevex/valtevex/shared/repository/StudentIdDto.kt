/*
 * Maps one record holding only a student id to and from the student_id key.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getTodaySubmissionsSummary.StudentIdDto")
data class StudentIdDto(@SerialName("student_id") val studentId: String)
