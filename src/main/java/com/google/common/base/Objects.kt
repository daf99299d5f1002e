@file:JvmName("Objects")

package com.google.common.base

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Typography
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import androidx.tracing.Trace
import com.google.common.util.concurrent.ListenableFuture
import com.valtevex.valtevex.MainActivity
import com.valtevex.valtevex.navigation.Destination
import com.valtevex.valtevex.navigation.NavigationManager
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.StudentPointsSemester
import com.valtevex.valtevex.shared.model.StudentPointsYear
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.PointSystemInfoDialog
import com.valtevex.valtevex.ui.components.premium.PremiumDialog
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.group.components.attendance.MyAttendanceSection
import com.valtevex.valtevex.ui.screens.group.components.attendance.personal.MyAttendanceTrendSheet
import com.valtevex.valtevex.ui.screens.student.models.Period
import com.valtevex.valtevex.ui.screens.student.models.Semester
import com.valtevex.valtevex.ui.screens.submission.AssessmentScore
import com.valtevex.valtevex.ui.theme.AmberPrimary
import com.valtevex.valtevex.ui.theme.AssessmentScoreColors
import com.valtevex.valtevex.ui.theme.BluePrimary
import com.valtevex.valtevex.ui.theme.GreenPrimary
import com.valtevex.valtevex.ui.theme.ValtevexFontWeights
import com.valtevex.valtevex.ui.theme.ValtevexLightColorScheme
import com.valtevex.valtevex.ui.theme.MemorizationCategoryColors
import com.valtevex.valtevex.ui.theme.PlatformFontFamily
import com.valtevex.valtevex.ui.theme.RedPrimary
import com.valtevex.valtevex.ui.theme.White
import com.valtevex.valtevex.ui.utils.CollapsingHeaderState
import com.russhwolf.settings.ExperimentalSettingsApi
import com.russhwolf.settings.Settings
import com.russhwolf.settings.coroutines.converterDefaultDispatcher
import lordevel.composeapp.generated.resources.Res
import lordevel.composeapp.generated.resources.add_task_fill
import lordevel.composeapp.generated.resources.award_star
import lordevel.composeapp.generated.resources.check_circle_fill
import lordevel.composeapp.generated.resources.flag_fill
import lordevel.composeapp.generated.resources.restart_alt_fill
import lordevel.composeapp.generated.resources.target_fill
import okhttp3.ConnectionPool
import okhttp3.internal.cache.CacheStrategy
import org.jetbrains.compose.resources.vectorResource
import org.koin.compose.koinInject
import java.util.concurrent.ExecutionException
import java.util.logging.Level
import java.util.logging.Logger

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomActionBottomSheet(
    classroom: Classroom,
    canManage: Boolean,
    onDismiss: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onOpen: () -> Unit,
    onShare: () -> Unit
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = 28.dp,
            topEnd = 28.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        ),
        containerColor = MaterialTheme.colorScheme.surface
    ) {
    }
}

@Composable
fun ClassroomStudentItem(
    student: Student,
    isSelected: Boolean,
    isPrimary: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // A primary student gets the primaryContainer color so it stands out from the surface-colored
    // entries.
    val cardColor =
        if (isPrimary) {
            CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
        } else {
            CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        }
    
    ValtevexCard(
        onClick = onLongClick,
        colors = cardColor,
    ) {
    }
}

@Composable
fun ClassroomStudentItemPlaceholder() {
    ValtevexCard {
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomStudentsSearchBottomSheet(
    authors: String,
    selectedAuthor: String,
    onDismiss: () -> Unit,
    onSelect: (Student) -> Unit,
    onDone: () -> Unit
) {
    val studentRepository: StudentRepository = koinInject()
    val classroomRepository: ClassroomRepository = koinInject()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    var searchQuery by remember { mutableStateOf("") }
    var allStudents by remember { mutableStateOf<List<Student>>(emptyList()) }
    var classroomStudents by remember { mutableStateOf<List<Student>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var isLoadingMore by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var nextCursor by remember { mutableStateOf<String?>(null) }
    var hasMore by remember { mutableStateOf(true) }
    var showCreateStudentDialog by remember { mutableStateOf(false) }
    var refreshTrigger by remember { mutableStateOf(0) }
    var isSelectionMode by remember { mutableStateOf(false) }
    var selectedStudentIds by remember { mutableStateOf(emptySet<String>()) }
    var showConfirmDialog by remember { mutableStateOf(false) }
    var confirmationText by remember { mutableStateOf("") }
    var isProcessing by remember { mutableStateOf(false) }

    // This restarts whenever authors or refreshTrigger changes, and cancels any load still running
    // for the previous keys.
    LaunchedEffect(authors, refreshTrigger) {
    }

    // A blank query shows the classroom's students, otherwise all students are searched by name
    val filteredStudents = remember(classroomStudents, allStudents, searchQuery) {
        if (searchQuery.isBlank()) {
            classroomStudents
        } else {
            // The name match is case-sensitive, and students with a null name never appear in
            // search results.
            allStudents.filter { it.name?.contains(searchQuery) == true }
        }
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = null
    ) {
    }

    if (showCreateStudentDialog) {
        Trace.CreateStudentDialog(
            authors,
            { showCreateStudentDialog = false },
            {
                // Closing the dialog first and then bumping refreshTrigger restarts the
                // LaunchedEffect keyed on it, which reloads the student lists before onDone runs.
                showCreateStudentDialog = false
                refreshTrigger++
                onDone()
            },
            { onDismiss() }
        )
    }

    if (showConfirmDialog) {
        AlertDialog(
            onDismissRequest = {
                showConfirmDialog = false
                confirmationText = ""
            },
            confirmButton = {
            },
            dismissButton = {
            },
            icon = {
            },
            title = {
            },
            text = {
            }
        )
    }
}

@Composable
fun CreateClassroomModal(
    authManager: AuthManager,
    onDismiss: () -> Unit,
    onCreated: () -> Unit,
    onNavigateToSubscription: (() -> Unit)? = null,
    onUpgradeToPremium: (() -> Unit)? = null,
    isNightMode: Boolean,
    nextIdCode: String = "",
    nextClassNumber: String = "",
    existingClassroomName: String? = null,
    preSelectedTeacherId: String? = null,
    memberIds: List<Student> = emptyList()
) {
    val scope = rememberCoroutineScope()
    val classroomRepository: ClassroomRepository = koinInject()
    val groupRepository: GroupRepository = koinInject()
    val subscriptionManager: SubscriptionManager = koinInject()
    subscriptionManager.subscription.collectAsState()
    // These remembers have no keys, so later changes to nextIdCode or nextClassNumber do not reset
    // fields the user has already seen.
    var name by remember { mutableStateOf(nextIdCode) }
    var classNumber by remember { mutableStateOf(nextClassNumber) }
    // Default point system: 100 points, with 3 ziyadah and 3 murojaah entries.
    var pointValue by remember { mutableFloatStateOf(100f) }
    var ziyadahCount by remember { mutableIntStateOf(3) }
    var murojaahCount by remember { mutableIntStateOf(3) }
    var showPointSystemInfo by remember { mutableStateOf(false) }
    var isCreating by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var selectedGroupId by remember { mutableStateOf<String?>(null) }
    var isLoadingGroups by remember { mutableStateOf(false) }
    var isLoadingTeachers by remember { mutableStateOf(false) }
    var selectedTeacherId by remember { mutableStateOf<String?>(null) }
    var selectedGroupName by remember { mutableStateOf<String?>(null) }
    var showUpgradeDialog by remember { mutableStateOf(false) }

    LaunchedEffect(preSelectedTeacherId, isNightMode, memberIds) {
    }

    name.isBlank()

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
    }

    if (showPointSystemInfo) {
        PointSystemInfoDialog({ showPointSystemInfo = false })
    }
}

@Composable
fun DeleteAccountConfirmationDialog(
    onConfirm: (String, String) -> Unit,
    onDismiss: () -> Unit,
    isNightMode: Boolean,
    userName: String?
) {
    var isConfirmed by remember { mutableStateOf(false) }
    var isPasswordVisible by remember { mutableStateOf(false) }
    var isAcknowledged by remember { mutableStateOf(false) }

    // While isNightMode is true, back press and outside taps do not close the dialog; only
    // onDismiss from inside the dialog does.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = !isNightMode,
            dismissOnClickOutside = !isNightMode,
            usePlatformDefaultWidth = false
        )
    ) {
    }
}

@Composable
fun JoinGroupModal(
    authManager: AuthManager,
    onDismiss: () -> Unit,
    onJoined: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val groupRepository: GroupRepository = koinInject()
    val classroomRepository: ClassroomRepository = koinInject()
    var inviteCode by remember { mutableStateOf("") }
    var displayName by remember { mutableStateOf("") }
    var isJoining by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var successMessage by remember { mutableStateOf<String?>(null) }
    var isSearching by remember { mutableStateOf(false) }
    var classrooms by remember { mutableStateOf<List<Classroom>>(emptyList()) }
    var selectedClassroomIds by remember { mutableStateOf(emptySet<String>()) }
    var isLoadingClassrooms by remember { mutableStateOf(false) }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
    }
}

@Composable
fun ValtevexTheme(
    content: @Composable () -> Unit,
) {
    val fontFamily = PlatformFontFamily
    val typography = Typography(
        displayLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Bold,
            fontSize = 57.sp,
            lineHeight = 64.sp,
            letterSpacing = (-0.25).sp
        ),
        displayMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Bold,
            fontSize = 45.sp,
            lineHeight = 52.sp,
            letterSpacing = 0.sp
        ),
        displaySmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.SemiBold,
            fontSize = 36.sp,
            lineHeight = 44.sp,
            letterSpacing = 0.sp
        ),
        headlineLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.SemiBold,
            fontSize = 32.sp,
            lineHeight = 40.sp,
            letterSpacing = 0.sp
        ),
        headlineMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.SemiBold,
            fontSize = 28.sp,
            lineHeight = 36.sp,
            letterSpacing = 0.sp
        ),
        headlineSmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.SemiBold,
            fontSize = 24.sp,
            lineHeight = 32.sp,
            letterSpacing = 0.sp
        ),
        titleLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.SemiBold,
            fontSize = 22.sp,
            lineHeight = 28.sp,
            letterSpacing = 0.sp
        ),
        titleMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Medium,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            letterSpacing = 0.1.sp
        ),
        titleSmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Medium,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            letterSpacing = 0.1.sp
        ),
        bodyLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Regular,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            letterSpacing = 0.5.sp
        ),
        bodyMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Regular,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            letterSpacing = 0.25.sp
        ),
        bodySmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Regular,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            letterSpacing = 0.4.sp
        ),
        labelLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Medium,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            letterSpacing = 0.1.sp
        ),
        labelMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Medium,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            letterSpacing = 0.5.sp
        ),
        labelSmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Medium,
            fontSize = 11.sp,
            lineHeight = 16.sp,
            letterSpacing = 0.5.sp
        )
    )

    // The light color scheme is always used, whatever the system dark mode setting is.
    MaterialTheme(
        colorScheme = ValtevexLightColorScheme,
        typography = typography,
        content = content,
    )
}

@Composable
fun MyAttendanceGroupSection(
    model: GroupDetailViewModel,
) {
    val memberAttendanceBreakdown = model.memberAttendanceBreakdown
    val isLoadingMemberAttendance = model.isLoadingMemberAttendance
    val memberAttendanceError = model.memberAttendanceError
    val selectedYear = model.selectedYear
    val selectedMonth = model.selectedMonth
    val showAttendanceMonthPicker = model.uiState.showAttendanceMonthPicker
    val showAttendanceInfoDialog = model.uiState.showAttendanceInfoDialog
    val showAttendanceTrendBottomSheet = model.uiState.showAttendanceTrendBottomSheet
    val memberAttendanceTrendData = model.uiState.memberAttendanceTrendData
    val isLoadingTrend = model.uiState.isLoadingTrend
    val trendError = model.uiState.trendError

    // Changing the year or month cancels the running load and starts a new one for the new period.
    LaunchedEffect(selectedYear, selectedMonth) {
        model.loadPointsData(selectedYear, selectedMonth)
    }

    MyAttendanceSection(
        breakdown = memberAttendanceBreakdown,
        isLoading = isLoadingMemberAttendance,
        error = memberAttendanceError,
        selectedYear = selectedYear,
        selectedMonth = selectedMonth,
        onSelectMonth = { year, month -> model.onMonthSelected(year, month) },
        onShowMonthPicker = { model.showAttendanceMonthPicker() },
        onHideMonthPicker = { model.hideAttendanceMonthPicker() },
        showMonthPicker = showAttendanceMonthPicker,
        onShowInfo = { model.showAttendanceInfoDialog() },
        onHideInfo = { model.hideAttendanceInfoDialog() },
        showInfoDialog = showAttendanceInfoDialog,
        onShowTrend = { model.showAttendanceTrendBottomSheet() },
        onRetry = { model.refreshMemberAttendance() }
    )

    MyAttendanceTrendSheet(
        visible = showAttendanceTrendBottomSheet,
        onDismiss = { model.hideAttendanceTrendBottomSheet() },
        data = memberAttendanceTrendData,
        isLoading = isLoadingTrend,
        error = trendError,
        onLoadTrend = { startYear, startMonth, months ->
            model.loadMemberAttendanceTrend(startYear, startMonth, months)
        }
    )
}

@Composable
fun SetupNotificationTapHandling(
    navigationManager: NavigationManager
) {
    // No-op on Android.
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudentPointTrendSheet(
    studentId: String,
    onDismiss: () -> Unit,
    initialSemester: Semester,
    initialYear: Int,
    semesterPoints: StudentPointsSemester?,
    yearPoints: StudentPointsYear?,
    classroom: Classroom?,
    group: Group?,
    isLoading: Boolean,
    onSelectPeriod: (period: Period) -> Unit,
    onSelectSemester: (semester: Semester) -> Unit,
    onSelectYear: (() -> Unit)?
) {
    // The semester and year are seeded from the initial values once. Later changes to
    // initialSemester or initialYear are ignored while the sheet stays in composition.
    var selectedPeriod by remember { mutableStateOf(Period.SEMESTER) }
    var selectedSemester by remember { mutableStateOf(initialSemester) }
    var selectedYear by remember { mutableStateOf(initialYear) }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Sheet gestures are off and there is no drag handle, so the sheet cannot be swiped closed. It
    // closes only through onDismissRequest.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        shape = RoundedCornerShape(
            topStart = 28.dp,
            topEnd = 28.dp
        ),
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = null
    ) {
    }
}

@Composable
fun TypeSafeNavGraph(
    navController: NavHostController,
    authManager: AuthManager,
    userModeManager: UserModeManager,
    navigationManager: NavigationManager,
    startDestination: Destination
) {
    val groupRoleManager: GroupRoleManager = koinInject()
    val pendingTarget by MainActivity.pendingNavigationTarget
    // Runs again every time the pending navigation target changes value.
    LaunchedEffect(pendingTarget) {

    }

    LaunchedEffect(Unit) {
    }

    // Forward navigation slides the new screen in from the right and the old one out to the left.
    // Going back reverses both directions.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = { slideInFromRightTransition() },
        exitTransition = { slideOutToLeftTransition() },
        popEnterTransition = { slideInFromLeftTransition() },
        popExitTransition = { slideOutToRightTransition() },
    ) {

    }
}

@Composable
fun UpgradeToPremiumDialog(
    feature: PremiumFeature,
    onDismiss: () -> Unit,
    onUpgrade: () -> Unit,
) {
    PremiumDialog(feature, onDismiss, onUpgrade)
}

/**
 * Checks only the first numElements entries of args. The message names the index of the first null
 * found. A numElements larger than args.size throws from the array access instead.
 */
fun checkElementsNotNull(
    numElements: Int,
    args: Array<Any?>) {
  for (i in 0..<numElements) {
    if (args[i] == null) {
      throw NullPointerException("at index " + i)
    }
  }
}

/**
 * Zero passes; only values below zero throw, and the message includes the name and the value.
 */
fun checkNonnegative(value: Int, name: String) {
  if (value < 0) {
    throw IllegalArgumentException(name + " cannot be negative but was: " + value)
  }
}

/**
 * The packed 64-bit Color value is reinterpreted as a signed Long, so it may come out negative.
 */
@Composable
fun containerColor(type: SubmissionType): Long =
    type.getColors().containerColor.value.toLong()

@Composable
fun contentColor(type: SubmissionType): Long =
    type.getColors().contentColor.value.toLong()

/**
 * Notification channels exist only from API 26. On older versions this does nothing and
 * notifications use the app's defaults.
 */
fun createNotificationChannel(context: ContextWrapper): Unit {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(
            "valtevex_notifications",
            "Valtevex Notifications",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            enableVibration(true)
            // Vibration pattern: wait 0 ms, vibrate 300 ms, pause 100 ms, vibrate 300 ms.
            vibrationPattern = longArrayOf(0, 300, 100, 300)
            enableLights(true)
            // parseColor throws IllegalArgumentException for a malformed color string.
            lightColor = Color.parseColor("#1A4B73")
            setShowBadge(true)
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
        // Creating a channel whose id already exists does not change its importance, vibration or
        // lights. Those settings take effect only when the channel is first created.
        notificationManager.createNotificationChannel(channel)

        println("✅ NotificationHelper: Channel created - valtevex_notifications")
    }
}

/**
 * Two nulls compare equal through the identity check. A single null is never equal to a non-null
 * value.
 */
fun equal(
    a: Any?,
    b: Any?
): Boolean {
  return a === b || (a != null && a == b)
}

fun fadeInTransition() = fadeIn(
    animationSpec = tween(300),
    initialAlpha = 0f
)

fun fadeOutTransition() = fadeOut(
    animationSpec = tween(300),
    targetAlpha = 0f
)

/**
 * Truncates to one decimal place rather than rounding. For example 3.76 gives "3.7" and -2.5 gives
 * "-2.5". abs() stops a second minus sign from appearing after the point.
 */
fun formatDouble(value: Double): String {
    val whole = value.toLong()
    val decimal = ((value - whole) * 10).toLong()
    return "$whole.${kotlin.math.abs(decimal)}"
}

/**
 * Colors come from the active MaterialTheme, so they follow theme changes. Ziyadah uses primary
 * and murojaah uses secondary.
 */
@Composable
fun SubmissionType.getColors(): MemorizationCategoryColors {
    val colorScheme = MaterialTheme.colorScheme

    return when (this) {
        SubmissionType.ZIYADAH -> MemorizationCategoryColors(
            colorScheme.primary,
            colorScheme.onPrimary
        )
        SubmissionType.MUROJAAH -> MemorizationCategoryColors(
            colorScheme.secondary,
            colorScheme.onSecondary
        )
    }
}

/**
 * Throws IllegalStateException unless the future has already completed, so get() below never has
 * to wait for a result.
 */
@Throws(ExecutionException::class)
fun getDone(future: ListenableFuture<*>): Any? {
  if (future.isDone) {
    // Waits for the result without giving up on interrupts, restoring the interrupt flag afterwards
    var interrupted = false
    // An interrupt during get() is remembered and the call retried rather than given up. The
    // thread's interrupt flag is set again before returning or rethrowing, so callers still see
    // it.
    while (true) {
      val result = try {
        future.get()
      } catch (e: InterruptedException) {
        interrupted = true
        continue
      } catch (e: Throwable) {
        if (interrupted) {
          Thread.currentThread().interrupt()
        }
        throw e
      }
      if (interrupted) {
        Thread.currentThread().interrupt()
      }
      return result
    }
  }
  throw IllegalStateException(lenientFormat("Future was expected to be done: %s", future))
}

/**
 * Returns the wrapper cached in pool.delegate when it wraps this same db. Otherwise it creates a
 * new wrapper and stores it there, replacing the old one, so the cache holds only one db at a
 * time.
 */
fun getWrappedDb(pool: ConnectionPool, db: SQLiteDatabase): FrameworkSQLiteDatabase {
  val wrappedDb = pool.delegate as FrameworkSQLiteDatabase?
  return if (wrappedDb != null && wrappedDb.delegate == db) {
    wrappedDb
  } else {
    FrameworkSQLiteDatabase(db).also { pool.delegate = it }
  }
}

@Composable
fun AssessmentScore.icon(): ImageVector = when (this) {
    AssessmentScore.MUMTAZ -> vectorResource(Res.drawable.award_star)
    AssessmentScore.JAYYID_JIDDAN -> vectorResource(Res.drawable.check_circle_fill)
    AssessmentScore.MAQBUL -> vectorResource(Res.drawable.target_fill)
    AssessmentScore.QAWI -> vectorResource(Res.drawable.flag_fill)
}

/**
 * Replaces each "%s" in order with the matching argument and never throws for a mismatched count.
 * For example ("a %s b %s", 1) gives "a 1 b %s", and ("x %s", 1, 2, 3) gives "x 1 [2, 3]".
 */
fun lenientFormat(
    template: String,
    vararg args: Any?): String {

  // convert every argument to its string form first
  val argStrings = arrayOfNulls<String>(args.size)
  for (index in args.indices) {
    val arg = args[index]
    // A null argument becomes the text "null". An argument whose toString() throws is logged and
    // shown as "<ClassName@hex threw ExceptionName>" instead.
    argStrings[index] = if (arg == null) {
      "null"
    } else {
      try {
        arg.toString()
      } catch (e: Exception) {
        // Default toString() behavior - see Object.toString()
        val objectToString =
          (arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg)))
        Logger.getLogger("com.google.common.base.Strings")
          .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
        "<" + objectToString + " threw " + e.javaClass.name + ">"
      }
    }
  }

  // start substituting the arguments into the '%s' placeholders
  val builder = StringBuilder(template.length + 16 * args.size)
  var templateStart = 0
  var i = 0
  while (i < args.size) {
    val placeholderStart = template.indexOf("%s", templateStart)
    // Other format specifiers such as "%d" are left as they are; only "%s" is matched.
    if (placeholderStart == -1) {
      break
    }
    builder.append(template, templateStart, placeholderStart)
    builder.append(argStrings[i])
    templateStart = placeholderStart + 2
    i++
  }
  // Whatever template text follows the last used placeholder is copied through, including any
  // placeholders left unfilled.
  builder.append(template, templateStart, template.length)

  // if we run out of placeholders, append the extra args in square braces
  if (i < args.size) {
    builder.append(" [")
    builder.append(argStrings[i])
    i++
    while (i < args.size) {
      builder.append(", ")
      builder.append(argStrings[i])
      i++
    }
    builder.append(']')
  }

  return builder.toString()
}

/**
 * Interleaves the two strings character by character, starting with string1. For example "ace" and
 * "bd" give "abcde". string1 must be the same length as string2 or exactly one longer, or
 * IllegalArgumentException is thrown. Two empty strings give "".
 */
fun mergeStrings(string1: String, string2: String): String {
    val lengthDiff = string1.length - string2.length
    if (lengthDiff in 0..1) {
        val builder = StringBuilder(string1.length + string2.length)
        for (index in string1.indices) {
            builder.append(string1[index])
            if (string2.length > index) {
                builder.append(string2[index])
            }
        }
        return builder.toString()
    } else throw IllegalArgumentException("Invalid input received")
}

/**
 * Header heights are converted to pixels at the current density. For example, at density 2.0 the
 * 50.dp collapsed height becomes 100 px.
 */
@Composable
fun rememberCollapsingHeaderState(
    headerHeight: Dp
): CollapsingHeaderState {
    val scrollState = rememberScrollState()
    val collapsedHeight = 50.dp

    val density = LocalDensity.current
    val headerHeightPx = with(density) { headerHeight.toPx() }
    val collapsedHeightPx = with(density) { collapsedHeight.toPx() }

    // The state is rebuilt when the density or header height changes the pixel values. The scroll
    // state is kept, so the scroll position survives.
    return remember(scrollState, headerHeightPx, collapsedHeightPx) {
        CollapsingHeaderState(
            scrollState = scrollState,
            headerHeightPx = headerHeightPx,
            collapsedHeightPx = collapsedHeightPx
        )
    }
}

/**
 * Gives false for a null groupId, for a group with no role entry, and for any role other than
 * exactly "admin". It recomposes whenever groupRoles emits.
 */
@Composable
fun rememberIsGroupAdmin(groupId: String?): Boolean {
    val groupRoleManager: GroupRoleManager = koinInject()
    val groupRoles by groupRoleManager.groupRoles.collectAsState()

    val role = groupId?.let { groupRoles[it] }
    val isAdmin = role == "admin"

    LaunchedEffect(groupId, isAdmin) {

    }

    return isAdmin
}

/**
 * All transitions last 300 ms. An offset of it is the full height or width, so the content starts
 * or ends fully off screen. A negative offset means the left edge.
 */
fun slideInFromBottomTransition() = slideInVertically(
    animationSpec = tween(300),
    initialOffsetY = { it }
)

fun slideInFromLeftTransition() = slideInHorizontally(
    animationSpec = tween(300),
    initialOffsetX = { -it }
)

fun slideInFromRightTransition() = slideInHorizontally(
    animationSpec = tween(300),
    initialOffsetX = { it }
)

fun slideOutToBottomTransition() = slideOutVertically(
    animationSpec = tween(300),
    targetOffsetY = { it }
)

fun slideOutToLeftTransition() = slideOutHorizontally(
    animationSpec = tween(300),
    targetOffsetX = { -it }
)

fun slideOutToRightTransition() = slideOutHorizontally(
    animationSpec = tween(300),
    targetOffsetX = { it }
)

/**
 * Int multiplication wraps on overflow, so every input gives a result without an exception. A zero
 * hash stays zero, because rotating 0 gives 0 and 0 times anything is 0.
 */
fun smear(hashCode: Int): Int {
  return 0x1b873593 * Integer.rotateLeft(hashCode * -0x3361d2af, 15)
}

/**
 * A null object hashes as 0, so it always smears to 0.
 */
fun smearedHash(o: Any?): Int {
  return smear(o?.hashCode() ?: 0)
}

@OptIn(ExperimentalSettingsApi::class)
fun Settings.toSuspendSettings(): CacheStrategy = CacheStrategy(
    this,
    converterDefaultDispatcher,
)

/**
 * Google ID option bundle: only accounts already authorised for the app are offered, auto-select
 * is on, and no nonce, linked service, deposition scopes or verified phone number are requested.
 */
fun zza(): Bundle {
    val bundle = Bundle()
    bundle.putString(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID",
        "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
    )
    bundle.putString(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_NONCE",
        null
    )
    bundle.putBoolean(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS",
        true
    )
    bundle.putString(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_LINKED_SERVICE_ID",
        null
    )
    bundle.putStringArrayList(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN_DEPOSITION_SCOPES",
        null
    )
    bundle.putBoolean(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_REQUEST_VERIFIED_PHONE_NUMBER",
        false
    )
    bundle.putBoolean(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_AUTO_SELECT_ENABLED",
        true
    )
    return bundle
}

@Composable
fun contentColor(score: AssessmentScore): Long =
    score.getColors().contentColor.value.toLong()

/**
 * These colors are fixed and do not follow the theme. Content is always White on each score's own
 * color.
 */
@Composable
fun AssessmentScore.getColors(): AssessmentScoreColors = when (this) {
    AssessmentScore.MUMTAZ -> AssessmentScoreColors(
        GreenPrimary,
        White
    )
    AssessmentScore.JAYYID_JIDDAN -> AssessmentScoreColors(
        BluePrimary,
        White
    )
    AssessmentScore.MAQBUL -> AssessmentScoreColors(
        AmberPrimary,
        White
    )
    AssessmentScore.QAWI -> AssessmentScoreColors(
        RedPrimary,
        White
    )
}

@Composable
fun SubmissionType.icon(): ImageVector = when (this) {
    SubmissionType.ZIYADAH -> vectorResource(Res.drawable.add_task_fill)
    SubmissionType.MUROJAAH -> vectorResource(Res.drawable.restart_alt_fill)
}
