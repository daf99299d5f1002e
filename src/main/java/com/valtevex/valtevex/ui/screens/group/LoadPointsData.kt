package com.valtevex.valtevex.ui.screens.group

/**
 * Loads the points sections for the selected year and month one after another. A section that
 * fails keeps its previous value.
 */
private suspend fun GroupDetailViewModel.loadPointsData(targetPoints: Int) {
    loadingPoints = true
    // Cleared first so an earlier load's error does not linger. Below, only a breakdown failure or
    // a thrown exception sets it again.
    pointsError = null

    try {
        // Each section is loaded one after another
        memorizationRepository.getGroupAchievement(groupId,
                selectedYear,
                selectedMonth,
                targetPoints).onSuccess { achievement ->
            pointsAchievement = achievement
            println("✅ Achievement loaded")
        }.onFailure { e ->
            println("❌ Failed to load achievement: ${e.message}")
        }

        memorizationRepository.getGroupBreakdown(groupId, selectedYear, selectedMonth).onSuccess { breakdown ->
            pointsBreakdown = breakdown
            println("✅ Breakdown loaded")
        }.onFailure { e ->
            pointsError = e.message
            println("❌ Failed to load breakdown: ${e.message}")
        }

        // Only the first page of ten performers is fetched.
        memorizationRepository.getGroupTopPerformersV2(groupId,
                selectedYear,
                selectedMonth,
                limit = 10,
                offset = 0).onSuccess { performers ->
            pointsTopPerformers = performers
            println("✅ Top performers loaded: ${performers.size} students")
        }.onFailure { e ->
            println("❌ Failed to load top performers: ${e.message}")
        }

        memorizationRepository.getGroupClassroomsSummary(groupId, selectedYear, selectedMonth).onSuccess { classrooms ->
            pointsClassrooms = classrooms
            println("✅ Classrooms loaded: ${classrooms.size} classrooms")
        }

        memorizationRepository.getGroupStudentsNeedingAttention(groupId,
                selectedYear,
                selectedMonth).onSuccess { students ->
            pointsStudentsNeedingAttention = students
            println("✅ Students needing attention loaded: ${students.size} students")
        }

        println("✅ Points data loaded successfully")
    } catch (e: Exception) {
        println("❌ Error loading points data: ${e.message}")
        pointsError = e.message
    } finally {
        // Runs even after a throw, so the loading flag never stays set.
        loadingPoints = false
    }
}
