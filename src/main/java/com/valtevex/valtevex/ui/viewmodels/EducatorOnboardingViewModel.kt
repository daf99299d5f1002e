/*
 * Runs the educator onboarding as a coroutine. It makes sure a profile exists for the user, then
 * marks onboarding as done. Three state flows carry the outcome to observers: isLoading covers the
 * whole run, and isCompleted ends up true however the repository calls turn out. reset restores
 * the starting values so the flow can be run again.
 */
package com.valtevex.valtevex.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Educator Onboarding ViewModel
 * Handles minimal onboarding flow - ensures a profile exists and marks completion
 */
class EducatorOnboardingViewModel(
    private val educatorProfileRepository: EducatorProfileSimpleRepository
) : ViewModel() {
    
    // UI State
    private val _isLoading = MutableStateFlow(false)
    /**
     * True from the start of the coroutine launched by completeOnboarding until its finally block
     * runs.
     */
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    private val _isCompleted = MutableStateFlow(false)
    /**
     * Once set true by completeOnboarding, only reset clears it.
     */
    val isCompleted: StateFlow<Boolean> = _isCompleted.asStateFlow()
    
    private val _canSkip = MutableStateFlow(true)
    val canSkip: StateFlow<Boolean> = _canSkip.asStateFlow()
    
    /**
     * Complete onboarding (profile setup, then completion flag)
     */
    fun completeOnboarding(userId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            println("🎓 EducatorOnboarding: Completing onboarding for educator $userId...")
            
            try {
                // First ensure profile exists
                val profileResult = educatorProfileRepository.getProfileByUserId(userId)
                // A failed lookup counts the same as a successful lookup that returned null, so
                // either one leads to creating a default profile.
                if (!(profileResult.isSuccess && profileResult.getOrNull() != null)) {
                    println("⚠️ EducatorOnboarding: Profile not found, creating basic profile...")
                    // Create minimal profile
                    val createResult = educatorProfileRepository.createProfile(
                        CreateEducatorProfileSimpleRequest(
                            userId = userId,
                            fullName = "User", // Basic default
                            teachingDurationYears = 0, // Default
                            about = null // Optional
                        )
                    )
                    
                    // The create result is only logged, and the onboarding update below runs
                    // whether or not the create succeeded.
                    if (createResult.isSuccess) {
                        println("✅ EducatorOnboarding: Profile created successfully")
                    } else {
                        println("❌ EducatorOnboarding: Failed to create profile - ${createResult.exceptionOrNull()?.message}")
                    }
                }

                // Mark onboarding as completed
                val updateResult = educatorProfileRepository.updateOnboardingPreferences(userId, true)
                // Both branches set isCompleted to true, so observers cannot tell a failed update
                // from a successful one through that flow.
                if (updateResult.isSuccess) {
                    println("✅ EducatorOnboarding: Onboarding completed successfully")
                    _isCompleted.value = true
                } else {
                    println("❌ EducatorOnboarding: Failed to complete onboarding - ${updateResult.exceptionOrNull()?.message}")
                    // Force completion anyway
                    _isCompleted.value = true
                }
            } catch (e: Exception) {
                println("❌ EducatorOnboarding: Exception - ${e.message}")
                // Force completion
                _isCompleted.value = true
            } finally {
                // Runs after success, failure or a caught Exception, so loading never stays true
                // once the coroutine ends.
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Reset onboarding state
     */
    fun reset() {
        // Only resets the values and does not cancel a coroutine that is still running, so that
        // coroutine can still set isCompleted to true afterwards.
        _isLoading.value = false
        _isCompleted.value = false
        _canSkip.value = true
    }
}
