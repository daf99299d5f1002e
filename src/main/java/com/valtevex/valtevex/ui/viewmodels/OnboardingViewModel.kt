package com.valtevex.valtevex.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.model.CreateProfileRequest
import com.valtevex.valtevex.shared.model.MemorizationGoal
import com.valtevex.valtevex.shared.model.MemorizationStatus
import com.valtevex.valtevex.shared.model.ReviewMethod
import com.valtevex.valtevex.shared.repository.MilestoneRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Collects onboarding answers across steps 1 to 8 as state flows; nothing is persisted until
 * completeOnboarding is called.
 */
class OnboardingViewModel(
    private val milestoneRepository: MilestoneRepository
) : ViewModel() {

    // Current step (1-8)
    private val _currentStep = MutableStateFlow(1)
    val currentStep: StateFlow<Int> = _currentStep.asStateFlow()

    // Memorization status
    private val _selectedStatus = MutableStateFlow<MemorizationStatus?>(null)
    val selectedStatus: StateFlow<MemorizationStatus?> = _selectedStatus.asStateFlow()

    // Goal
    private val _selectedGoal = MutableStateFlow<MemorizationGoal?>(null)
    val selectedGoal: StateFlow<MemorizationGoal?> = _selectedGoal.asStateFlow()

    // Daily target
    private val _dailyTargetLines = MutableStateFlow(7)
    val dailyTargetLines: StateFlow<Int> = _dailyTargetLines.asStateFlow()

    // Review method
    private val _reviewMethod = MutableStateFlow(ReviewMethod.SMART_AI)
    val reviewMethod: StateFlow<ReviewMethod> = _reviewMethod.asStateFlow()

    // Reminders
    private val _reminderTime = MutableStateFlow<String?>("05:00")
    val reminderTime: StateFlow<String?> = _reminderTime.asStateFlow()

    private val _reminderEnabled = MutableStateFlow(true)
    val reminderEnabled: StateFlow<Boolean> = _reminderEnabled.asStateFlow()

    // Memorized progress (consecutive range)
    private val _memorizedJuzRange = MutableStateFlow<Pair<Int, Int>?>(null)
    val memorizedJuzRange: StateFlow<Pair<Int, Int>?> = _memorizedJuzRange.asStateFlow()

    // Additional Juz (scattered - individual selection)
    private val _additionalJuzList = MutableStateFlow<List<Int>>(emptyList())
    val additionalJuzList: StateFlow<List<Int>> = _additionalJuzList.asStateFlow()

    // Current reading position - defaults to Juz 30, Page 1
    private val _currentJuz = MutableStateFlow(30)
    val currentJuz: StateFlow<Int> = _currentJuz.asStateFlow()

    private val _currentPage = MutableStateFlow(1)
    val currentPage: StateFlow<Int> = _currentPage.asStateFlow()

    // Loading state
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // Error state
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // Completion state
    private val _isCompleted = MutableStateFlow(false)
    val isCompleted: StateFlow<Boolean> = _isCompleted.asStateFlow()

    fun goToStep(step: Int) {
        // Steps outside 1..8 are ignored without error.
        if (step in 1..8) {
            _currentStep.value = step
        }
    }

    fun nextStep() {
        // Stays on step 8 at the end; previousStep likewise stops at 1.
        if (_currentStep.value < 8) {
            _currentStep.value += 1
        }
    }

    fun previousStep() {
        if (_currentStep.value > 1) {
            _currentStep.value -= 1
        }
    }

    fun setStatus(status: MemorizationStatus) {
        _selectedStatus.value = status
    }

    fun setGoal(goal: MemorizationGoal) {
        _selectedGoal.value = goal
    }

    fun setDailyTarget(lines: Int) {
        _dailyTargetLines.value = lines
    }

    fun setReviewMethod(method: ReviewMethod) {
        _reviewMethod.value = method
    }

    fun setReminderTime(time: String?) {
        _reminderTime.value = time
    }

    fun setReminderEnabled(enabled: Boolean) {
        _reminderEnabled.value = enabled
    }

    fun setMemorizedJuzRange(from: Int, to: Int) {
        _memorizedJuzRange.value = Pair(from, to)
    }

    fun setAdditionalJuzList(juzList: List<Int>) {
        _additionalJuzList.value = juzList
    }

    fun setCurrentJuz(juz: Int) {
        _currentJuz.value = juz
    }

    fun setCurrentPage(page: Int) {
        _currentPage.value = page
    }

    fun clearError() {
        _error.value = null
    }

    /**
     * Complete onboarding and save all data through the milestone repository
     */
    fun completeOnboarding(userId: String) {
        // Runs in viewModelScope, so the save is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            _isLoading.value = true
            // Drops any earlier message so a retry shows no stale error.
            _error.value = null

            try {
                // Unset status and goal fall back to JUST_STARTING and BALANCE (the recommended goal).
                // A disabled reminder is sent as null whatever time is stored. The range goes as its
                // two ends or nulls. createProfile takes the signed-in user; a failed Result throws here.
                milestoneRepository.createProfile(
                    CreateProfileRequest(
                        initialStatus = _selectedStatus.value ?: MemorizationStatus.JUST_STARTING,
                        mainGoal = _selectedGoal.value ?: MemorizationGoal.BALANCE,
                        dailyTargetLines = _dailyTargetLines.value,
                        reviewMethod = _reviewMethod.value,
                        reminderTime = if (_reminderEnabled.value) _reminderTime.value else null,
                        reminderEnabled = _reminderEnabled.value,
                        currentJuz = _currentJuz.value,
                        currentPage = _currentPage.value,
                        memorizedJuzRangeFrom = _memorizedJuzRange.value?.first,
                        memorizedJuzRangeTo = _memorizedJuzRange.value?.second,
                        additionalJuzList = _additionalJuzList.value
                    )
                ).getOrThrow()

                // Reached only when the repository call returns without throwing, so a failed save
                // leaves completion false.
                _isCompleted.value = true
            } catch (e: Exception) {
                _error.value = "Failed to save data: ${e.message}"
            } finally {
                // Runs on success and failure alike, so the loading flag never stays set.
                _isLoading.value = false
            }
        }
    }

    /**
     * Calculate total memorized pages from both range and scattered Juz
     * Each Juz = 20 pages
     */
    fun calculateTotalMemorizedPages(): Int {
        var total = 0

        // Add pages from consecutive range
        _memorizedJuzRange.value?.let { (from, to) ->
            val juzCount = if (from > to) {
                // Range ends are inclusive in either order, e.g. 30 to 26 is 5 Juz, 100 pages.
                from - to + 1
            } else {
                // For example 1 to 3 is 3 Juz, 60 pages.
                to - from + 1
            }
            total += juzCount * 20
        }

        // Add pages from scattered juz
        total += _additionalJuzList.value.size * 20

        return total
    }

    /**
     * Calculate the next Juz to read based on status and selected memorized juz.
     * 
     * For Just Starting: Always start from Juz 30 (Amma)
     * For Beginner/Intermediate: Continue past the end of the memorized range,
     * in the direction of the range; Juz 30 without a range
     * For Advanced/Hafiz: Start from Juz 1
     */
    fun determineNextJuz(): Int {
        // No status chosen yet is treated like JUST_STARTING.
        val status = _selectedStatus.value ?: return 30

        return when (status) {
            MemorizationStatus.JUST_STARTING -> 30
            MemorizationStatus.BEGINNER, MemorizationStatus.INTERMEDIATE -> {
                val range = _memorizedJuzRange.value
                if (range != null) {
                    // e.g. 30 to 26 gives 25 next, while 1 to 3 gives 4.
                    val (from, to) = range
                    // A descending range continues downwards, an ascending one upwards
                    if (from > to) to - 1 else to + 1
                } else {
                    30
                }
            }
            MemorizationStatus.ADVANCED -> 1
            MemorizationStatus.HAFIZ -> 1
        }
    }

    /**
     * Defaults here must match the field initializers so a reset flow starts like a fresh one.
     */
    fun reset() {
        _currentStep.value = 1
        _selectedStatus.value = null
        _selectedGoal.value = null
        _dailyTargetLines.value = 7
        _reviewMethod.value = ReviewMethod.SMART_AI
        _reminderTime.value = "05:00"
        _reminderEnabled.value = true
        _memorizedJuzRange.value = null
        _additionalJuzList.value = emptyList()
        _currentJuz.value = 30      // Reset to default (Amma)
        _currentPage.value = 1      // Reset to default
        _isLoading.value = false
        _error.value = null
        _isCompleted.value = false
    }
}
