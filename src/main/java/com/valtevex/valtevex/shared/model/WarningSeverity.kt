/*
 * Severity levels from NORMAL to CRITICAL; enum comparison orders them by declaration.
 */
package com.valtevex.valtevex.shared.model

enum class WarningSeverity {
    NORMAL,
    WARNING,
    CRITICAL
}
