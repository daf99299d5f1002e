package com.valtevex.valtevex.ui.screens.group

/**
 * Loads classrooms for the group.
 */
suspend fun GroupDetailViewModel.loadClassroomsFromRepository() {
    println("🔄 GroupDetailViewModel.loadClassrooms() called for groupId=$groupId")
    isLoadingClassrooms = true
    classroomsError = null
    // The cursor is cleared before the fetch, so a failed load keeps no cursor from earlier data.
    lastClassroomCreatedAt = null

    val result = groupRepository.getGroupClassrooms(groupId)

    // hasMoreClassrooms turns true on exactly one full page. With a page size of 20 and 20
    // classrooms it is true, and the next load finds nothing.
    result.onSuccess { loaded ->
        println("📊 GroupDetailViewModel: Received ${loaded.size} classrooms from repository")

        // Sort by createdAt descending (newest first)
        val sorted = loaded.sortedByDescending { it.createdAt }

        // Take first page
        classrooms = sorted.take(classroomsPageSize)

        // Set hasMore based on whether we got a full page
        hasMoreClassrooms = sorted.size >= classroomsPageSize

        // Track last classroom for cursor
        lastClassroomCreatedAt = classrooms.lastOrNull()?.createdAt

        println("✅ GroupDetailViewModel: Loaded ${classrooms.size} classrooms (hasMore=$hasMoreClassrooms)")
        classrooms.take(3).forEach { classroom ->
            println("   - ${classroom.name} (${classroom.classroomId})")
        }
    }

    result.onFailure { error ->
        classroomsError = error.message
        println("❌ GroupDetailViewModel: Failed to load classrooms: ${error.message}")
        error.printStackTrace()
    }

    // This runs after either branch, so loading also stops on failure.
    isLoadingClassrooms = false
    println("🏁 GroupDetailViewModel.loadClassrooms() finished - isLoading=$isLoadingClassrooms, classrooms.size=${classrooms.size}, error=${classroomsError}")
}

/**
 * Load group attendance breakdown for specified month and year
 */

suspend fun GroupDetailViewModel.loadGroupAttendanceBreakdown() {
    isLoadingGroupAttendance = true
    groupAttendanceError = null

    val result = attendanceRepository.getGroupAttendanceBreakdown(
        groupId,
        selectedYear,
        selectedMonth
    )

    result.onSuccess { breakdown ->
        groupAttendanceBreakdown = breakdown
        println("✅ Attendance data loaded successfully")
        println("   - Total students: ${breakdown.overview.totalStudents}")
        println("   - Average rate: ${breakdown.overview.averageAttendanceRate}%")
    }

    result.onFailure { error ->
        groupAttendanceError = error.message
        println("❌ Failed to load attendance data: ${error.message}")
    }

    isLoadingGroupAttendance = false
}

// ========== CLASSROOMS TAB METHODS ==========

/**
 * Loads more classrooms for pagination (cursor-based).
 * Uses getGroupClassrooms from repository and paginates client-side.
 */
suspend fun GroupDetailViewModel.loadMoreClassroomsFromRepository() {

    // Fetch all classrooms once, then paginate client-side
    val result = groupRepository.getGroupClassrooms(groupId)
    // A strict "<" skips any classroom whose createdAt equals the cursor, so ties at a page
    // boundary are never loaded. The cursor must be non-null here, which needs an earlier load
    // that returned at least one classroom.
    result.onSuccess { allClassrooms ->
        // Client-side cursor: skip classrooms we already have
        val filtered = allClassrooms.filter { classroom ->
            classroom.createdAt < lastClassroomCreatedAt!!
        }

        val sorted = filtered.sortedByDescending { it.createdAt }
        val newPage = sorted.take(classroomsPageSize)

        if (newPage.isNotEmpty()) {
            classrooms = classrooms + newPage
            lastClassroomCreatedAt = newPage.lastOrNull()?.createdAt
            // A full page sets hasMore even when nothing remains. The next call then gets an empty
            // page and clears it in the else branch.
            hasMoreClassrooms = newPage.size >= classroomsPageSize
            println("✅ Loaded ${newPage.size} more classrooms (cursor-based)")
        } else {
            hasMoreClassrooms = false
        }
        // This function only clears the flag, on success and failure alike. It never sets it.
        isLoadingMoreClassrooms = false
    }
    result.onFailure {
        isLoadingMoreClassrooms = false
    }
}

suspend fun GroupDetailViewModel.loadInfoMembersOnly() {
    // Reuse existing loadInfoMembers internal logic
    loadInfoMembers(true)
}
