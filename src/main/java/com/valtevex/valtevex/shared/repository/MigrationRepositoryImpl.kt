package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MigrationPreview
import com.valtevex.valtevex.shared.model.MigrationResult
import com.valtevex.valtevex.shared.model.MigrationStatus
import com.valtevex.valtevex.shared.model.V2FetchedData
import com.valtevex.valtevex.shared.model.V2Student

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

class MigrationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MigrationRepository {

    @OptIn(ExperimentalSerializationApi::class)
    private val json = Json {
        // Unknown keys are skipped. Coercion replaces nulls and unknown enum values with property
        // defaults. Null properties are omitted when encoding.
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
        prettyPrint = false
        encodeDefaults = true
        explicitNulls = false
    }

    // State flows
    private val _migrationStatus = MutableStateFlow(MigrationStatus.NO_V2_DATA)
    val migrationStatus: StateFlow<MigrationStatus> = _migrationStatus.asStateFlow()

    private val _currentStep = MutableStateFlow(MigrationStep.IDLE)
    val currentStep: StateFlow<MigrationStep> = _currentStep.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _preview = MutableStateFlow<MigrationPreview?>(null)
    val preview: StateFlow<MigrationPreview?> = _preview.asStateFlow()

    private val _result = MutableStateFlow<MigrationResult?>(null)
    val result: StateFlow<MigrationResult?> = _result.asStateFlow()

    private var cachedV2Data: V2FetchedData? = null

    /**
     * Build student ID mapping from old_student_id to new student.id
     * Uses the [migrated:...] marker in the address field, falling back to a name match
     */
    private suspend fun buildStudentIdMapping(
        students: List<V2Student>,
        classroomId: String
    ): Map<String, String> {
        val mapping = mutableMapOf<String, String>()

        try {
            println("🗺️ MigrationRepository: Building student ID mapping for classroom $classroomId")
            println("🗺️ MigrationRepository: Expected ${students.size} students to map")

            // Fetch ALL students in the classroom, not just migrated ones
            // This ensures we can map by name as fallback
            val allStudentsResult = supabaseClient.postgrest
                .from("students")
                .select(Columns.ALL) {
                    filter {
                        eq("classroom_id", classroomId)
                    }
                }

            val allStudents = allStudentsResult.decodeList<StudentIdMapping>()

            println("🗺️ MigrationRepository: Found ${allStudents.size} students in database")

            var mappedCount = 0
            // Counts every row without a marker, including rows the name fallback then maps, so
            // the two counters can sum to more than the rows fetched.
            var unmappedCount = 0

            // Map using the migrated marker in address (most reliable)
            val migratedPattern = Regex("""\[migrated:([^\]]+)\]""")

            // Rows are processed in database order, so if two rows carry the same old ID, the
            // later row overwrites the earlier mapping.
            for (newStudent in allStudents) {
                val address = newStudent.address ?: ""
                val match = migratedPattern.find(address)

                // A migration marker takes precedence, and the name fallback runs only for rows
                // without one. A null address becomes "" and never matches.
                if (match != null) {
                    // Group 1 is the text between "[migrated:" and the first "]". For example,
                    // "Block A [migrated:s42]" yields "s42".
                    val oldId = match.groupValues[1]
                    mapping[oldId] = newStudent.studentId
                    mappedCount++
                    println("   ✅ Mapped: $oldId -> ${newStudent.studentId} (address: '${newStudent.address}')")
                } else {
                    // This student doesn't have a migration marker - try name-based fallback
                    unmappedCount++

                    // Find matching V2 student by name
                    val matchingV2 = students.find { v2Student ->
                        v2Student.fullName.equals(newStudent.name, ignoreCase = true)
                    }

                    // The first V2 student whose full name equals this row's name, ignoring case,
                    // is used. Duplicate names all resolve to that one V2 student, and the last
                    // matching row wins.
                    if (matchingV2 != null) {
                        mapping[matchingV2.oldStudentId] = newStudent.studentId
                        mappedCount++
                        println("   ⚠️ Fallback mapped by name: ${matchingV2.oldStudentId} -> ${newStudent.studentId} (name: '${newStudent.name}')")
                    } else {
                        println("   ❌ UNMAPPED: Student ${newStudent.studentId} (name: '${newStudent.name}', address: '${newStudent.address}')")
                    }
                }
            }

            println("🗺️ MigrationRepository: Mapping complete - $mappedCount mapped, $unmappedCount unmapped")
            println("🗺️ MigrationRepository: Total unique old_student_ids in mapping: ${mapping.size}")

            // Log any V2 students that didn't get mapped
            val unmappedV2Students = students.filter { !mapping.containsKey(it.oldStudentId) }
            if (unmappedV2Students.isNotEmpty()) {
                println("⚠️ MigrationRepository: WARNING - ${unmappedV2Students.size} V2 students have no mapping:")
                unmappedV2Students.forEach { student ->
                    println("   - ${student.oldStudentId}: ${student.fullName}")
                }
            }

        } catch (e: Exception) {
            // No exception escapes this method. On failure it returns whatever was mapped so far,
            // which may be empty.
            println("❌ MigrationRepository: Error building student mapping - ${e.message}")
            e.printStackTrace()
        }

        return mapping
    }

}
