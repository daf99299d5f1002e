// Stand-in for the Supabase backend, used by tests and the start command: the database functions
// (POST/GET /rest/v1/rpc/<name>). Each function computes its answer from the stored rows, in the
// shape its caller in the app's repositories decodes. Add one with `register("name") { call -> ... }`.
package stubs.supabase

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.*

object Rpc {
    /** One call: its JSON parameters and auth.uid() of the caller (null when anonymous). */
    class Call(val params: JsonObject, val uid: String?) {
        fun str(name: String): String? = params[name].text()
        fun need(name: String): String = str(name)
            ?: throw PgException(pgError(400, "PGRST202", "Missing required parameter $name"))
        fun uidOrFail(): String = uid ?: throw PgException(pgError(401, "42501", "not authenticated"))
    }

    val functions = ConcurrentHashMap<String, (Call) -> JsonElement>()
    fun register(name: String, f: (Call) -> JsonElement) { functions[name] = f }

    fun handle(name: String, req: Req): Reply {
        val f = functions[name] ?: return pgError(404, "PGRST202",
            "Could not find the function public.$name in the schema cache",
            "Searched for the function public.$name, but no matches were found in the schema cache.")
        return try {
            val params = if (req.method == "GET" || req.method == "HEAD") JsonObject(req.params
                .filter { (k, _) -> k !in setOf("select", "order", "limit", "offset") && !k.contains('.') }
                .associate { (k, v) -> k to ((if (v.startsWith('"')) runCatching { Json.parseToJsonElement(v) }.getOrNull() else null) ?: JsonPrimitive(v)) })
            else req.body.ifBlank { "{}" }.let { Json.parseToJsonElement(it) as? JsonObject ?: JsonObject(emptyMap()) }
            val result = f(Call(params, req.uid))
            if (result is JsonArray && result.all { it is JsonObject }) answerRows(null, result.map { it.jsonObject },
                Req(req.method, req.params.filter { (k, _) -> k !in params.keys }, req.header, "", req.uid))
            else Reply(200, result.toString())
        } catch (e: PgException) { e.reply } catch (e: Exception) { pgError(400, "P0001", e.message ?: e.toString()) }
    }

    // ------------------------------------------------------------ helpers on rows

    fun rows(table: String, where: (JsonObject) -> Boolean = { true }) = Db.rows(table).filter(where)
    fun one(table: String, col: String, value: String?) = value?.let { v -> Db.rows(table).firstOrNull { it.str(col) == v } }

    private val profileTables = mapOf("EDUCATOR" to "educator_profiles", "PARENT" to "parent_profiles",
        "LEARNER" to "learner_profiles", "SUPERVISOR" to "supervisor_profiles")

    private fun hasProfile(table: String, userId: String) = rows(table) { it.str("user_id") == userId }.isNotEmpty()

    // ------------------------------------------------------------ start and account jobs

    init {
        // ProfileRepositoryImpl.hasProfileForMode decodes a bare boolean.
        register("has_profile_for_mode") { c ->
            val table = profileTables[c.need("p_mode").uppercase()] ?: return@register JsonPrimitive(false)
            JsonPrimitive(hasProfile(table, c.need("p_user_id")))
        }
        // ProfileRepositoryImpl.getUserProfileStatus decodes one object with the four flags.
        register("get_user_profile_status") { c ->
            val user = c.need("p_user_id")
            buildJsonObject {
                put("user_id", user)
                put("has_educator_profile", hasProfile("educator_profiles", user))
                put("has_learner_profile", hasProfile("learner_profiles", user))
                put("has_parent_profile", hasProfile("parent_profiles", user))
                put("has_supervisor_profile", hasProfile("supervisor_profiles", user))
            }
        }
        // ParentStudentRepositoryImpl.loadLinkedStudents decodes a list of ParentStudent.
        register("get_parent_students") { c ->
            val parent = c.need("p_parent_id")
            val links = order(rows("parent_students") { it.str("parent_id") == parent }, "is_primary.desc,created_at.asc")
            JsonArray(links.map { link ->
                val student = one("students", "student_id", link.str("student_id"))
                val classroom = one("classrooms", "classroom_id", student?.str("classroom_id"))
                val group = one("groups", "group_id", classroom?.str("group_id") ?: student?.str("group_id"))
                buildJsonObject {
                    put("id", link["id"] ?: JsonNull); put("student_id", link["student_id"] ?: JsonNull)
                    put("student_name", student?.get("name") ?: JsonNull); put("nickname", link["nickname"] ?: JsonNull)
                    put("is_primary", link["is_primary"] ?: JsonPrimitive(false))
                    put("classroom_name", classroom?.get("name") ?: JsonNull); put("group_name", group?.get("group_name") ?: JsonNull)
                    put("ksid", student?.get("ksid") ?: JsonNull); put("created_at", link["created_at"] ?: JsonNull)
                }
            })
        }
        // AccountRepositoryImpl.deleteAccount looks for "success":true in the raw answer.
        register("delete_auth_user") { c ->
            val uid = c.uid ?: return@register buildJsonObject { put("success", false); put("error", "Not authenticated") }
            Auth.users.remove(uid)
            buildJsonObject { put("success", true); put("message", "User deleted"); put("user_id", uid) }
        }
        // MilestoneRepositoryImpl.bulkImportPages decodes the number of pages added: each page of the juz
        // p_juz_from to p_juz_to (either order; 20 a juz, juz 1 21 and juz 30 23 as in the mushaf) that the
        // user has not yet, as a memorized_pages row (juz, page of the juz); the profile's total follows.
        register("bulk_import_memorized_pages") { c ->
            val user = c.need("p_user_id")
            val (from, to) = listOf(c.need("p_juz_from").toInt(), c.need("p_juz_to").toInt()).sorted()
            val had = rows("memorized_pages") { it.str("user_id") == user }.map { it.str("juz") to it.str("page") }.toSet()
            val added = (from..to).flatMap { j -> (1..when (j) { 1 -> 21; 30 -> 23; else -> 20 }).map { j to it } }
                .filter { (j, p) -> ("$j" to "$p") !in had }
                .onEach { (j, p) -> Db.insert("memorized_pages", buildJsonObject { put("user_id", user); put("juz", j); put("page", p) }) }
            Db.update("user_milestone_profiles", { it.str("user_id") == user }, buildJsonObject { put("total_memorized_pages", had.size + added.size) })
            JsonPrimitive(added.size)
        }
        MemorizationRpcs.register()
        WarningRpcs.register()
        StudentRpcs.register()
        AttendanceRpcs.register()
        ReadingRpcs.register()
        StudentPointsRpcs.register()
        ParentRpcs.register()
        GroupRpcs.register()
        MigrationRpcs.register()
        AssignmentRpcs.register()
        GroupAnalyticsRpcs.register()
    }
}
