/*
 * Builds and shares a PDF report for the group currently held in the UI state, then closes the
 * share sheet or shows an error. Invoking the action works out the period label and generation
 * time from the selected period. It then loads the top performers for that period from the
 * repository and bundles them with the points, classroom, attention and attendance data already
 * passed in. The bundle goes to ShareService along with a file name made from the group name.
 * Whatever the outcome, the shared isSharing state is reset when the call ends.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.GroupAchievement
import com.valtevex.valtevex.shared.model.GroupBreakdown
import com.valtevex.valtevex.shared.model.GroupClassroomSummary
import com.valtevex.valtevex.shared.model.GroupStudentNeedingAttention
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.share.ShareService
import com.valtevex.valtevex.ui.screens.group.GroupDetailUiState
import kotlinx.datetime.LocalDateTime

/**
 * Handles PDF generation and sharing for group reports.
 */
class GroupSharePdfAction(
    private val monthNames: List<String>,
    private val uiState: GroupDetailUiState,
    private val currentDateTime: LocalDateTime,
    private val memorizationRepository: MemorizationRepository,
    private val pointsBreakdown: GroupBreakdown?,
    private val pointsClassrooms: List<GroupClassroomSummary>,
    private val pointsStudentsNeedingAttention: List<GroupStudentNeedingAttention>,
    private val pointsAchievement: GroupAchievement?,
    private val groupAttendanceBreakdown: ClassroomAttendanceBreakdown?,
    private val shareService: ShareService,
    private val snackbarHostState: SnackbarHostState,
    private val selectedPeriodType: MutableState<ReportPeriodType>,
    private val selectedMonth: MutableState<Int>,
    private val selectedYear: MutableState<Int>,
    private val selectedSemester: MutableState<ShareSemester>,
    private val pointsTopPerformers: List<GroupTopPerformer>,
    private val onDismiss: () -> Unit,
    private val isSharing: MutableState<Boolean>
) {
    /**
     * The operator lets the caller run the instance like a function, but only from a coroutine,
     * since repository and snackbar calls suspend; any exception in the body ends in the same
     * snackbar path as a share failure.
     */
    suspend operator fun invoke() {
        try {
            println("📤 GroupShare: Generating PDF...")
            
            val periodLabel = when (selectedPeriodType.value) {
                // selectedMonth and currentDateTime.monthNumber (1 to 12) both index monthNames
                // directly, so the list needs an entry at every index up to 12.
                ReportPeriodType.MONTHLY -> "${monthNames[selectedMonth.value]} ${selectedYear.value}"
                ReportPeriodType.SEMESTER -> selectedSemester.value.label
                ReportPeriodType.YEARLY -> "Tahun ${selectedYear.value}"
            }
            
            // currentGroup must be set before invoking; if it is null this throws, and the catch
            // block turns that into a snackbar instead of a crash.
            val currentGroup = uiState.currentGroup!!
            
            // Hour and minute are zero-padded, so hour 9 and minute 7 give "09:07"; the day is not
            // padded.
            val generatedAt = "${currentDateTime.dayOfMonth} ${monthNames[currentDateTime.monthNumber]} ${currentDateTime.year}, ${currentDateTime.hour.toString().padStart(2, '0')}:${currentDateTime.minute.toString().padStart(2, '0')}"
            
            // Use full top performers list for achievement calculation, over the chosen period's
            // months: semester 2 of 2024 asks for July to December 2024.
            val topPerformers = when (selectedPeriodType.value) {
                // Every branch returns a Result and passes the same last two arguments; if the
                // load fails, getOrElse falls back to the pointsTopPerformers list given to the
                // constructor.
                ReportPeriodType.MONTHLY -> memorizationRepository.getGroupTopPerformersV2(
                    currentGroup.groupId, 
                    selectedYear.value, 
                    selectedMonth.value, 
                    200, 
                    0
                )
                // Semester number n covers months 6n-5 to 6n, so semester 1 asks for months 1 to
                // 6.
                ReportPeriodType.SEMESTER -> memorizationRepository.getGroupTopPerformersRange(
                    currentGroup.groupId,
                    selectedSemester.value.year,
                    selectedSemester.value.number * 6 - 5,
                    selectedSemester.value.number * 6,
                    200,
                    0
                )
                ReportPeriodType.YEARLY -> memorizationRepository.getGroupTopPerformersRange(
                    currentGroup.groupId, selectedYear.value, 1, 12, 200, 0
                )
            }.getOrElse { pointsTopPerformers }
            
            println("📊 GroupShare: Loaded ${topPerformers.size} students for achievement calculation")
            
            val pdfData = buildGroupReportData(
                group = currentGroup,
                periodLabel = periodLabel,
                generatedDate = generatedAt,
                uiState = uiState,
                pointsBreakdown = pointsBreakdown,
                topPerformers = topPerformers,
                classrooms = pointsClassrooms,
                studentsNeedingAttention = pointsStudentsNeedingAttention,
                attendance = groupAttendanceBreakdown
            )
            
            // Each character outside letters, digits and underscore becomes "_" before
            // lowercasing, so "Kelas A-1" gives "laporan_grup_kelas_a_1.pdf". A null group name
            // gives "laporan_grup_grup.pdf".
            val fileName = "laporan_grup_${currentGroup.groupName?.replace(Regex("[^a-zA-Z0-9_]"), "_")?.lowercase() ?: "grup"}.pdf"
            
            val result = shareService.sharePdf(
                reportData = pdfData,
                pdfBytes = ByteArray(0),
                fileName = fileName
            )
            
            // Only success closes the dialog; on failure it stays open and the message is shown.
            result.fold(
                onSuccess = {
                    println("✅ GroupShare: PDF shared successfully")
                    onDismiss()
                },
                onFailure = { e ->
                    println("❌ GroupShare: Failed - ${e.message}")
                    snackbarHostState.showSnackbar("Gagal membagikan: ${e.message}")
                }
            )
        } catch (e: Exception) {
            // showSnackbar suspends until the snackbar is dismissed, so the finally block runs
            // only after that.
            println("❌ GroupShare: Exception - ${e.message}")
            snackbarHostState.showSnackbar("Gagal membagikan: ${e.message}")
        } finally {
            // Runs on success, failure and exception alike, so the button never stays in its
            // sharing state.
            isSharing.value = false
        }
    }
}
