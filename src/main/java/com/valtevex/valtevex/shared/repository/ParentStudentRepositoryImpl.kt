/*
 * Keeps a parent's linked-student list, the selected student, a loading flag and the last error as
 * state flows, and fills them by calling Postgres RPC functions through the Supabase client. Every
 * RPC call first encodes a Kotlin map with the Postgrest serializer and parses it back into a
 * JsonObject, which is the parameter form passed to rpc here. Adding and removing reload the list
 * from the server after the call, while set-primary and nickname changes patch the cached list in
 * place. Each suspend method rethrows cancellation and turns any other exception into
 * Result.failure.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AddStudentResponse
import com.valtevex.valtevex.shared.model.ParentStudent
import com.valtevex.valtevex.shared.model.StudentByKsidResponse
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.encode
import io.github.jan.supabase.postgrest.postgrest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Only the private mutable flows are ever written, and callers see read-only views, so every state
 * change goes through the methods below.
 */
class ParentStudentRepositoryImpl(private val supabaseClient: SupabaseClient) : ParentStudentRepository {

    private val _linkedStudents = MutableStateFlow<List<ParentStudent>>(emptyList())
    override val linkedStudents: StateFlow<List<ParentStudent>> = _linkedStudents.asStateFlow()

    private val _selectedStudent = MutableStateFlow<ParentStudent?>(null)
    override val selectedStudent: StateFlow<ParentStudent?> = _selectedStudent.asStateFlow()

    /**
     * isLoading is one boolean, not a count of calls in flight, so a nested load inside add or
     * remove sets it to false in its own finally before the outer call has finished.
     */
    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * error holds the message of the last exception caught by add, load or remove. Only a load or
     * clearError resets it to null, and lookup, set-primary and nickname failures are reported
     * only through their Result.
     */
    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Looks up one student without touching any shared flow, so it can run before any link exists;
     * if several rows come back, only the first is used.
     */
    override suspend fun getStudentByKsid(ksid: String): Result<StudentByKsidResponse> {
        return try {
            println("🌐 ParentStudentRepository: Looking up student by KSID: $ksid")

            // Convert params to JsonObject for RPC
            val paramsMap = mapOf("p_ksid" to ksid)
            // For ksid "K1" this yields the JsonObject {"p_ksid":"K1"}, whose keys are sent as the
            // database function's named arguments.
            val jsonParams = Json.parseToJsonElement(
                supabaseClient.postgrest.serializer.encode(paramsMap)
            ).jsonObject

            val students = supabaseClient.postgrest
                .rpc("get_student_by_ksid", jsonParams)
                .decodeList<StudentByKsidResponse>()

            // An empty result means the KSID matches no student, so it is reported as the
            // unknown-KSID failure.
            val student = students.firstOrNull()
                ?: return Result.failure(Exception("KSID tidak ditemukan"))
            println("✅ ParentStudentRepository: Found student: ${student.name}")
            Result.success(student)
        } catch (e: CancellationException) {
            throw e // Re-throw CancellationException to properly propagate cancellation
        } catch (e: Exception) {
            println("❌ ParentStudentRepository: Failed to lookup KSID - ${e.message}")
            // Parse errors and 404s mean the KSID is unknown
            if (e.message?.contains("JSON") == true || e.message?.contains("404") == true) {
                Result.failure(Exception("KSID tidak ditemukan"))
            } else {
                Result.failure(e)
            }
        }
    }

    override suspend fun addStudent(
        parentId: String,
        ksid: String,
        nickname: String?
    ): Result<AddStudentResponse> {
        return try {
            // Sets isLoading but, unlike the list load, does not clear an earlier error first.
            _isLoading.value = true
            println("🌐 ParentStudentRepository: Adding student with KSID: $ksid")

            // Build params for RPC
            val paramsMap = buildMap {
                put("p_parent_id", parentId)
                put("p_ksid", ksid)
                nickname?.let { put("p_nickname", it) }
            }

            val jsonParams = Json.parseToJsonElement(
                supabaseClient.postgrest.serializer.encode(paramsMap)
            ).jsonObject

            // The function returns one JSON object rather than rows, so it is read field by field:
            // missing keys become null, and a missing or non-boolean success becomes false.
            val result = supabaseClient.postgrest
                .rpc("add_student_to_parent", jsonParams)
                .decodeAs<JsonObject>()

            val response = AddStudentResponse(
                success = result["success"]?.jsonPrimitive?.booleanOrNull ?: false,
                error = result["error"]?.jsonPrimitive?.content,
                studentId = result["student_id"]?.jsonPrimitive?.content,
                studentName = result["student_name"]?.jsonPrimitive?.content,
                isPrimary = result["is_primary"]?.jsonPrimitive?.booleanOrNull
            )

            // On success the list is reloaded with no preferred id, so the selection moves to the
            // primary or first student; the Result of that reload is not checked.
            if (response.success) {
                println("✅ ParentStudentRepository: Student added successfully")
                // Refresh the list
                loadLinkedStudents(parentId)
            } else {
                println("⚠️ ParentStudentRepository: Failed to add student - ${response.error}")
            }

            // A refusal from the server still returns Result.success, carrying success=false and
            // the server's error text; only a thrown exception yields Result.failure.
            Result.success(response)
        } catch (e: CancellationException) {
            throw e // Re-throw CancellationException to properly propagate cancellation
        } catch (e: Exception) {
            println("❌ ParentStudentRepository: Failed to add student - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Delegates with no preference, so the selection becomes the primary student, or the first one
     * if none is primary.
     */
    override suspend fun loadLinkedStudents(parentId: String): Result<List<ParentStudent>> {
        return loadLinkedStudentsWithPreferred(parentId, null)
    }

    override suspend fun loadLinkedStudentsWithPreferred(
        parentId: String,
        preferredStudentId: String?
    ): Result<List<ParentStudent>> {
        return try {
            _isLoading.value = true
            // Clearing the error at the start keeps a stale message from an earlier failure from
            // showing next to a fresh load.
            _error.value = null
            println("🌐 ParentStudentRepository: Loading linked students for parent: $parentId (preferred: $preferredStudentId)")

            // Convert params to JsonObject for RPC
            val paramsMap = mapOf("p_parent_id" to parentId)
            val jsonParams = Json.parseToJsonElement(
                supabaseClient.postgrest.serializer.encode(paramsMap)
            ).jsonObject

            val students = supabaseClient.postgrest
                .rpc("get_parent_students", jsonParams)
                .decodeList<ParentStudent>()

            // The list is replaced before the selection is chosen, so observers can briefly see
            // the new list together with the old selection.
            _linkedStudents.value = students

            // Select student based on preference, then primary, then first available
            if (students.isNotEmpty()) {
                // When the list is empty this block is skipped and the selection keeps its old
                // value. Example: for [A, B(primary), C], preferred C selects C; preferred X,
                // which is not in the list, or no preference selects B; with no primary student, A
                // is selected.
                val selectedStudent = when {
                    // First priority: preferred student
                    preferredStudentId != null -> {
                        val preferred = students.find { it.studentId == preferredStudentId }
                        if (preferred != null) {
                            println("✅ ParentStudentRepository: Restoring preferred student: ${preferred.displayName}")
                            preferred
                        } else {
                            println("⚠️ ParentStudentRepository: Preferred student not found, falling back")
                            students.find { it.isPrimary } ?: students.first()
                        }
                    }
                    // Second priority: primary student
                    else -> students.find { it.isPrimary } ?: students.first()
                }
                _selectedStudent.value = selectedStudent
            }

            println("✅ ParentStudentRepository: Loaded ${students.size} linked students")
            Result.success(students)
        } catch (e: CancellationException) {
            throw e // Re-throw CancellationException to properly propagate cancellation
        } catch (e: Exception) {
            println("❌ ParentStudentRepository: Failed to load linked students - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    override suspend fun removeStudent(parentId: String, studentId: String): Result<Boolean> {
        return try {
            _isLoading.value = true
            println("🌐 ParentStudentRepository: Removing student: $studentId")

            // Convert params to JsonObject for RPC
            val paramsMap = mapOf(
                "p_parent_id" to parentId,
                "p_student_id" to studentId
            )
            val jsonParams = Json.parseToJsonElement(
                supabaseClient.postgrest.serializer.encode(paramsMap)
            ).jsonObject

            // The response is not decoded, so only a thrown exception counts as failure. This
            // method also returns success when the nested reload fails, because that reload
            // reports only through error and its ignored Result.
            supabaseClient.postgrest.rpc("remove_student_from_parent", jsonParams)

            // Refresh the list
            loadLinkedStudentsWithPreferred(parentId, _selectedStudent.value?.studentId)

            // If the removed student was selected, select the first student
            if (_selectedStudent.value?.studentId == studentId) {
                // Passing the current selection as the preferred id keeps it if it survives. If
                // the removed student was selected, the reload already falls back to the primary
                // or first student, so this check matches only when the reloaded list is empty,
                // which leaves the selection untouched and then sets it to null here, or when the
                // reload failed and left the old list and selection in place.
                _selectedStudent.value = _linkedStudents.value.firstOrNull()
            }

            println("✅ ParentStudentRepository: Student removed successfully")
            Result.success(true)
        } catch (e: CancellationException) {
            throw e // Re-throw CancellationException to properly propagate cancellation
        } catch (e: Exception) {
            println("❌ ParentStudentRepository: Failed to remove student - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Sets the selection without checking that the student is in linkedStudents; passing null
     * clears it.
     */
    override fun selectStudent(student: ParentStudent?) {
        println("📍 ParentStudentRepository: Selecting student: ${student?.displayName}")
        _selectedStudent.value = student
    }

    /**
     * Does not touch isLoading or error. After the RPC returns, the cached list is patched instead
     * of reloaded.
     */
    override suspend fun setPrimaryStudent(parentId: String, studentId: String): Result<Boolean> {
        return try {
            println("🌐 ParentStudentRepository: Setting primary student: $studentId")

            // Convert params to JsonObject for RPC
            val paramsMap = mapOf(
                "p_parent_id" to parentId,
                "p_student_id" to studentId
            )
            val jsonParams = Json.parseToJsonElement(
                supabaseClient.postgrest.serializer.encode(paramsMap)
            ).jsonObject

            supabaseClient.postgrest.rpc("set_primary_student", jsonParams)

            // Update local state
            val updatedList = _linkedStudents.value.map {
                // Every entry is rewritten, so exactly the matching student becomes primary; if
                // studentId is not in the cache, no entry is left primary.
                it.copy(isPrimary = it.studentId == studentId)
            }
            _linkedStudents.value = updatedList

            println("✅ ParentStudentRepository: Primary student set successfully")
            Result.success(true)
        } catch (e: CancellationException) {
            throw e // Re-throw CancellationException to properly propagate cancellation
        } catch (e: Exception) {
            println("❌ ParentStudentRepository: Failed to set primary student - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun updateNickname(
        parentId: String,
        studentId: String,
        nickname: String
    ): Result<Boolean> {
        return try {
            println("🌐 ParentStudentRepository: Updating nickname for student: $studentId")

            // Writes the table directly rather than through an RPC, filtering on both parent_id
            // and student_id so only this parent's link row changes.
            supabaseClient.postgrest
                .from("parent_students")
                .update(
                    mapOf(
                        "nickname" to nickname,
                        "updated_at" to "now()"
                    )
                ) {
                    filter {
                        eq("parent_id", parentId)
                        eq("student_id", studentId)
                    }
                }

            // Update local state
            val updatedList = _linkedStudents.value.map {
                // Data-class copies are new objects, so updating the list alone would leave
                // selectedStudent showing the old nickname; that is why it is patched separately
                // below.
                if (it.studentId == studentId) it.copy(nickname = nickname) else it
            }
            _linkedStudents.value = updatedList

            // Update selected student if it's the one being updated
            _selectedStudent.value?.let { selected ->
                if (selected.studentId == studentId) {
                    _selectedStudent.value = selected.copy(nickname = nickname)
                }
            }

            println("✅ ParentStudentRepository: Nickname updated successfully")
            Result.success(true)
        } catch (e: CancellationException) {
            throw e // Re-throw CancellationException to properly propagate cancellation
        } catch (e: Exception) {
            println("❌ ParentStudentRepository: Failed to update nickname - ${e.message}")
            Result.failure(e)
        }
    }

    override fun clearError() {
        // Resets only the message; isLoading and the other flows are unchanged.
        _error.value = null
    }
}
