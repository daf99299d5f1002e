/*
 * Wraps the Supabase client to validate, run and describe moves of students between classrooms,
 * and to look up the groups, classrooms and students a transfer screen needs. Each public method
 * runs one or more PostgREST queries or one RPC, maps the decoded rows into domain models, and
 * returns a Result instead of throwing. transferStudents delegates the move itself to the
 * transfer_students database function and then reuses getTransferClassroomInfo to describe both
 * classrooms. The private serializable DTOs at the end of the file hold the column shapes these
 * queries decode. The class keeps no state of its own beyond the injected client, so calls can
 * happen in any order.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ClassroomDTO
import com.valtevex.valtevex.shared.model.GroupBasicInfo
import com.valtevex.valtevex.shared.model.StudentBasicInfo
import com.valtevex.valtevex.shared.model.StudentDTO
import com.valtevex.valtevex.shared.model.StudentTransferLog
import com.valtevex.valtevex.shared.model.StudentTransferRequest
import com.valtevex.valtevex.shared.model.StudentTransferResult
import com.valtevex.valtevex.shared.model.TransferClassroomInfo
import com.valtevex.valtevex.shared.model.TransferError
import com.valtevex.valtevex.shared.model.TransferWarning
import com.valtevex.valtevex.shared.model.TransferErrorReason
import com.valtevex.valtevex.shared.model.TransferRpcResponse
import com.valtevex.valtevex.shared.model.TransferValidationResult
import com.valtevex.valtevex.shared.model.toDomain

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * ═══════════════════════════════════════════════════════════════
 * STUDENT TRANSFER REPOSITORY IMPLEMENTATION
 * ═══════════════════════════════════════════════════════════════
 *
 * Mengelola student transfer operations menggunakan Supabase.
 * File: StudentTransferRepositoryImpl.kt
 * ═══════════════════════════════════════════════════════════════
 */
class StudentTransferRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : StudentTransferRepository {

    // ═══════════════════════════════════════════════════════════════
    // TRANSFER OPERATIONS
    // ═══════════════════════════════════════════════════════════════

    override suspend fun transferStudents(request: StudentTransferRequest): Result<StudentTransferResult> {
        // The move itself happens inside the transfer_students RPC in one call; this method only
        // sends the arguments, translates the returned error entries and adds classroom details
        // for the two ends of the transfer.
        return try {
            // Parameter names must match the database function's argument names exactly, because
            // PostgREST binds RPC arguments by name; the student ids are sent as a JSON array of
            // strings.
            val params = buildJsonObject {
                put("p_student_ids", JsonArray(request.studentIds.map { JsonPrimitive(it) }))
                put("p_source_classroom_id", request.sourceClassroomId)
                put("p_destination_classroom_id", request.destinationClassroomId)
                put("p_initiated_by", request.initiatedBy)
            }

            // The RPC body is decoded straight into TransferRpcResponse, so if the function's JSON
            // shape changes, decoding throws and the catch below turns it into a failed Result.
            val rpcResponse = supabaseClient
                .postgrest
                .rpc("transfer_students", params)
                .decodeAs<TransferRpcResponse>()

            // Each error entry is a string map. A missing id becomes an empty string and a missing
            // name becomes "Unknown". The reason is matched on exact English text, so "Student not
            // found" maps to STUDENT_NOT_FOUND, while any other wording, including null, falls to
            // UNKNOWN_ERROR.
            val errors = rpcResponse.errors.map { errorMap ->
                TransferError(
                    studentId = errorMap["student_id"] ?: "",
                    studentName = errorMap["student_name"] ?: "Unknown",
                    reason = when (errorMap["error"]) {
                        "Student not found" -> TransferErrorReason.STUDENT_NOT_FOUND
                        "Student already in destination classroom" -> TransferErrorReason.ALREADY_IN_DESTINATION
                        else -> TransferErrorReason.UNKNOWN_ERROR
                    }
                )
            }

            // These lookups run after the RPC has already committed its work. If either classroom
            // can no longer be read, getOrThrow throws and the method returns a failure, so a
            // failed Result does not by itself mean no student was moved.
            val sourceClassroom = getTransferClassroomInfo(request.sourceClassroomId).getOrThrow()
            val destinationClassroom = getTransferClassroomInfo(request.destinationClassroomId).getOrThrow()

            // success, transferredCount, totalRequested and isGroupTransfer are copied unchanged
            // from the RPC. A partial transfer, such as 3 of 5 students moved with 2 error
            // entries, still comes back as Result.success.
            Result.success(
                StudentTransferResult(
                    success = rpcResponse.success,
                    transferredCount = rpcResponse.transferredCount,
                    totalRequested = rpcResponse.totalRequested,
                    errors = errors,
                    sourceClassroom = sourceClassroom,
                    destinationClassroom = destinationClassroom,
                    isGroupTransfer = rpcResponse.isGroupTransfer
                )
            )
        } catch (e: Exception) {
            // Network, decoding and lookup exceptions all end here, so callers only see
            // Result.failure and never a thrown exception.
            Result.failure(e)
        }
    }

    /**
     * Checks the request against current rows without changing anything. The destination classroom
     * is checked first, then each student is checked with its own query, so a request for N
     * students costs N + 1 round trips.
     */
    override suspend fun validateTransfer(request: StudentTransferRequest): Result<TransferValidationResult> {
        return try {
            println("🔍 StudentTransferRepository.validateTransfer: Starting...")
            println("   Request: ${request.studentIds.size} students")
            println("   Source: ${request.sourceClassroomId}")
            println("   Destination: ${request.destinationClassroomId}")

            // Warnings start empty and are returned alongside the errors; isValid depends only on
            // the errors list.
            val errors = mutableListOf<TransferError>()
            val warnings = mutableListOf<TransferWarning>()

            // ✅ CHECK 1: Verify destination classroom exists
            println("📋 Checking destination classroom...")
            // firstOrNull turns "no row with this id" into null instead of an exception, so a
            // missing destination becomes a validation error rather than a failed Result.
            val destinationClassroom = supabaseClient
                .from("classrooms")
                .select(
                    columns = Columns.list("classroom_id", "name", "group_id")
                ) {
                    filter {
                        eq("classroom_id", request.destinationClassroomId)
                    }
                }
                .decodeList<ClassroomDTO>()
                .firstOrNull()

            println("   Destination classroom found: ${destinationClassroom != null}")

            // When the destination is missing, the error carries empty id and name strings because
            // it concerns no particular student.
            if (destinationClassroom == null) {
                errors.add(
                    TransferError(
                        "",
                        "",
                        TransferErrorReason.CLASSROOM_NOT_FOUND
                    )
                )
                // Returns early so no student queries run at all; the result then holds exactly
                // one CLASSROOM_NOT_FOUND error.
                return Result.success(
                    TransferValidationResult(
                        isValid = false,
                        errors = errors,
                        warnings = warnings
                    )
                )
            }

            // ✅ CHECK 2: Verify each student exists and is active
            println("👥 Checking ${request.studentIds.size} students...")
            // An empty id list skips the loop and yields isValid = true as long as the destination
            // exists. A duplicated id is queried twice and can produce two identical errors.
            for (studentId in request.studentIds) {
                println("   Checking student: $studentId")

                // One query per student id; like the destination check, firstOrNull maps an
                // unknown id to null.
                val student = supabaseClient
                    .from("students")
                    .select(
                        columns = Columns.list("student_id", "name", "classroom_id", "status")
                    ) {
                        filter {
                            eq("student_id", studentId)
                        }
                    }
                    .decodeList<StudentDTO>()
                    .firstOrNull()

                println("   Student found: ${student != null}, name: ${student?.name}")

                // The branches are ordered, so each student gets at most one error. A student who
                // is both already in the destination and inactive is reported only as
                // ALREADY_IN_DESTINATION.
                if (student == null) {
                    errors.add(
                        TransferError(
                            studentId = studentId,
                            studentName = "Unknown",
                            reason = TransferErrorReason.STUDENT_NOT_FOUND
                        )
                    )
                } else if (student.classroomId == request.destinationClassroomId) {
                    // The comparison is against the requested destination id, not the source, so a
                    // student found in some third classroom still passes this check.
                    errors.add(
                        TransferError(
                            studentId = studentId,
                            studentName = student.name ?: "Unknown",
                            reason = TransferErrorReason.ALREADY_IN_DESTINATION
                        )
                    )
                } else if (student.status == "inactive") {
                    // Only the exact status text "inactive" is rejected; a null or differently
                    // spelled status passes.
                    errors.add(
                        TransferError(
                            studentId = studentId,
                            studentName = student.name ?: "Unknown",
                            reason = TransferErrorReason.INACTIVE_STUDENT
                        )
                    )
                }
            }

            // For example, a request for 4 students where 1 is not found and 1 is inactive gives
            // isValid = false with 2 errors; the other 2 students add nothing.
            val result = TransferValidationResult(
                isValid = errors.isEmpty(),
                errors = errors,
                warnings = warnings
            )

            println("✅ StudentTransferRepository.validateTransfer: Complete")
            println("   Valid: ${result.isValid}")
            println("   Errors: ${errors.size}")
            println("   Warnings: ${warnings.size}")

            Result.success(result)
        } catch (e: Exception) {
            println("❌ StudentTransferRepository.validateTransfer: Exception!")
            println("   Error: ${e.message}")
            e.printStackTrace()
            // Query or decoding exceptions become a failed Result, which is different from a
            // successful Result whose isValid is false.
            Result.failure(e)
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // DATA RETRIEVAL
    // ═══════════════════════════════════════════════════════════════

    override suspend fun getClassroomsFromGroup(groupId: String): Result<List<TransferClassroomInfo>> {
        // Lists every classroom in one group, sorted by name, with the educator's name and the
        // group's name attached.
        return try {
            println("🔍 StudentTransferRepository: Getting classrooms from group: $groupId")

            // Get classrooms
            val classrooms = supabaseClient
                .from("classrooms")
                .select(
                    columns = io.github.jan.supabase.postgrest.query.Columns.raw(
                        """
                    classroom_id,
                    name,
                    group_id,
                    total_students,
                    educator:educator_profiles!educator_id(full_name)
                """
                    )
                ) {
                    // The educator embed uses the educator_id foreign key without !inner, so a
                    // classroom with no linked educator profile is still listed, with a null
                    // educator.
                    filter {
                        eq("group_id", groupId)
                    }
                    order("name", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
                }
                .decodeList<ClassroomWithEducatorDTO>()

            // Get group name
            val group = supabaseClient
                .from("groups")
                .select(
                    columns = Columns.list("group_id", "group_name")
                ) {
                    // The group name comes from a second query. If the group row is missing, the
                    // classrooms are still returned with a null groupName.
                    filter { eq("group_id", groupId) }
                }
                .decodeList<GroupDTO>()
                .firstOrNull()

            // total_students decodes as a nullable Long and is narrowed to Int, with null becoming
            // 0. For example, 28 stays 28 and a missing count shows as 0.
            val result = classrooms.map { classroom ->
                TransferClassroomInfo(
                    classroomId = classroom.classroomId,
                    classroomName = classroom.name,
                    groupId = classroom.groupId,
                    groupName = group?.groupName,
                    totalStudents = classroom.totalStudents?.toInt() ?: 0,
                    educatorName = classroom.educator?.fullName
                )
            }

            println("✅ StudentTransferRepository: Found ${result.size} classrooms")
            Result.success(result)
        } catch (e: Exception) {
            // Failures are logged and wrapped; the caller gets no partial list.
            println("❌ StudentTransferRepository: Failed to get classrooms: ${e.message}")
            Result.failure(e)
        }
    }



    /**
     * Builds the description of a single classroom that transferStudents attaches to its result.
     */
    override suspend fun getTransferClassroomInfo(classroomId: String): Result<TransferClassroomInfo> {
        return try {
            // first() throws NoSuchElementException when no classroom has this id; the catch below
            // turns that into Result.failure, which in turn makes transferStudents fail through
            // getOrThrow.
            val classroom = supabaseClient
                .from("classrooms")
                .select(
                    columns = Columns.list("classroom_id", "name", "group_id", "total_students")
                ) {
                    filter { eq("classroom_id", classroomId) }
                }
                .decodeList<ClassroomDTO>()
                .first()

            // The group query runs only when the classroom has a group_id; a classroom with no
            // group, or a group that cannot be found, is described with a null group name.
            val groupName = classroom.groupId?.let { groupId ->
                supabaseClient
                    .from("groups")
                    .select(
                        columns = Columns.list("group_id", "group_name")
                    ) {
                        filter { eq("group_id", groupId) }
                    }
                    .decodeList<GroupDTO>()
                    .firstOrNull()?.groupName
            }

            Result.success(classroom.toDomain(groupName))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Offers as destinations only classrooms in groups where the user holds the admin role,
     * leaving out the source classroom itself.
     */
    override suspend fun getAvailableDestinations(
        currentUserId: String,
        sourceClassroomId: String
    ): Result<List<TransferClassroomInfo>> {
        return try {
            println("🔍 StudentTransferRepository: Getting destinations for user: $currentUserId, source: $sourceClassroomId")

            // Step 1: Get user's admin groups
            val groupMemberships = supabaseClient
                .from("group_members")
                .select(
                    columns = Columns.list("group_id")
                ) {
                    // Both conditions apply together, so memberships with any role other than the
                    // exact text "admin" are ignored.
                    filter {
                        eq("user_id", currentUserId)
                        eq("role", "admin")
                    }
                }
                .decodeList<GroupMemberDTO>()

            val groupIds = groupMemberships.map { it.groupId }
            println("📋 StudentTransferRepository: User is admin in ${groupIds.size} groups: $groupIds")

            // Returns before the classroom query when the user administers no group, so isIn is
            // never built with an empty id list.
            if (groupIds.isEmpty()) {
                println("⚠️ StudentTransferRepository: No admin groups found")
                return Result.success(emptyList())
            }

            // Step 2: Get classrooms from those groups
            val classrooms = supabaseClient
                .from("classrooms")
                .select(
                    columns = io.github.jan.supabase.postgrest.query.Columns.raw(
                        "classroom_id, name, group_id, total_students, educator:educator_profiles!inner(full_name)"
                    )
                ) {
                    // Classrooms from any of the admin groups are kept, except the one whose id
                    // equals sourceClassroomId.
                    filter {
                        isIn("group_id", groupIds)
                        neq("classroom_id", sourceClassroomId)
                    }
                    // The two orders sort by group first and then by name within each group, so
                    // classrooms from the same group come back next to each other.
                    order("group_id", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
                    order("name", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
                }
                .decodeList<ClassroomWithEducatorDTO>()

            // Unlike getClassroomsFromGroup, this select embeds educator_profiles with !inner,
            // which makes it an inner join; a classroom without a matching educator profile is
            // dropped from the destinations.
            println("🏫 StudentTransferRepository: Found ${classrooms.size} classrooms")

            // Step 3: Get group names
            val groupsMap = supabaseClient
                .from("groups")
                .select(
                    columns = Columns.list("group_id", "group_name")
                ) {
                    // All group names are fetched in one query and turned into an id-to-name map,
                    // which avoids one query per classroom.
                    filter { isIn("group_id", groupIds) }
                }
                .decodeList<GroupDTO>()
                .associateBy({ it.groupId }, { it.groupName })

            println("👥 StudentTransferRepository: Group names: $groupsMap")

            // Step 4: Transform to domain models
            val result = classrooms.map { dto ->
                println("   - ${dto.name}: educator = ${dto.educator?.fullName}")

                // A classroom whose group id is missing from the map gets a null groupName; the
                // student count falls back to 0 just as in getClassroomsFromGroup.
                TransferClassroomInfo(
                    classroomId = dto.classroomId,
                    classroomName = dto.name,
                    groupId = dto.groupId,
                    groupName = groupsMap[dto.groupId],
                    totalStudents = dto.totalStudents?.toInt() ?: 0,
                    educatorName = dto.educator?.fullName
                )
            }

            println("✅ StudentTransferRepository: Returning ${result.size} destinations")
            Result.success(result)
        } catch (e: Exception) {
            println("❌ StudentTransferRepository: Error getting destinations: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }


    /**
     * Lists the students of one classroom, sorted by name, as candidates for a transfer.
     */
    override suspend fun getClassroomStudents(classroomId: String): Result<List<StudentBasicInfo>> {
        return try {
            val dtos = supabaseClient
                .from("students")
                .select(
                    columns = Columns.list("student_id", "name", "ksid", "status")
                ) {
                    // Under SQL comparison rules, neq drops rows whose status is null as well as
                    // those marked "inactive", so only students with some other non-null status
                    // are returned.
                    filter {
                        eq("classroom_id", classroomId)
                        neq("status", "inactive")
                    }
                    order("name", Order.ASCENDING)
                }
                .decodeList<StudentDTO>()

            Result.success(dtos.map { it.toDomain() })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // MULTIPLE CLASSROOMS SUPPORT
    // ═══════════════════════════════════════════════════════════════

    override suspend fun getUserGroups(
        userId: String,
        excludeGroupId: String?
    ): Result<List<GroupBasicInfo>> {
        // Lists the groups the user belongs to in any role, each with a count of its classrooms
        // and members.
        return try {
            println("🔍 StudentTransferRepository: Getting user groups for userId: $userId, excluding: $excludeGroupId")

            // groups!inner embeds the group row through an inner join, so memberships with no
            // matching group row are left out by the database.
            val groupMemberships = supabaseClient
                .from("group_members")
                .select(
                    columns = io.github.jan.supabase.postgrest.query.Columns.raw(
                        """
                    groups!inner(
                        group_id,
                        group_name,
                        description,
                        invitation_code
                    )
                """
                    )
                ) {
                    // The exclusion filter is added only when excludeGroupId is non-null; with
                    // null, every membership of the user is returned.
                    filter {
                        eq("user_id", userId)
                        if (excludeGroupId != null) {
                            neq("group_id", excludeGroupId)
                        }
                    }
                }
                .decodeList<GroupMemberWithGroupDTO>()

            // mapNotNull drops any membership whose embedded group still decoded as null. For each
            // remaining group, two extra queries run, so G groups cost 1 + 2G round trips.
            val groups = groupMemberships.mapNotNull { membership ->
                membership.groups?.let { group ->
                    // Get classroom count safely
                    val classroomCount = try {
                        // The classroom count is the number of id rows returned, so it reflects
                        // only rows this query is allowed to read.
                        supabaseClient
                            .from("classrooms")
                            .select(
                                columns = Columns.list("classroom_id")
                            ) {
                                filter { eq("group_id", group.groupId) }
                            }
                            .decodeList<ClassroomIdDTO>()
                            .size
                    } catch (e: Exception) {
                        // A failed count is logged and shown as 0 instead of failing the whole
                        // list, so a 0 here can mean either an empty group or a failed query.
                        println("⚠️ Failed to count classrooms for group ${group.groupId}: ${e.message}")
                        0
                    }

                    // Get member count safely
                    val memberCount = try {
                        // Members are counted the same way as classrooms, by fetching member_id
                        // rows and taking the size of the list.
                        supabaseClient
                            .from("group_members")
                            .select(
                                columns = Columns.list("member_id")
                            ) {
                                filter { eq("group_id", group.groupId) }
                            }
                            .decodeList<MemberIdDTO>()
                            .size
                    } catch (e: Exception) {
                        println("⚠️ Failed to count members for group ${group.groupId}: ${e.message}")
                        0
                    }

                    // description and invitationCode may be null, because GroupDTO gives those
                    // fields null defaults.
                    GroupBasicInfo(
                        groupId = group.groupId,
                        groupName = group.groupName,
                        description = group.description,
                        totalClassrooms = classroomCount,
                        totalMembers = memberCount,
                        invitationCode = group.invitationCode
                    )
                }
            }

            println("✅ StudentTransferRepository: Found ${groups.size} groups")
            Result.success(groups)
        } catch (e: Exception) {
            println("❌ StudentTransferRepository: Failed to get user groups: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getGroupClassrooms(groupId: String): Result<List<TransferClassroomInfo>> {
        return try {
            // Get classrooms
            val classrooms = supabaseClient
                .from("classrooms")
                .select(
                    columns = Columns.list(
                        "classroom_id", "name", "group_id", "total_students"
                    )
                ) {
                    // An unknown group id gives an empty list, not a failure.
                    filter { eq("group_id", groupId) }
                    order("name", Order.ASCENDING)
                }
                .decodeList<ClassroomDTO>()

            // Get group name separately
            val group = supabaseClient
                .from("groups")
                .select(
                    columns = Columns.list("group_id", "group_name")
                ) {
                    filter { eq("group_id", groupId) }
                }
                .decodeList<GroupDTO>()
                .firstOrNull()

            Result.success(classrooms.map { it.toDomain(group?.groupName) })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    // ═══════════════════════════════════════════════════════════════
    // INVITATION CODE VALIDATION
    // ═══════════════════════════════════════════════════════════════

    override suspend fun validateInvitationCode(code: String): Result<GroupBasicInfo> {
        // Looks up a group by invitation code and returns it with the same classroom and member
        // counts that getUserGroups reports.
        return try {
            println("🔍 StudentTransferRepository: Validating invitation code: $code")

            val group = supabaseClient
                .from("groups")
                .select(
                    columns = Columns.list(
                        "group_id", "group_name", "description", "invitation_code"
                    )
                ) {
                    // The input is uppercased before comparing, so "abc123" and "ABC123" match the
                    // same stored code. This relies on codes being stored in upper case, because
                    // eq compares exactly.
                    filter { eq("invitation_code", code.uppercase()) }
                    limit(1)
                }
                .decodeList<GroupDTO>()
                .firstOrNull()

            // The counts below run only once a group is found, and each count falls back to 0 on
            // its own error, as in getUserGroups.
            if (group != null) {
                // Get classroom count safely
                val classroomCount = try {
                    supabaseClient
                        .from("classrooms")
                        .select(
                            columns = Columns.list("classroom_id")
                        ) {
                            filter { eq("group_id", group.groupId) }
                        }
                        .decodeList<ClassroomIdDTO>()
                        .size
                } catch (e: Exception) {
                    println("⚠️ Failed to count classrooms: ${e.message}")
                    0
                }

                // Get member count safely
                val memberCount = try {
                    supabaseClient
                        .from("group_members")
                        .select(
                            columns = Columns.list("member_id")
                        ) {
                            filter { eq("group_id", group.groupId) }
                        }
                        .decodeList<MemberIdDTO>()
                        .size
                } catch (e: Exception) {
                    println("⚠️ Failed to count members: ${e.message}")
                    0
                }

                val groupInfo = GroupBasicInfo(
                    groupId = group.groupId,
                    groupName = group.groupName,
                    description = group.description,
                    totalClassrooms = classroomCount,
                    totalMembers = memberCount,
                    invitationCode = group.invitationCode
                )

                println("✅ StudentTransferRepository: Valid code - Group: ${group.groupName}")
                Result.success(groupInfo)
            } else {
                println("❌ StudentTransferRepository: Invalid invitation code")
                // An unknown code is returned as a failure with a fixed message, so callers cannot
                // tell it apart from a query error by the Result type alone, only by the message.
                Result.failure(Exception("Kode undangan tidak valid"))
            }
        } catch (e: Exception) {
            println("❌ StudentTransferRepository: Failed to validate code: ${e.message}")
            Result.failure(e)
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // LOGS & HISTORY
    // ═══════════════════════════════════════════════════════════════

    override suspend fun getStudentTransferHistory(studentId: String): Result<List<StudentTransferLog>> {
        // Stub: always returns an empty list
        return Result.success(emptyList())
    }

    /**
     * The classroomId and limit parameters are not read; the method returns without querying.
     */
    override suspend fun getClassroomTransferLogs(classroomId: String, limit: Int): Result<List<StudentTransferLog>> {
        // Stub: always returns an empty list
        return Result.success(emptyList())
    }
}

// DTOs for decoding

/**
 * Classroom with inline educator info from educator_profiles table
 */
@Serializable
private data class ClassroomWithEducatorDTO(
    @SerialName("classroom_id")
    val classroomId: String,
    @SerialName("name")
    val name: String,
    @SerialName("group_id")
    val groupId: String?,
    @SerialName("total_students")
    val totalStudents: Long?,
    @SerialName("educator")
    val educator: EducatorDTO?
)

/**
 * Receives the aliased educator embed; fullName is nullable because the profile column itself may
 * be empty.
 */
@Serializable
private data class EducatorDTO(
    @SerialName("full_name")
    val fullName: String?
)

/**
 * description and invitation_code default to null, so the same class decodes the two-column
 * selects elsewhere in this file as well as the four-column select used for invitation codes.
 */
@Serializable
private data class GroupDTO(
    @SerialName("group_id")
    val groupId: String,
    @SerialName("group_name")
    val groupName: String,
    @SerialName("description")
    val description: String? = null,
    @SerialName("invitation_code")
    val invitationCode: String? = null
)

/**
 * Carries only group_id, which is the single column the admin-membership query selects.
 */
@Serializable
private data class GroupMemberDTO(
    @SerialName("group_id")
    val groupId: String
)

/**
 * Holds the embedded group row from the groups!inner select in getUserGroups; the field is
 * nullable so a missing embed decodes instead of failing.
 */
@Serializable
private data class GroupMemberWithGroupDTO(
    @SerialName("groups")
    val groups: GroupDTO?
)

/**
 * Used only for counting, since just the size of the decoded list is read.
 */
@Serializable
private data class ClassroomIdDTO(
    @SerialName("classroom_id")
    val classroomId: String
)

/**
 * Like ClassroomIdDTO, this exists only so member rows can be decoded and counted.
 */
@Serializable
private data class MemberIdDTO(
    @SerialName("member_id")
    val memberId: String
)
