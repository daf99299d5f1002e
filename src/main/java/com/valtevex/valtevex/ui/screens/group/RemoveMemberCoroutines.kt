package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.AspectErrorBreakdown
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.QuranHelper
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.shared.repository.ReadingGuidanceRepository
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Remove a member from the group, first taking them out of the member's classrooms
 */
internal suspend fun GroupDetailViewModel.removeMemberFlow(member: Member) {
    // If this educator is a member of any classrooms in this group, remove them from those classrooms first
    val classroomsToUpdate = infoUiState.memberClassrooms
    // Each classroom update is caught on its own, so one failure neither stops the rest nor blocks
    // removal from the group.
    classroomsToUpdate.forEach { classroom ->
        try {
            val updateRequest = com.valtevex.valtevex.shared.model.UpdateClassroomRequest(
            )
            classroomRepository.updateClassroom(classroom.classroomId, updateRequest)
            println("✅ Removed educator from classroom: ${classroom.name}")
        } catch (e: Exception) {
            println("❌ Failed to remove educator from classroom: ${e.message}")
        }
    }

    // Now remove the educator from the group
    val result = groupRepository.removeMemberFromGroup(member.memberId)

    result.onSuccess {
        println("✅ Removed ${member.displayName} from group")
        // Refresh the members list
        reloadInfoMembers()

        // Reload admin count
        loadAdminCount(true)

        // The selection is cleared only after the reloads have been started.
        infoUiState = infoUiState.copy(
            selectedMember = null,
            showMemberSheet = false,
            memberActionSuccess = "${member.displayName} berhasil dikeluarkan dari grup",
            memberActionError = null
        )
    }.onFailure { error ->
        println("❌ Failed to remove member: ${error.message}")
        // The selected member and the actions sheet stay open on failure. The success message is
        // cleared so only the error shows.
        infoUiState = infoUiState.copy(
            memberActionSuccess = null,
            memberActionError = "Gagal mengeluarkan anggota: ${error.message}"
        )
    }
}

internal suspend fun loadPageWindow(
    repository: QuranRepository,
    currentPage: Int,
    isLoading: MutableState<Boolean>,
    currentPageModel: MutableState<QuranPageModel?>,
    isUpdatingNavigation: MutableState<Boolean>,
    pageAbove: MutableState<QuranPageModel?>,
    pageBelow: MutableState<QuranPageModel?>
) {
    isLoading.value = true
    val current = repository.getQuranPage(currentPage)
    // On failure the previous current page model is kept, not cleared.
    if (current.isSuccess) {
        currentPageModel.value = current.getOrNull()
    }
    // Neighbours are nulled before fetching, so a failed fetch leaves null instead of the last
    // page's neighbour.
    isUpdatingNavigation.value = true
    pageAbove.value = null
    pageBelow.value = null
    // Neighbours outside 1..604 are never fetched and stay null.
    if (currentPage > 1) {
        val above = repository.getQuranPage(currentPage - 1)
        if (above.isSuccess) {
            pageAbove.value = above.getOrNull()
        }
    }
    if (currentPage < 604) {
        val below = repository.getQuranPage(currentPage + 1)
        if (below.isSuccess) {
            pageBelow.value = below.getOrNull()
        }
    }
    isLoading.value = false
    isUpdatingNavigation.value = false
}

internal suspend fun deleteGroupSchedule(
    schedule: MutableState<GroupSchedule?>,
    scheduleRepository: ScheduleRepository,
    groupId: String,
    isDeleting: MutableState<Boolean>
) {
    val targetSchedule = schedule.value
    // With no schedule selected, only the dialog state is reset and nothing is deleted.
    if (targetSchedule == null) {
        isDeleting.value = false
        schedule.value = null
        return
    }
    scheduleRepository.deleteGroupSchedule(targetSchedule.scheduleId)
    // Refresh the group's schedules after deleting
    scheduleRepository.getGroupSchedulesByGroup(groupId)
    isDeleting.value = false
    schedule.value = null
}

internal fun openAspectErrorDetail(
    scope: CoroutineScope,
    aspectBreakdown: AspectErrorBreakdown?,
    guidanceRepo: ReadingGuidanceRepository,
    groupId: String?,
    index: Int,
    offset: Int,
    localLoading: MutableState<Boolean>,
    localDetail: MutableState<Boolean>,
    localError: MutableState<AspectErrorBreakdown?>
) {
    // Loading is set and the old error cleared synchronously, before the coroutine starts.
    localLoading.value = true
    localError.value = null
    scope.launch {
        loadAspectErrorDetail(
            aspectBreakdown,
            guidanceRepo,
            groupId,
            index,
            offset,
            localDetail,
            localLoading,
            localError
        )
    }
}

internal suspend fun checkZiyadahCompletion(
    submissionType: SubmissionType,
    currentStudent: Student?,
    memorizationRepo: MemorizationRepository,
    localPage: MutableState<Set<Int>>,
    currentPage: Int,
    localLoading: MutableState<Boolean>
) {
    // Other submission types, or a missing student id, clear the marks so the previous page's
    // completions do not linger. The loading flag is not touched on this path.
    if (submissionType != SubmissionType.ZIYADAH || currentStudent?.studentId == null) {
        localPage.value = emptySet()
        return
    }

    // 3-page range (current, page above, page below)

    localLoading.value = true

    try {
        // Calculate all 3 page numbers: current, page above, page below
        val pageNumbers = mutableListOf<Int>()
        
        // Page above (lower page number)
        if (currentPage > 1) {
            pageNumbers.add(currentPage - 1)
        }
        
        // Current page (middle)
        pageNumbers.add(currentPage)
        
        // Page below (higher page number)
        if (currentPage < 604) {
            pageNumbers.add(currentPage + 1)
        }
        
        println("🔄 Checking ziyadah completion for 3 pages: $pageNumbers")
        
        // Convert page numbers to Juz/PageOrder format for range
        val firstPageNum = pageNumbers.first()
        // The window runs from the first to the last entry, so page 50 queries 49 through 51 in
        // one range call, after conversion to juz and page order.
        val lastPageNum = pageNumbers.last()
        
        val (firstJuz, firstPageOrder) = QuranHelper.getJuzAndPageOrder(firstPageNum)
        val (lastJuz, lastPageOrder) = QuranHelper.getJuzAndPageOrder(lastPageNum)
        
        println("📖 Converted to Juz $firstJuz Page $firstPageOrder - Juz $lastJuz Page $lastPageOrder")
        
        // Query the whole range in a single call
        val result = memorizationRepo.checkZiyadahCompletionInRange(
            studentId = currentStudent.studentId,
            startJuz = firstJuz,
            startPageOrder = firstPageOrder,
            endJuz = lastJuz,
            endPageOrder = lastPageOrder
        )
        
        // Completed pages are intersected with the window, so only pages in it are marked. For
        // page 1 the window is [1, 2]; for 604 it is [603, 604].
        result.fold(
            onSuccess = { completedPairs ->
                // Convert Juz/PageOrder pairs back to page numbers
                val completedPageNumbers = convertCompletedPairsToPageNumbers(completedPairs)
                    .intersect(pageNumbers.toSet()) // Only keep pages in our range
                
                localPage.value = completedPageNumbers
                println("✅ Found ${completedPageNumbers.size} completed ziyadah pages in 3-page range: $completedPageNumbers")
            },
            onFailure = { error ->
                println("❌ Failed to check ziyadah completion: ${error.message}")
                localPage.value = emptySet()
            }
        )
    } catch (e: Exception) {
        println("❌ Error checking ziyadah completion: ${e.message}")
        // On any error the marks become empty rather than keeping the previous page's results.
        localPage.value = emptySet()
    } finally {
        // Loading is always reset here, whether the query succeeded, failed or threw.
        localLoading.value = false
    }
}

/** Juz and page-order pairs back to mushaf page numbers. */
internal fun convertCompletedPairsToPageNumbers(pairs: Set<Pair<Int, Int>>): Set<Int> =
    pairs.map { (juz, pageOrder) -> QuranHelper.getPageNumber(juz, pageOrder) }.toSet()

/**
 * Opens the error detail of one reading aspect: the chosen breakdown is kept in [selected] and
 * the detail shown once the aspect's error rows for the classroom of [classroomId] and the period
 * load; a failed load shows nothing.
 */
internal suspend fun loadAspectErrorDetail(
    aspectBreakdown: AspectErrorBreakdown?,
    guidanceRepo: ReadingGuidanceRepository,
    classroomId: String?,
    year: Int,
    month: Int,
    showDetail: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    selected: MutableState<AspectErrorBreakdown?>
) {
    val loaded = aspectBreakdown != null && classroomId != null &&
        guidanceRepo.getAspectErrorDetails(classroomId, aspectBreakdown.aspectCategory, year, month).isSuccess
    selected.value = aspectBreakdown.takeIf { loaded }
    showDetail.value = loaded
    isLoading.value = false
}
