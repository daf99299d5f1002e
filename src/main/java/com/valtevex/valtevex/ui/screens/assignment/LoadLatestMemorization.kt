/*
 * Moves the three page-position states to the student's most recently created memorization,
 * falling back to page 1, juz 1, page order 1. The memorization's field and value strings are read
 * as the juz number and the page order within that juz. QuranHelper.getPageNumber turns that pair
 * into an absolute page number.
 */
package com.valtevex.valtevex.ui.screens.assignment

import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.QuranHelper
import kotlin.time.Instant

/**
 * Load latest memorization for a student and set initial page
 */
suspend fun loadLatestMemorization(
    student: Student,
    memorizationRepository: MemorizationRepository,
    currentPageNumber: androidx.compose.runtime.MutableState<Int>,
    currentJuz: androidx.compose.runtime.MutableState<Int>,
    currentPageOrder: androidx.compose.runtime.MutableState<Int>
) {
    println("🔄 Loading latest memorization for student: ${student.studentId}")
    
    // Default to page 1, juz 1, page order 1
    currentPageNumber.value = 1
    currentJuz.value = 1
    currentPageOrder.value = 1
    
    // The defaults are written before the fetch, so they stay in place when the list is empty, the
    // data does not parse, the result fails or an exception is thrown; each of these paths only
    // logs.
    try {
        val result = memorizationRepository.getMemorizationsByStudent(student.studentId)
        
        // Entries without createdAt rank as DISTANT_PAST, so any dated entry beats an undated one.
        // When all entries tie, maxByOrNull picks the first.
        result.onSuccess { memorizations ->
            if (memorizations.isNotEmpty()) {
                // Get memorization with highest createdAt
                val latest = memorizations.maxByOrNull { it.createdAt ?: Instant.DISTANT_PAST }
                
                if (latest != null) {
                    val juzNumber = latest.field?.toIntOrNull()
                    val pageOrder = latest.value?.toIntOrNull()
                    
                    // Both values must parse, for example field "3" and value "5" give juz 3 and
                    // page order 5; otherwise nothing changes.
                    if (juzNumber != null && pageOrder != null) {
                        val pageNumber = QuranHelper.getPageNumber(juzNumber, pageOrder)
                        
                        println("✅ Found latest memorization: Juz $juzNumber, Page Order $pageOrder → Page $pageNumber")
                        
                        currentPageNumber.value = pageNumber
                        currentJuz.value = juzNumber
                        currentPageOrder.value = pageOrder
                        
                        println("📖 Set to Juz ${currentJuz.value}, Page Order ${currentPageOrder.value}, Page Number $pageNumber")
                    } else {
                        println("⚠️ Could not parse memorization data (field: ${latest.field}, value: ${latest.value})")
                    }
                }
            } else {
                println("ℹ️ No memorizations found for student, using default page 1")
            }
        }.onFailure { exception ->
            println("❌ Failed to load latest memorization: ${exception.message}")
        }
    } catch (e: Exception) {
        println("❌ Error loading latest memorization: ${e.message}")
    }
}
