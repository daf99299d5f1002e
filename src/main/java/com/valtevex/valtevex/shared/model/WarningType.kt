/*
 * Two warning categories: attendance and submission.
 */
package com.valtevex.valtevex.shared.model

enum class WarningType {
    ATTENDANCE,
    SUBMISSION
}
