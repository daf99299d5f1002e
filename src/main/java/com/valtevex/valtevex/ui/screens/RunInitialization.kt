/*
 * Runs the app's startup sequence as one suspending pass. It checks connectivity, then whether an
 * update is forced, then authentication, then the selected mode, then educator migration, and
 * finally mode-specific profile checks or data preloading. Progress goes to the shared
 * statusMessage state and failures to initError, which the calling screen observes. forceUpdate
 * and showForceUpdateDialog are set only when an update is required. Each early return ends the
 * sequence, so a step runs only after every earlier one has passed, and the run ends by calling at
 * most one navigation callback.
 */
package com.valtevex.valtevex.ui.screens

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.ForceUpdate
import com.valtevex.valtevex.shared.model.MigrationStatus
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import com.valtevex.valtevex.shared.repository.ForceUpdateRepository
import com.valtevex.valtevex.shared.repository.MigrationRepository
import com.valtevex.valtevex.shared.repository.ParentStudentRepository
import com.valtevex.valtevex.shared.util.NetworkConnectivity
import com.valtevex.valtevex.shared.util.PlatformInfo
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import kotlinx.coroutines.delay

// Initialization logic run by InitializationScreen, with dynamic status messages
internal suspend fun runInitialization(
    forceUpdateRepository: ForceUpdateRepository,
    authManager: AuthManager,
    onNavigateToLogin: () -> Unit,
    userModeManager: UserModeManager,
    onNavigateToModeSelection: () -> Unit,
    migrationRepository: MigrationRepository,
    onNavigateToMigration: (String, String) -> Unit,
    userPreferences: UserPreferences,
    educatorProfileRepository: EducatorProfileSimpleRepository,
    onNavigateToProfileCreation: (UserMode) -> Unit,
    onNavigateToEducatorOnboarding: () -> Unit,
    educatorDashboardViewModel: EducatorDashboardViewModel,
    parentStudentRepository: ParentStudentRepository,
    onNavigateToDashboard: () -> Unit,
    initError: MutableState<InitError?>,
    statusMessage: MutableState<String>,
    forceUpdate: MutableState<ForceUpdate?>,
    showForceUpdateDialog: MutableState<Boolean>
) {
    // Reset error state
    initError.value = null

    // Wrapping every step here means any exception not handled locally ends in the keyword-based
    // error mapping at the bottom instead of reaching the caller.
    try {
        // ✅ STEP 1: Initial status
        statusMessage.value = "Menyiapkan..."
        // Each 200 ms delay keeps the current status message visible before the next step replaces
        // it. A parent run that reaches the dashboard passes five delays, about 1 s. An educator
        // run that also checks migration passes seven, about 1.4 s.
        delay(200)

        // 1. Check internet connection
        println("🌐 Init: Checking internet connection...")
        val isConnected = NetworkConnectivity.isConnected()

        // Without connectivity the sequence stops before any remote call, leaving the NoInternet
        // error set and navigating nowhere.
        if (!isConnected) {
            println("❌ Init: No internet connection detected")
            initError.value = InitError.NoInternet
            return
        }

        println("✅ Init: Internet connection available")

        // ✅ STEP 2: Checking for updates
        statusMessage.value = "Memeriksa pembaruan..."
        delay(200)

        // 2. Check for force update
        val platform = PlatformInfo.platform
        val currentVersion = PlatformInfo.appVersion

        println("🔄 Init: Checking for force update - platform: $platform, version: $currentVersion")

        val updateCheckResult = forceUpdateRepository.checkForUpdate(
            platform = PlatformInfo.platform,
            currentVersion = PlatformInfo.appVersion
        )

        // onSuccess takes an inline lambda, so the return inside it leaves runInitialization
        // itself. A null update, or one whose needsUpdate is not true, takes the else branch. A
        // failed check is only logged, and startup continues as if no update were needed.
        updateCheckResult.onSuccess { update ->
            if (update?.needsUpdate == true) {
                println("⚠️ Init: Force update required - ${update.updateUrgency}")
                forceUpdate.value = update
                // If the update can be dismissed, the dialog is shown but startup continues, so
                // later navigation still happens behind it.
                showForceUpdateDialog.value = true

                // Block app if critical update
                if (!update.canDismiss) {
                    println("🚫 Init: Critical update - blocking app access")
                    // For an update that cannot be dismissed, the run ends here with the dialog
                    // showing, no error set and no navigation.
                    return
                }
            } else {
                println("✅ Init: No update required")
            }
        }.onFailure { error ->
            println("⚠️ Init: Failed to check for update - ${error.message}")
        }

        // ✅ STEP 3: Authentication
        statusMessage.value = "Menghubungkan..."
        delay(200)

        // 3. Check authentication status IMMEDIATELY
        val isAuthenticated = authManager.isAuthenticated.value
        // The auth flag is read once as a snapshot, so whatever it holds at this moment decides
        // whether login is shown.
        if (!isAuthenticated) {
            println("❌ Init: User not authenticated, navigating to login")
            onNavigateToLogin()
            return
        }

        println("✅ Init: User authenticated")

        // ✅ STEP 4: Loading profile
        statusMessage.value = "Memuat profil..."
        delay(200)

        // 4. Check mode selection IMMEDIATELY
        val currentMode = userModeManager.currentMode.value

        // A null mode means none has been chosen yet, and mode selection is handled before any
        // migration or profile work.
        if (currentMode == null) {
            println("⚠️ Init: No mode selected, navigating to mode selection")
            onNavigateToModeSelection()
            return
        }

        println("✅ Init: Mode selected: $currentMode")

        // Get authUserId and email from AuthManager
        val authUserId = authManager.getCurrentAuthUserId()
        // Either value may be null. Migration needs both, while the mode-specific branches below
        // only need authUserId.
        val email = authManager.getCurrentUserInfo()?.email

        // 4.5 Check migration status UNTUK EDUCATOR MODE saja
        if (currentMode == UserMode.EDUCATOR && authUserId != null && email != null) {
            // Only educators with both an id and an email reach this check. Every outcome except
            // HAS_V2_DATA, FAILED and IN_PROGRESS marks migration as checked and falls through to
            // the educator checks.
            statusMessage.value = "Memuat data..."
            println("🔄 Migration: Checking migration status from database for $email")
            delay(200)

            try {
                val migrationCheckResult = migrationRepository.checkMigrationStatus(authUserId, email)

                println("🔄 Migration: Database check completed")

                // The returns in this inline lambda leave runInitialization entirely, so going to
                // migration skips the profile checks and the dashboard.
                migrationCheckResult.onSuccess { status ->
                    println("🔄 Migration: Status from database = $status")

                    when (status) {
                        MigrationStatus.HAS_V2_DATA -> {
                            // User punya data V2, redirect ke migration screen
                            println("📦 Migration: User has V2 data, navigating to migration screen")
                            onNavigateToMigration(authUserId, email)
                            return
                        }
                        // An interrupted or failed earlier migration is sent to the same migration
                        // screen so it can be run again.
                        MigrationStatus.FAILED,
                        MigrationStatus.IN_PROGRESS -> {
                            // Previous migration failed, allow retry
                            println("🔄 Migration: Previous migration was $status, navigating to retry")
                            onNavigateToMigration(authUserId, email)
                            return
                        }
                        MigrationStatus.NO_V2_DATA -> {
                            println("✅ Migration: No V2 data found, marking as checked")
                            userPreferences.setMigrationChecked(true)
                        }
                        MigrationStatus.COMPLETED,
                        MigrationStatus.ALREADY_MIGRATED -> {
                            println("✅ Migration: Already migrated (from database), marking as checked")
                            userPreferences.setMigrationChecked(true)
                        }
                        // The status is nullable, and a null status is treated like a finished
                        // check.
                        null -> {
                            println("⚠️ Migration: Status is null, marking as checked")
                            userPreferences.setMigrationChecked(true)
                        }
                    }
                }.onFailure {
                    // Both a failed Result and a thrown exception also set the flag, so a failing
                    // check does not keep the user from the later steps.
                    println("⚠️ Migration: Database check failed, marking as checked to avoid blocking")
                    userPreferences.setMigrationChecked(true)
                }
            } catch (e: Exception) {
                println("❌ Migration: Check failed - ${e.message}")
                println("⚠️ Migration: Marking as checked to avoid blocking user")
                userPreferences.setMigrationChecked(true)
            }
        }

        // 5. Mode-specific checks
        when (currentMode) {
            UserMode.EDUCATOR -> {
                // ✅ STEP 5: Loading dashboard
                statusMessage.value = "Memuat..."
                delay(200)

                // Check educator onboarding
                if (authUserId != null) {
                    // With a null authUserId the educator branch skips all profile checks and
                    // continues straight to the final dashboard navigation.
                    try {
                        val profileResult = educatorProfileRepository.getProfileByUserId(authUserId)

                        // A failed Result is rethrown so it reaches the network check in the catch
                        // below. Only a successful lookup with no profile goes to profile creation.
                        profileResult.exceptionOrNull()?.let { throw (it as? Exception) ?: Exception(it.message, it) }
                        if (!profileResult.isSuccess || profileResult.getOrNull() == null) {
                            println("⚠️ Init: Educator profile not found, navigating to profile creation")
                            onNavigateToProfileCreation(currentMode)
                            return
                        }

                        println("✅ Init: Educator profile exists")

                        // The null case has already returned above, so profile is non-null here.
                        val profile = profileResult.getOrNull()
                        // Onboarding is checked before any dashboard data is preloaded, so an
                        // unfinished onboarding never triggers the preload.
                        if (profile != null && !profile.hasCompletedOnboarding) {
                            println("🎓 Init: Educator has not completed onboarding, navigating to onboarding")
                            onNavigateToEducatorOnboarding()
                            return
                        }

                        println("✅ Init: Educator onboarding completed")

                        // ✅ STEP 6: Loading data
                        statusMessage.value = "Memuat..."

                        // PRE-LOAD: Trigger initial data loading for Dashboard
                        println("📍 Init: Pre-loading educator dashboard data...")
                        try {
                            // Any exception from this load is logged and swallowed, so the
                            // dashboard still opens with whatever state the view model holds.
                            educatorDashboardViewModel.loadInitialData()
                            println("✅ Init: Educator dashboard data loaded")
                        } catch (e: Exception) {
                            println("❌ Init: Failed to load dashboard data - ${e.message}")
                            // Don't block navigation, just log the error
                        }
                    } catch (e: Exception) {
                        // Network or profile check error
                        if (e.message?.lowercase()?.contains("network") == true ||
                            e.message?.lowercase()?.contains("internet") == true ||
                            e.message?.lowercase()?.contains("connection") == true ||
                            e.message?.lowercase()?.contains("timeout") == true ||
                            e.message?.lowercase()?.contains("unreachable") == true) {
                            // The match is a case-insensitive substring search. For example, a
                            // message "Connection reset" lowercases to contain "connection" and
                            // becomes NoInternet. Any other exception is rethrown to the outer
                            // catch, which repeats this test and also looks for auth keywords.
                            initError.value = InitError.NoInternet
                            return
                        }
                        throw e
                    }
                }
            }
            // The parent preload passes the last selected student id as the preferred student.
            // Unlike the educator branch, an exception here is not caught locally and goes to the
            // outer mapping.
            UserMode.PARENT -> {
                // Check parent linked students
                if (authUserId != null) {
                    statusMessage.value = "Memuat..."

                    // PRE-LOAD: Trigger linked students loading for Dashboard
                    println("📍 Init: Pre-loading parent linked students...")
                    val lastSelectedStudentId = userPreferences.getLastSelectedStudentId()
                    parentStudentRepository.loadLinkedStudentsWithPreferred(authUserId, lastSelectedStudentId)
                    println("✅ Init: Parent linked students loaded")
                }
            }
            else -> {
                // Any other mode goes straight to the final step with no extra checks.
                println("ℹ️ Init: Mode $currentMode - no special checks")
            }
        }

        // ✅ STEP 5/6/7: Final loading
        statusMessage.value = "Memuat..."
        // This last delay keeps the final status visible before the dashboard replaces the screen.
        delay(200)

        // All checks passed, navigate to dashboard
        println("✅ Init: Navigating to dashboard")
        onNavigateToDashboard()

    } catch (e: Exception) {
        println("❌ Init: Exception during initialization: ${e.message}")
        e.printStackTrace()

        // Determine error type
        val error = when {
            // Branch order decides mixed messages. "Authentication timeout" contains both
            // "timeout" and "auth", matches this branch first, and becomes NoInternet rather than
            // AuthFailed.
            e.message?.lowercase()?.contains("network") == true ||
            e.message?.lowercase()?.contains("internet") == true ||
            e.message?.lowercase()?.contains("connection") == true ||
            e.message?.lowercase()?.contains("timeout") == true ||
            e.message?.lowercase()?.contains("unreachable") == true -> InitError.NoInternet

            // Because "auth" is a substring match, messages containing words such as
            // "authorization" or "authenticated" also map to AuthFailed.
            e.message?.lowercase()?.contains("auth") == true ||
            e.message?.lowercase()?.contains("unauthorized") == true -> InitError.AuthFailed

            else -> InitError.Unknown(e.message ?: "Terjadi kesalahan tidak diketahui")
        }

        // A failure only sets the error state and no navigation callback runs afterwards, so the
        // screen stays in place to show it.
        initError.value = error
    }
}
