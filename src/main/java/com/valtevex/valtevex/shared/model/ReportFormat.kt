/*
 * Closed set of report output formats; adding one breaks exhaustive when branches.
 */
package com.valtevex.valtevex.shared.model

enum class ReportFormat { IMAGE, PDF, TEXT }
