package com.valtevex.valtevex.shared.model

// Supporting data classes
data class TeacherInfo(
    val userId: String,
    val name: String,
    val email: String?
)
