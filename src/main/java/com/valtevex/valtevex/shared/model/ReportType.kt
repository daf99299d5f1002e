/*
 * Three report kinds, one per ReportData subclass, which each fix theirs.
 */
package com.valtevex.valtevex.shared.model

enum class ReportType { STUDENT, CLASSROOM, GROUP }
