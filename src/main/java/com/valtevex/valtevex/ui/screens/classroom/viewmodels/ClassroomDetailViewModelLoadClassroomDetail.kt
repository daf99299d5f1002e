package com.valtevex.valtevex.ui.screens.classroom.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for Classroom Detail Screen
 * Loads classroom data with caching support
 */
class ClassroomDetailViewModel(
    private val classroomRepository: ClassroomRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ClassroomDetailUiState())
    
    // Flag to track if this is the initial load
    private var isInitialLoad = true

    // Set once classroom data has been loaded
    private var isScreenInitialized = false
    
    /**
     * Load classroom data from provided classroom object, cache or database
     */
    fun loadClassroomDetail(classroomId: String, initialClassroom: Classroom?, forceRefresh: Boolean = false) {
        // Each call starts its own coroutine and no earlier load is cancelled. Overlapping calls
        // can finish in any order, and the last update wins.
        viewModelScope.launch {
            // Clearing error here means an old failure message disappears as soon as a retry
            // starts.
            _uiState.update { 
                // Always set isLoading = true when starting to load
                it.copy(isLoading = true, error = null)
            }

            try {
                // Check cache first (unless force refresh)
                val cachedClassroom = if (forceRefresh) null else {
                    // The cache is read even when a classroom was passed in. forceRefresh skips
                    // the cache and the provided object, so only the repository is used.
                    CacheManager.get<Classroom>(CacheKeys.classroom(classroomId))
                }
                
                val classroomToUse = when {
                    // A provided classroom wins over the cache and replaces the cached entry for
                    // this id, with a fresh 15-minute lifetime.
                    initialClassroom != null && !forceRefresh -> {
                        println("✅ ClassroomDetailViewModel: Using provided classroom data: ${initialClassroom.name}")
                        // Cache the provided classroom data
                        CacheManager.put(CacheKeys.classroom(classroomId), initialClassroom, 15.minutes)
                        initialClassroom
                    }
                    cachedClassroom != null -> {
                        println("✅ ClassroomDetailViewModel: Using cached classroom data: ${cachedClassroom.name}")
                        cachedClassroom
                    }
                    else -> {
                        println("🔄 ClassroomDetailViewModel: Loading classroom from database...")
                        
                        // Load classroom detail
                        val classroomDetailResult = classroomRepository.getClassroom(classroomId)
                        // A failed Result becomes null here, so a repository failure shows the
                        // plain error without a message. Only thrown exceptions reach the catch
                        // block with their message.
                        val fetchedClassroom = classroomDetailResult.getOrNull()
                        
                        // A null result is not cached, so the next call tries the database again.
                        if (fetchedClassroom != null) {
                            // Cache the fetched classroom
                            CacheManager.put(CacheKeys.classroom(classroomId), fetchedClassroom, 15.minutes)
                        }
                        
                        fetchedClassroom
                    }
                }
                
                if (classroomToUse == null) {
                    println("❌ ClassroomDetailViewModel: Classroom is null!")
                    _uiState.update { 
                        it.copy(
                            isLoading = false,
                            error = "Gagal memuat data kelas"
                        )
                    }
                    // Returning early leaves isInitialLoad and isScreenInitialized unchanged, so
                    // they stay false if the first load fails.
                    return@launch
                }
                
                _uiState.update {
                    it.copy(
                        classroom = classroomToUse,
                        isLoading = false, // Ensure isLoading is false when data is loaded
                        error = null
                    )
                }
                
                // Load group name if groupId exists
                classroomToUse.groupId?.let { groupId ->
                    loadGroupName(groupId)
                }
                
                // Mark that initial load is complete
                isInitialLoad = false
                
                // Mark screen as initialized after classroom data is loaded
                isScreenInitialized = true
                
                println("✅ ClassroomDetailViewModel: Classroom data loaded")
                println("   - Name: ${classroomToUse.name}")
                println("   - Educator: ${classroomToUse.educator?.fullName}")
                println("   - Group ID: ${classroomToUse.groupId}")
                println("   - Group Name: ${classroomToUse.group?.groupName}")
                
            } catch (e: Exception) {
                println("❌ ClassroomDetailViewModel: Error loading classroom: ${e.message}")
                _uiState.update { 
                    it.copy(
                        isLoading = false,
                        error = "Gagal memuat data kelas: ${e.message}"
                    )
                }
            }
        }
    }
    
}
