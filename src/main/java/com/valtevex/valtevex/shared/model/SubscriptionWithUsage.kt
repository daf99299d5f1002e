/*
 * Bundles a subscription with its usage, plan limits and warning flags for serialization, and
 * derives add-permissions from the warnings and a percentage from usage against limits.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionWithUsage(
    @SerialName("subscription")
    val subscription: Subscription,
    @SerialName("usage")
    val usage: SubscriptionUsage,
    @SerialName("limits")
    val limits: SubscriptionLimits,
    @SerialName("warnings")
    val warnings: SubscriptionWarnings
) {
    val canAddStudent: Boolean
        get() = !warnings.atStudentLimit
    
    /**
     * Creating a classroom is also blocked at the student limit.
     */
    val canCreateClassroom: Boolean
        get() = !warnings.atClassroomLimit && !warnings.atStudentLimit
    
    // Highest of the classroom and student usage, as a percentage of the plan limits
    val usagePercentage: Int
        get() {
            // Float division keeps fractions, so 3 of 5 classrooms gives 60; results truncate
            // rather than round.
            val classroomPercentage = (usage.classroomsCount.toFloat() / limits.maxClassrooms * 100).toInt()
            val studentPercentage = (usage.studentsCount.toFloat() / limits.maxStudents * 100).toInt()
            return maxOf(classroomPercentage, studentPercentage)
        }
}
