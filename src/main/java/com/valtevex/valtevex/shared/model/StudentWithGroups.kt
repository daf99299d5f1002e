package com.valtevex.valtevex.shared.model

/**
 * A student with the groups it belongs to (its own group and its classroom's), and among them the
 * group a search was made from, if it is one of them.
 */
data class StudentWithGroups(
    val student: Student,
    val currentGroup: Group?,
    val groups: List<Group>
)

/** One page of students with their groups, newest first; [lastCreatedAt] is where the next page starts. */
data class StudentsWithGroupsPage(
    val data: List<StudentWithGroups>,
    val lastCreatedAt: String?
)
