package com.valtevex.valtevex.shared.preferences

import android.content.Context
import android.content.SharedPreferences
import com.valtevex.valtevex.shared.model.UserMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Android implementation of UserPreferences using SharedPreferences.
 */
class UserPreferencesImpl(private val context: Context) : UserPreferences {

    companion object {
        private const val PREFS_NAME = "valtevex_preferences"
        private const val KEY_USER_MODE = "user_mode"
        private const val KEY_MIGRATION_CHECKED = "migration_checked"
        private const val KEY_LOCAL_SUBSCRIPTION = "local_subscription"
        private const val KEY_LAST_SELECTED_STUDENT = "last_selected_student"
        private const val KEY_LAST_SELECTED_CLASSROOM = "last_selected_classroom"
        private const val KEY_LAST_ATTENDANCE_CLASSROOM = "last_attendance_classroom"
        private const val KEY_LAST_PHOTO_RESET_DATE = "last_photo_reset_date"
        private const val KEY_MONTHLY_PHOTO_COUNT = "monthly_photo_count"
        private const val KEY_SAVED_GOOGLE_ACCOUNTS = "saved_google_accounts"
        private const val KEY_CACHED_AGENDA_JSON = "cached_agenda_json"
        private const val KEY_CACHED_AGENDA_TIMESTAMP = "cached_agenda_timestamp"
        private const val KEY_DASHBOARD_TAB = "dashboard_tab_selection"
        private const val KEY_SUBMISSION_ENTRY_TYPE = "submission_entry_type"
        private const val KEY_SUBMISSION_COUNT = "submission_count"
    }

    /**
     * The preferences file is opened on first access, not when this object is built.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    override val selectedBook: Flow<String> = flow {
        emit(sharedPreferences.getString("selected_book", "") ?: "")
    }

    /**
     * Gets the user's selected primary mode.
     */
    override suspend fun getUserMode(): UserMode {
        val modeString = sharedPreferences.getString(KEY_USER_MODE, null)
        return UserMode.fromString(modeString) ?: UserMode.EDUCATOR
    }

    /**
     * Saves the user's primary mode selection.
     */
    override suspend fun setUserMode(mode: UserMode) {
        // The enum constant name is what gets stored, so renaming a UserMode constant changes how
        // earlier saved values read back.
        sharedPreferences.edit()
            .putString(KEY_USER_MODE, mode.name)
            .apply()
    }

    /**
     * Clears the user mode selection.
     */
    override suspend fun clearUserMode() {
        sharedPreferences.edit()
            .remove(KEY_USER_MODE)
            .apply()
    }

    /**
     * Checks if the user has already selected a mode.
     */
    override suspend fun hasSelectedMode(): Boolean {
        // This checks only that the key exists, not that the stored string is a valid mode.
        return sharedPreferences.contains(KEY_USER_MODE)
    }

    /**
     * Flag indicating whether we've checked for migration.
     */
    override suspend fun hasMigrationBeenChecked(): Boolean {
        return sharedPreferences.getBoolean(KEY_MIGRATION_CHECKED, false)
    }

    /**
     * Sets the migration checked flag.
     */
    override suspend fun setMigrationChecked(checked: Boolean) {
        sharedPreferences.edit()
            .putBoolean(KEY_MIGRATION_CHECKED, checked)
            .apply()
    }

    /**
     * Gets locally cached subscription data as JSON string.
     */
    override suspend fun getLocalSubscription(): String? {
        return sharedPreferences.getString(KEY_LOCAL_SUBSCRIPTION, null)
    }

    /**
     * Saves subscription data locally as JSON string.
     */
    override suspend fun setLocalSubscription(subscriptionJson: String?) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // read right after sees the new value even before the write finishes.
        sharedPreferences.edit()
            .putString(KEY_LOCAL_SUBSCRIPTION, subscriptionJson)
            .apply()
        println("💾 UserPreferences: Saved local subscription data")
    }

    /**
     * Clears locally cached subscription data.
     */
    override suspend fun clearLocalSubscription() {
        sharedPreferences.edit()
            .remove(KEY_LOCAL_SUBSCRIPTION)
            .apply()
        println("🗑️ UserPreferences: Cleared local subscription data")
    }

    /**
     * Gets the last selected student ID for persistence across app restarts.
     */
    override suspend fun getLastSelectedStudentId(): String? {
        return sharedPreferences.getString(KEY_LAST_SELECTED_STUDENT, null)
    }

    /**
     * Saves the last selected student ID.
     */
    override suspend fun setLastSelectedStudentId(studentId: String?) {
        sharedPreferences.edit()
            .putString(KEY_LAST_SELECTED_STUDENT, studentId)
            .apply()
    }

    /**
     * Clears the last selected student ID.
     */
    override suspend fun clearLastSelectedStudentId() {
        sharedPreferences.edit()
            .remove(KEY_LAST_SELECTED_STUDENT)
            .apply()
    }

    /**
     * Gets the last selected classroom ID for restoring selection across app restarts.
     */
    override suspend fun getLastSelectedClassroomId(): String? {
        return sharedPreferences.getString(KEY_LAST_SELECTED_CLASSROOM, null)
    }

    /**
     * Saves the last selected classroom ID.
     */
    override suspend fun setLastSelectedClassroomId(classroomId: String?) {
        sharedPreferences.edit()
            .putString(KEY_LAST_SELECTED_CLASSROOM, classroomId)
            .apply()
    }

    /**
     * Gets the classroom whose attendance was edited last.
     */
    override suspend fun getLastAttendanceClassroomId(): String? {
        return sharedPreferences.getString(KEY_LAST_ATTENDANCE_CLASSROOM, null)
    }

    /**
     * Saves the classroom whose attendance was edited last.
     */
    override suspend fun setLastAttendanceClassroomId(classroomId: String?) {
        sharedPreferences.edit()
            .putString(KEY_LAST_ATTENDANCE_CLASSROOM, classroomId)
            .apply()
    }

    /**
     * Gets the last photo upload reset date (timestamp).
     */
    override suspend fun getLastPhotoUploadResetDate(): Long? {
        // -1 marks an absent value. A timestamp actually stored as -1 also reads back as null.
        val timestamp = sharedPreferences.getLong(KEY_LAST_PHOTO_RESET_DATE, -1L)
        return if (timestamp == -1L) null else timestamp
    }

    /**
     * Sets the last photo upload reset date (timestamp).
     */
    override suspend fun setLastPhotoUploadResetDate(timestamp: Long) {
        sharedPreferences.edit()
            .putLong(KEY_LAST_PHOTO_RESET_DATE, timestamp)
            .apply()
    }

    /**
     * Gets the monthly photo upload count (resets monthly).
     */
    override suspend fun getMonthlyPhotoUploadCount(): Int {
        val lastResetTime = getLastPhotoUploadResetDate()
        val currentTime = System.currentTimeMillis()
        // A "month" here is a 30-day bucket counted from the Unix epoch, not a calendar month. 30
        // days is 2,592,000,000 ms, so the count resets whenever the current time crosses a
        // multiple of that value, not on the 1st of a month.
        val currentMonth = currentTime / (30L * 24 * 60 * 60 * 1000) // Approximate month calculation
        val lastResetMonth = (lastResetTime ?: 0L) / (30L * 24 * 60 * 60 * 1000)
        
        // If it's a new month, reset the count
        if (lastResetTime == null || currentMonth != lastResetMonth) {
            resetMonthlyPhotoUploadCount()
            return 0
        }
        
        return sharedPreferences.getInt(KEY_MONTHLY_PHOTO_COUNT, 0)
    }

    /**
     * Increments the monthly photo upload count.
     */
    override suspend fun incrementPhotoUploadCount() {
        // Reading through getMonthlyPhotoUploadCount resets a stale bucket first. An increment
        // after a bucket change therefore stores 1, not the old count plus one.
        val currentCount = getMonthlyPhotoUploadCount()
        sharedPreferences.edit()
            .putInt(KEY_MONTHLY_PHOTO_COUNT, currentCount + 1)
            .apply()
        println("📸 UserPreferences: Photo upload count incremented to ${currentCount + 1}")
    }

    /**
     * Resets the monthly photo upload count.
     */
    override suspend fun resetMonthlyPhotoUploadCount() {
        sharedPreferences.edit()
            .putInt(KEY_MONTHLY_PHOTO_COUNT, 0)
            .putLong(KEY_LAST_PHOTO_RESET_DATE, System.currentTimeMillis())
            .apply()
        println("🔄 UserPreferences: Monthly photo upload count reset")
    }

    /**
     * Gets the number of submissions counted so far.
     */
    override suspend fun getSubmissionCount(): Int {
        return sharedPreferences.getInt(KEY_SUBMISSION_COUNT, 0)
    }

    /**
     * Stores the number of submissions counted so far.
     */
    override suspend fun setSubmissionCount(count: Int) {
        sharedPreferences.edit()
            .putInt(KEY_SUBMISSION_COUNT, count)
            .apply()
    }

    override suspend fun isTrackingPhase(): Boolean {
        return getSubmissionCount() > 0
    }

    /**
     * Gets all saved Google accounts for multi-account support.
     */
    override suspend fun getSavedGoogleAccounts(): List<SavedGoogleAccount> {
        // A missing key and unparseable JSON both give an empty list. The next add or remove then
        // overwrites the unparseable value.
        val jsonString = sharedPreferences.getString(KEY_SAVED_GOOGLE_ACCOUNTS, null) ?: return emptyList()
        return try {
            val accounts = Json.decodeFromString<List<SavedGoogleAccount>>(jsonString)
            // Callers get accounts newest first by lastLoginTimestamp, whatever order was stored.
            accounts.sortedByDescending { it.lastLoginTimestamp }
        } catch (e: Exception) {
            println("⚠️ UserPreferences: Failed to parse saved accounts: ${e.message}")
            emptyList()
        }
    }

    /**
     * Adds or updates a Google account in the saved accounts list.
     * Keeps only the 5 most recent accounts.
     */
    override suspend fun addSavedGoogleAccount(account: SavedGoogleAccount) {
        // The list read here is already sorted newest first. Putting the new account at index 0
        // and taking five therefore drops the oldest entries.
        val currentAccounts = getSavedGoogleAccounts().toMutableList()
        
        // Remove existing account with same email
        currentAccounts.removeAll { it.email == account.email }
        
        // Add the new/updated account at the beginning (most recent)
        currentAccounts.add(0, account)
        
        // Keep only the 5 most recent accounts
        val trimmedAccounts = currentAccounts.take(5)
        
        // The new account is stored first regardless of its own lastLoginTimestamp. Reads re-sort
        // it by that timestamp.
        val jsonString = Json.encodeToString(trimmedAccounts)
        sharedPreferences.edit()
            .putString(KEY_SAVED_GOOGLE_ACCOUNTS, jsonString)
            .apply()
        println("✅ UserPreferences: Saved Google account ${account.email}")
    }

    /**
     * Removes a Google account from the saved accounts list.
     */
    override suspend fun removeSavedGoogleAccount(email: String) {
        val currentAccounts = getSavedGoogleAccounts().toMutableList()
        currentAccounts.removeAll { it.email == email }
        
        // This writes an empty JSON array rather than removing the key when the last account is
        // removed. Reading that back still yields an empty list.
        val jsonString = Json.encodeToString(currentAccounts)
        sharedPreferences.edit()
            .putString(KEY_SAVED_GOOGLE_ACCOUNTS, jsonString)
            .apply()
        println("✅ UserPreferences: Removed Google account $email")
    }

    /**
     * Clears all saved Google accounts.
     */
    override suspend fun clearSavedGoogleAccounts() {
        sharedPreferences.edit()
            .remove(KEY_SAVED_GOOGLE_ACCOUNTS)
            .apply()
        println("✅ UserPreferences: Cleared all saved Google accounts")
    }

    /**
     * Cached Agenda Schedule Operations
     * Stores the agenda schedule as JSON.
     */
    override suspend fun getCachedAgendaJson(): String? {
        return sharedPreferences.getString(KEY_CACHED_AGENDA_JSON, null)
    }

    override suspend fun setCachedAgendaJson(json: String?) {
        sharedPreferences.edit()
            .putString(KEY_CACHED_AGENDA_JSON, json)
            .apply()
    }

    override suspend fun clearCachedAgenda() {
        // The JSON and its timestamp are removed in one edit, so a timestamp never outlives the
        // agenda it describes.
        sharedPreferences.edit()
            .remove(KEY_CACHED_AGENDA_JSON)
            .remove(KEY_CACHED_AGENDA_TIMESTAMP)
            .apply()
    }

    override suspend fun getCachedAgendaTimestamp(): Long? {
        val timestamp = sharedPreferences.getLong(KEY_CACHED_AGENDA_TIMESTAMP, -1L)
        // The same -1 sentinel as the photo reset date: a stored -1 is reported as null.
        return if (timestamp == -1L) null else timestamp
    }

    override suspend fun setCachedAgendaTimestamp(timestamp: Long) {
        sharedPreferences.edit()
            .putLong(KEY_CACHED_AGENDA_TIMESTAMP, timestamp)
            .apply()
    }

    /**
     * Dashboard Tab Selection Operations
     */
    override suspend fun getLastSelectedDashboardTab(): Int {
        // 0 is returned when no tab has ever been saved.
        return sharedPreferences.getInt(KEY_DASHBOARD_TAB, 0) // Default to 0
    }

    override suspend fun setLastSelectedDashboardTab(tabIndex: Int) {
        sharedPreferences.edit()
            .putInt(KEY_DASHBOARD_TAB, tabIndex)
            .apply()
    }

    /**
     * Submission Entry Type Operations
     */
    override suspend fun getLastSubmissionEntryType(): String? {
        return sharedPreferences.getString(KEY_SUBMISSION_ENTRY_TYPE, null)
    }

    override suspend fun setLastSubmissionEntryType(entryType: String?) {
        sharedPreferences.edit()
            .putString(KEY_SUBMISSION_ENTRY_TYPE, entryType)
            .apply()
    }
}
