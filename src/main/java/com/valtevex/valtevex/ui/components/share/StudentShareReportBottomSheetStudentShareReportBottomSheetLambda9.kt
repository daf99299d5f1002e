/*
 * Acts as a no-argument click handler that raises the sharing flag and then launches
 * shareReportCoroutine in the given scope, handing it every captured value. It never lowers
 * isSharing itself, because the same MutableState is passed on as setIsSharing. Names, logo paths
 * and seals are passed as state objects and not read here, so the coroutine sees whatever they
 * hold when it reads them.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtevex.valtevex.shared.share.ShareService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

internal class StudentShareReportBottomSheetStudentShareReportBottomSheetLambda9(
    private val scope: CoroutineScope,
    private val isSharing: MutableState<Boolean>,
    private val student: List<StudentExam>,
    private val todayDate: LocalDateTime,
    private val shareService: ShareService,
    private val snackbarHostState: SnackbarHostState,
    private val canAccessFeature: MutableState<Boolean>,
    private val areaName: MutableState<String?>,
    private val yayasanName: MutableState<String?>,
    private val yayasanCode: MutableState<String>,
    private val areaLogoPath: State<String?>,
    private val diyaLogoPath: MutableState<String?>,
    private val yayasanLogoPath: MutableState<String?>,
    private val studentPhotoPath: State<String?>,
    private val areaReportSeal: State<String?>,
    private val yayasanReportSeal: State<String?>,
    private val focusManager: () -> kotlin.Unit,
) : () -> kotlin.Unit {
    override fun invoke() {
        // Flag sharing as started before the share work runs in the background.
        isSharing.value = true
        // focusManager is passed through without being called here. The launch is not awaited, so
        // invoke can return while the share work is still running.
        scope.launch { shareReportCoroutine(student = student, todayDate = todayDate, shareService = shareService, snackbarHostState = snackbarHostState, canAccessFeature = canAccessFeature, areaName = areaName, yayasanName = yayasanName, yayasanCode = yayasanCode, areaLogoPath = areaLogoPath, diyaLogoPath = diyaLogoPath, yayasanLogoPath = yayasanLogoPath, studentPhotoPath = studentPhotoPath, areaReportSeal = areaReportSeal, yayasanReportSeal = yayasanReportSeal, focusManager = focusManager, setIsSharing = isSharing) }
    }
}
