package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Student progress within an assignment
 */
@Serializable
data class AssignmentProgress(
    @SerialName("assignment_id")
    val assignmentId: String,
    
    @SerialName("student_id")
    val studentId: String,
    
    @SerialName("completed_amount")
    val completedAmount: Int,
    
    @SerialName("target_amount")
    val targetAmount: Int,
    
    @SerialName("completion_percentage")
    val completionPercentage: Int,
    
    @SerialName("submissions_count")
    val submissionsCount: Int,
    
    @SerialName("last_submission_date")
    val lastSubmissionDate: String? = null,
    
    @SerialName("average_quality")
    val averageQuality: String? = null,
    
    @SerialName("is_completed")
    val isCompleted: Boolean = false,
    
    @SerialName("is_overdue")
    val isOverdue: Boolean = false
)
