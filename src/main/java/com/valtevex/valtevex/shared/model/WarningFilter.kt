/*
 * Four warning filter choices: all, attendance, submission or critical.
 */
package com.valtevex.valtevex.shared.model

enum class WarningFilter {
    ALL,
    ATTENDANCE,
    SUBMISSION,
    CRITICAL
}
