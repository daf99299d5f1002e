package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MigrationResult
import com.valtevex.valtevex.shared.model.MigrationStatus
import com.valtevex.valtevex.shared.model.V2FetchedData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.CancellationException

/**
 * The state flows and the cached V2 data belong to the instance and carry over between calls. A
 * preview fetched earlier is used by the next executeMigration.
 */
class MigrationRepositoryImpl : MigrationRepository {

    // Cached V2 data for current migration
    private var cachedV2Data: V2FetchedData? = null

    // State flows
    private val _migrationStatus = MutableStateFlow(MigrationStatus.IDLE)
    override val migrationStatus: StateFlow<MigrationStatus> = _migrationStatus

    private val _currentStep = MutableStateFlow(MigrationStep.IDLE)
    override val currentStep: StateFlow<MigrationStep> = _currentStep

    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error

    private val _result = MutableStateFlow<MigrationResult?>(null)
    override val result: StateFlow<MigrationResult?> = _result

    // ========================================================================
    // MAIN MIGRATION
    // ========================================================================

    override suspend fun executeMigration(
        userId: String,
        email: String,
        educatorName: String,
        classroomName: String
    ): Result<MigrationResult> {
        // Records created by this run, handed to the rollback on failure
        var createdGroupId: String? = null
        var createdClassroomId: String? = null
        return try {
            _isLoading.value = true
            // Clears the error left by a previous failed run so observers do not show it during
            // this one.
            _error.value = null
            _migrationStatus.value = MigrationStatus.IN_PROGRESS
            _currentStep.value = MigrationStep.FETCHING_DATA

            println("🚀 MigrationRepository: Starting migration for $email")
            println("📚 MigrationRepository: Classroom name = $classroomName")

            // Fetch fresh data if not cached
            if (cachedV2Data == null) {
                println("📥 MigrationRepository: No cached data, fetching...")
                getPreview(email)
            }

            // Still null here means the preview fetch did not fill the cache; the run stops before
            // creating any records.
            val data = cachedV2Data
                ?: throw Exception("Tidak dapat mengambil data V2")

            println("📊 MigrationRepository: Data to migrate:")
            println("   - Students: ${data.students.size}")
            println("   - Memorizations: ${data.memorizations.size}")
            println("   - Attendances: ${data.studentAttendances.size}")

            // Get or create educator
            var educatorId = getEducatorId(userId)

            if (educatorId == null) {
                println("👤 MigrationRepository: No educator profile found, creating one...")
                println("👤 MigrationRepository: Using educator name: $educatorName")
                educatorId = createEducatorProfile(userId, email, educatorName)
                println("✅ MigrationRepository: Created educator profile with ID = $educatorId")
            } else {
                println("👤 MigrationRepository: Found existing educator ID = $educatorId")
            }

            // Thrown before any group or classroom is created, so the rollback has nothing of this
            // run to remove.
            if (educatorId == null) {
                throw Exception("Gagal membuat profil pengajar. Silakan buat profil pengajar terlebih dahulu.")
            }

            // Step 1: Migrate group (only when the user belongs to a V2 team)
            var groupId: String? = null
            var memberId: String? = null
            var alreadyExists = false
            val teamInfo = data.teamInfo
            if (teamInfo != null) {
                _currentStep.value = MigrationStep.CREATING_GROUP
                println("🏢 MigrationRepository: Step 1 - Migrating group...")
                println("🏢 MigrationRepository: User isAdmin in V2 team: ${teamInfo.isAdmin}")

                val groupResult = migrateGroup(
                    oldTeamId = teamInfo.teamId,
                    groupName = teamInfo.teamName,
                    description = teamInfo.description,
                    userId = userId,
                    educatorId = educatorId,
                    oldCreatedAt = teamInfo.createdAt,
                    isAdmin = teamInfo.isAdmin
                )
                groupId = groupResult.groupId
                memberId = groupResult.memberId
                alreadyExists = groupResult.alreadyExists
                // An existing group belongs to another member and must survive a rollback
                createdGroupId = if (alreadyExists) null else groupId
                println("✅ MigrationRepository: Group migrated - groupId=$groupId, memberId=$memberId, alreadyExists=$alreadyExists")
            }

            // Step 2: Create Classroom
            _currentStep.value = MigrationStep.CREATING_CLASSROOM
            println("🏫 MigrationRepository: Step 2 - Migrating classroom...")
            // The group step runs first because the classroom is attached to its groupId. The
            // groupId is null when the user has no V2 team.
            val classroomId = migrateClassroom(classroomName, groupId, educatorId)
            // Recorded as soon as the classroom exists, so a failure in any later step removes it.
            // If migrateClassroom itself throws, this stays null and only a newly created group is
            // rolled back.
            createdClassroomId = classroomId
            println("✅ MigrationRepository: Classroom migrated - classroomId=$classroomId")

            // Step 3: Migrate Students
            _currentStep.value = MigrationStep.MIGRATING_STUDENTS
            println("👨‍🎓 MigrationRepository: Step 3 - Migrating ${data.students.size} students...")
            val studentCount = migrateStudents(data.students, classroomId)
            println("✅ MigrationRepository: Students migrated - count=$studentCount")

            // Build student ID mapping
            val studentIdMap = buildStudentIdMapping(data.students, classroomId)
            println("🗺️ MigrationRepository: Built student ID mapping with ${studentIdMap.size} entries")

            // Step 4: Migrate Memorizations
            _currentStep.value = MigrationStep.MIGRATING_MEMORIZATIONS
            println("📖 MigrationRepository: Step 4 - Migrating ${data.memorizations.size} memorizations...")
            println("📖 MigrationRepository: Student ID mapping has ${studentIdMap.size} entries")
            // An empty map does not stop the run. Memorizations, ziyadah and attendances then have
            // no students to attach to, and the run still completes.
            if (studentIdMap.isEmpty()) {
                println("⚠️ MigrationRepository: WARNING - Student ID mapping is EMPTY! Memorizations will not be migrated.")
            }
            val memorizationCount = migrateMemorizations(data.memorizations, studentIdMap)
            println("✅ MigrationRepository: Memorizations migrated - count=$memorizationCount")

            // Step 5: Migrate Completed Ziyadah
            _currentStep.value = MigrationStep.MIGRATING_COMPLETED_ZIYADAH
            var ziyadahCount = 0
            if (data.completedZiyadah.isNotEmpty()) {
                println("📚 MigrationRepository: Step 5 - Migrating ${data.completedZiyadah.size} completed ziyadah...")
                ziyadahCount = migrateCompletedZiyadah(data.completedZiyadah, studentIdMap)
                println("✅ MigrationRepository: Completed ziyadah migrated - count=$ziyadahCount")
            }

            // Step 6: Migrate Student Attendances
            _currentStep.value = MigrationStep.MIGRATING_ATTENDANCES
            println("📅 MigrationRepository: Step 6 - Migrating ${data.studentAttendances.size} student attendances...")
            val studentAttendanceCount = migrateStudentAttendances(data.studentAttendances, studentIdMap)
            println("✅ MigrationRepository: Student attendances migrated - count=$studentAttendanceCount")

            // Step 7: Migrate Member Attendances
            var memberAttendanceCount = 0
            // Member attendances need both a member and a group, which exist only when the user
            // had a V2 team. Otherwise they are skipped and counted as 0.
            if (data.userAttendances.isNotEmpty() && memberId != null && groupId != null) {
                println("👤 MigrationRepository: Step 7 - Migrating ${data.userAttendances.size} member attendances...")
                memberAttendanceCount = migrateMemberAttendances(
                    data.userAttendances,
                    memberId,
                    groupId
                )
                println("✅ MigrationRepository: Member attendances migrated - count=$memberAttendanceCount")
            }

            // The log stores one combined figure, e.g. 40 student attendances and 5 member
            // attendances give 45.
            val totalAttendanceCount = studentAttendanceCount + memberAttendanceCount

            // Step 8: Migrate Schedules
            _currentStep.value = MigrationStep.MIGRATING_SCHEDULES
            var classroomScheduleCount = 0
            if (data.userSchedules.isNotEmpty()) {
                println("📅 MigrationRepository: Step 8 - Migrating ${data.userSchedules.size} classroom schedules...")
                classroomScheduleCount = migrateClassroomSchedules(data.userSchedules, classroomId)
                println("✅ MigrationRepository: Classroom schedules migrated - count=$classroomScheduleCount")
            }

            var groupScheduleCount = 0
            // Only migrate group schedules if this is a newly created group (not alreadyExists)
            if (data.teamSchedules.isNotEmpty() && groupId != null && !alreadyExists) {
                println("📅 MigrationRepository: Step 8 - Migrating ${data.teamSchedules.size} group schedules...")
                groupScheduleCount = migrateGroupSchedules(data.teamSchedules, groupId)
                println("✅ MigrationRepository: Group schedules migrated - count=$groupScheduleCount")
            } else if (alreadyExists && data.teamSchedules.isNotEmpty()) {
                println("⏭️ MigrationRepository: Skipping group schedules - group already migrated by another member")
            }

            // Only the total is returned. For example, 3 classroom schedules and 2 group schedules
            // give 5.
            val scheduleCount = classroomScheduleCount + groupScheduleCount

            // Step 9: Update migration log
            _currentStep.value = MigrationStep.FINALIZING
            println("📝 MigrationRepository: Step 9 - Updating migration log...")
            updateMigrationLog(
                data.oldUserId,
                userId,
                data.oldTeamId,
                groupId,
                classroomId,
                memberId,
                studentCount,
                memorizationCount,
                totalAttendanceCount,
                "completed"
            )

            // Create result
            val migrationResult = MigrationResult(
                classroomId = classroomId,
                groupId = groupId,
                memberId = memberId,
                studentCount = studentCount,
                memorizationCount = memorizationCount,
                studentAttendanceCount = studentAttendanceCount,
                memberAttendanceCount = memberAttendanceCount,
                scheduleCount = scheduleCount
            )

            _result.value = migrationResult
            _migrationStatus.value = MigrationStatus.COMPLETED
            // The cache is cleared only on success. After a failure the same fetched data is
            // reused by a retry, and the failure log below can still read oldUserId from it.
            cachedV2Data = null // Clear cache

            println("🎉 MigrationRepository: Migration completed successfully!")
            Result.success(migrationResult)

        } catch (e: CancellationException) {
            // Coroutine cancellation arrives as this exception, so it is rethrown before the
            // generic catch below. Otherwise a cancelled run would be marked FAILED, rolled back
            // and returned as an ordinary failure. The finally block still resets isLoading.
            throw e  // CancellationException must be rethrown
        } catch (e: Exception) {
            println("❌ MigrationRepository: Migration failed - ${e.message}")
            e.printStackTrace()

            _migrationStatus.value = MigrationStatus.FAILED
            // A fallback text is used when the exception carries no message, so a failed status
            // always comes with an error string.
            _error.value = e.message ?: "Terjadi kesalahan saat migrasi"

            // Rollback
            println("🔄 MigrationRepository: Rolling back migration...")
            // Rollback errors are only printed, so the caller still receives the original
            // migration error rather than the rollback error.
            try {
                rollbackMigration(createdClassroomId, createdGroupId)
                println("✅ MigrationRepository: Rollback completed")
            } catch (rollbackError: Exception) {
                println("⚠️ MigrationRepository: Rollback failed - ${rollbackError.message}")
            }

            // Update log
            try {
                // If fetching failed and nothing was cached, no failure log is written.
                cachedV2Data?.let { data ->
                    updateMigrationLog(
                        data.oldUserId,
                        userId,
                        status = "failed",
                        errorMessage = e.message
                    )
                }
            } catch (logError: Exception) {
                println("⚠️ MigrationRepository: Failed to update error log - ${logError.message}")
            }

            Result.failure(e)
        } finally {
            // Runs after success, failure and cancellation, so the loading flag is never left set.
            _isLoading.value = false
        }
    }

}
