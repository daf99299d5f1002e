package com.valtevex.valtevex.shared.model

enum class TransferErrorReason {
    ALREADY_IN_DESTINATION,    // Student already in target classroom
    INACTIVE_STUDENT,           // Student is inactive
    INSUFFICIENT_PERMISSION,
    CLASSROOM_FULL,             // Classroom at capacity
    STUDENT_NOT_FOUND,          // Student doesn't exist
    CLASSROOM_NOT_FOUND,        // Target classroom doesn't exist
    /**
     * Catch-all for failures not matched by the specific reasons above.
     */
    UNKNOWN_ERROR
}
