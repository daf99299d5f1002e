/*
 * Keeps a local copy of a user's memorization profile, active plan and memorized pages in step
 * with Supabase tables and database functions, and publishes each one through a read-only
 * StateFlow. Most operations set isLoading and clear error on entry. They then send an insert,
 * update, select or RPC through the Postgrest client, write any row they read into the matching
 * flow, and reset isLoading in a finally block. Write operations often call the getters
 * afterwards, so the cached flows follow the server rather than local edits. Failures are logged
 * and returned as Result.failure, while coroutine cancellation is always rethrown; createProfile
 * chains the most steps: profile insert, plan creation, then bulk page imports.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ActivePlan
import com.valtevex.valtevex.shared.model.CreateProfileRequest
import com.valtevex.valtevex.shared.model.InsertProfileRequest
import com.valtevex.valtevex.shared.model.MemorizationGoal
import com.valtevex.valtevex.shared.model.MemorizedPage
import com.valtevex.valtevex.shared.model.PlanHistory
import com.valtevex.valtevex.shared.model.PlanType
import com.valtevex.valtevex.shared.model.ReviewMethod
import com.valtevex.valtevex.shared.model.UserMilestoneProfile
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.rpc
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * All methods share the five private MutableStateFlows below. Each exposed property is the
 * asStateFlow view of one of them, so only this class can write the values observers see.
 */
class MilestoneRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MilestoneRepository {
    /**
     * Holds the last profile row fetched, inserted or updated. It is null before any load, and
     * also when getProfile finds no row.
     */
    private val _profile = MutableStateFlow<UserMilestoneProfile?>(null)

    override val profile: StateFlow<UserMilestoneProfile?> = _profile.asStateFlow()

    /**
     * Holds the cached active plan. getActivePlan writes null here when the user has no row with
     * is_active = true, so null means either not loaded yet or no active plan.
     */
    private val _activePlan = MutableStateFlow<ActivePlan?>(null)

    override val activePlan: StateFlow<ActivePlan?> = _activePlan.asStateFlow()

    /**
     * Holds the pages of the last user passed to getMemorizedPages, ordered by juz and then page.
     * The per-juz query does not write here.
     */
    private val _memorizedPages = MutableStateFlow<List<MemorizedPage>>(emptyList())

    override val memorizedPages: StateFlow<List<MemorizedPage>> = _memorizedPages.asStateFlow()

    /**
     * True while an operation runs. Nested calls such as getActivePlan inside adjustPlan reset it
     * to false in their own finally block, which is why some callers set it again.
     */
    private val _isLoading = MutableStateFlow(false)

    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the message of the most recently caught exception, or null. It is cleared at the start
     * of most operations and by clearError.
     */
    private val _error = MutableStateFlow<String?>(null)

    override val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Inserts one page and returns the row the server sends back, so the result includes columns
     * the insert did not set. It then reloads the whole page list for that user into
     * memorizedPages.
     */
    override suspend fun addMemorizedPage(page: MemorizedPage): Result<MemorizedPage> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🌐 MilestoneRepository: Adding memorized page...")
            
            val insertedPage = supabaseClient.from("memorized_pages")
                .insert(
                    listOf(
                        buildJsonObject {
                            put("user_id", page.userId)
                            put("juz", page.juz)
                            put("page", page.page)
                            put("memorized_date", page.memorizedDate.toString())
                            put("retention_score", page.retentionScore)
                        }
                    )
                ) {
                    // select() asks the server to return the inserted row so it can be decoded.
                    // first() throws on an empty list, and the generic catch turns that into a
                    // failure.
                    select()
                }
                .decodeList<MemorizedPage>()
                .first()
            
            // Refresh memorized pages cache
            getMemorizedPages(page.userId)
            
            // Reaching here means the insert succeeded. The cache reload above reports its own
            // failure only through error, because its Result is ignored.
            println("✅ MilestoneRepository: Memorized page added successfully")
            Result.success(insertedPage)
            
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to add memorized page - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            // The finally block runs on success, on failure and on the rethrown cancellation
            // alike, so isLoading never stays true after this call.
            _isLoading.value = false
        }
    }

    /**
     * Inserts all pages in a single request without asking for rows back, and returns Unit on
     * success.
     */
    override suspend fun addMemorizedPages(pages: List<MemorizedPage>): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 MilestoneRepository: Adding ${pages.size} memorized pages...")

            // Convert domain models to data insert payload
            val insertPages = pages.map { page ->
                buildJsonObject {
                    put("user_id", page.userId)
                    put("juz", page.juz)
                    put("page", page.page)
                    put("memorized_date", page.memorizedDate.toString())
                    put("retention_score", page.retentionScore)
                }
            }

            // The insert is sent even for an empty list. Only the refresh below is skipped in that
            // case.
            supabaseClient.from("memorized_pages")
                .insert(insertPages)

            // Refresh memorized pages after adding
            if (pages.isNotEmpty()) {
                // The refresh uses the first page's userId. When the list mixes users, only that
                // user's pages are reloaded into memorizedPages.
                val userId = pages.first().userId
                getMemorizedPages(userId)
            }
            println("✅ MilestoneRepository: ${pages.size} memorized pages added successfully")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to add memorized pages - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Archives the current active plan in plan_history, then updates the user's active row with
     * the new settings and returns the updated plan.
     */
    override suspend fun adjustPlan(
        userId: String,
        newDailyTarget: Int?,
        newReviewMethod: ReviewMethod,
        newPlanType: PlanType,
        reason: String
    ): Result<ActivePlan> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 MilestoneRepository: Adjusting plan...")

            // Get current active plan
            val currentPlanResult = getActivePlan(userId)
            // getActivePlan's finally block has just set isLoading to false, so it is set back to
            // true for the rest of this operation.
            _isLoading.value = true
            // When no active plan exists, the early return leaves the try block directly. The
            // finally block still resets isLoading, but neither catch runs, so error stays null.
            val currentPlan = currentPlanResult.getOrNull()
                ?: return Result.failure(Exception("No active plan found"))

            // Record plan history before adjustment
            supabaseClient.from("plan_history").insert(
                buildJsonObject {
                    put("user_id", userId)
                    put("plan_type", currentPlan.planType.name)
                    put("daily_target_lines", currentPlan.dailyTargetLines)
                    put("review_method", currentPlan.reviewMethod.name)
                    put("start_date", currentPlan.startDate.toString())
                    // end_date is the current instant, which closes the archived period.
                    // start_date is copied from the plan being replaced.
                    put("end_date", Clock.System.now().toString())
                    put("reason", reason)
                    // Copies the plan's total as it stands, e.g. 42 when totalMemorizedPages is
                    // 42.
                    put("pages_memorized_during_plan", currentPlan.totalMemorizedPages)
                }
            )

            // Update active plan
            val updateData = buildJsonObject {
                // Only last_modified is always sent. daily_target_lines is added only when
                // newDailyTarget is non-null, so passing null keeps the stored target.
                put("last_modified", Clock.System.now().toString())
                newDailyTarget?.let { put("daily_target_lines", it) }
                newReviewMethod?.let { put("review_method", it.name) }
                newPlanType?.let { put("plan_type", it.name) }
            }

            // Both filters limit the update to the user's active row, and select() returns the
            // changed rows for decoding.
            val response = supabaseClient.from("active_plans")
                .update(updateData) {
                    filter {
                        eq("user_id", userId)
                        eq("is_active", true)
                    }
                    select()
                }

            // first() throws when no row matched, which becomes a failure result. By then the
            // history row written above is already stored.
            val updatedPlan = response.decodeList<ActivePlan>().first()
            _activePlan.value = updatedPlan

            println("✅ MilestoneRepository: Plan adjusted successfully")
            Result.success(updatedPlan)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to adjust plan - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Bulk imports pages for multiple Juz that the user already memorized.
     * Uses a database function.
     */
    override suspend fun bulkImportPages(
        userId: String,
        juzFrom: Int,
        juzTo: Int
    ): Result<Int> {
        // The flags are set before the try block here, unlike in most methods. The finally block
        // still resets isLoading.
        _isLoading.value = true
        _error.value = null

        return try {
            println("🌐 MilestoneRepository: Bulk importing pages from Juz $juzFrom to $juzTo...")

            // Named arguments for the bulk_import_memorized_pages function, e.g. importing juz 1
            // to 3 sends p_juz_from 1 and p_juz_to 3.
            val params = buildJsonObject {
                put("p_user_id", userId)
                put("p_juz_from", juzFrom)
                put("p_juz_to", juzTo)
            }
            // The function's return value is decoded directly as an Int and returned as the import
            // count.
            val count: Int = supabaseClient.postgrest
                .rpc(
                    function = "bulk_import_memorized_pages",
                    parameters = params
                ).decodeAs()

            // Refresh data after import
            getMemorizedPages(userId)
            // The profile is reloaded as well as the pages, so both flows reflect the state after
            // the server-side import.
            getProfile(userId)

            println("✅ MilestoneRepository: Imported $count pages successfully")
            Result.success(count)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to bulk import pages - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    companion object {
        /**
         * This table name is used only by bulkImportSpecificPages; the other methods spell the
         * same name inline.
         */
        private const val TABLE_MEMORY_PAGES = "memorized_pages"
    }

    /**
     * Imports explicit (juz, page) pairs as new rows, each dated now with retention_score 100.
     */
    override suspend fun bulkImportSpecificPages(userId: String, pages: List<Pair<Int, Int>>): Result<Int> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 MilestoneRepository: Bulk importing ${pages.size} specific pages...")

            // Destructuring reads each Pair as (juz, page), so Pair(2, 5) becomes a row with juz 2
            // and page 5.
            val pagesList = pages.map { (juz, page) ->
                buildJsonObject {
                    put("user_id", userId)
                    put("juz", juz)
                    put("page", page)
                    // The clock is read once per row, so timestamps within one batch can differ
                    // slightly.
                    put("memorized_date", Clock.System.now().toString())
                    put("retention_score", 100)
                }
            }

            // Plain insert, no upsert
            supabaseClient.from(TABLE_MEMORY_PAGES).insert(pagesList) {}

            getMemorizedPages(userId)
            getProfile(userId)

            println("✅ MilestoneRepository: Imported ${pages.size} specific pages successfully")
            // The returned count is the size of the input list, not a count reported by the
            // server.
            Result.success(pages.size)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to bulk import specific pages - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Clears only the error flow; isLoading and the cached data are left as they are.
     */
    override fun clearError() {
        _error.value = null
    }

    // Inserts a new active plan row and publishes the created plan; the loading flag is always reset.
    override suspend fun createActivePlan(
        userId: String,
        planType: PlanType,
        dailyTargetLines: Int,
        reviewMethod: ReviewMethod,
        currentJuz: Int,
        currentPage: Int,
        currentLine: Int
    ): Result<ActivePlan> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🌐 MilestoneRepository: Creating active plan...")
            
            val plan = buildJsonObject {
                put("user_id", userId)
                put("plan_type", planType.name)
                put("daily_target_lines", dailyTargetLines)
                put("review_method", reviewMethod.name)
                put("current_juz", currentJuz)
                put("current_page", currentPage)
                put("current_line", currentLine)
            }
            
            // select() plus first() yield the stored row, including columns this insert did not
            // set.
            val result = supabaseClient.from("active_plans")
                .insert(plan) {
                    select()
                }
                .decodeList<ActivePlan>()
                .first()
            
            // Publishing the returned row lets observers see the plan without a separate
            // getActivePlan call.
            _activePlan.value = result
            println("✅ MilestoneRepository: Active plan created successfully")
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to create active plan - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Creates the profile for the signed-in user, then the active plan, then imports juz the user
     * already memorized. It returns the inserted profile.
     */
    override suspend fun createProfile(request: CreateProfileRequest): Result<UserMilestoneProfile> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 MilestoneRepository: Creating profile...")

            // The user id comes from the auth session, not from the request. With no session, the
            // thrown IllegalStateException is caught and returned as a failure.
            val currentUser = supabaseClient.auth.currentUserOrNull()
                ?: throw IllegalStateException("User not authenticated")

            println("🔍 MilestoneRepository: User ID = ${currentUser.id}")

            // Enums are stored by their name, and currentLine always starts at 1 whatever the
            // request holds.
            val insertData = InsertProfileRequest(
                userId = currentUser.id,
                initialStatus = request.initialStatus.name,
                mainGoal = request.mainGoal.name,
                dailyTargetLines = request.dailyTargetLines,
                reviewMethod = request.reviewMethod.name,
                reminderTime = request.reminderTime,
                reminderEnabled = request.reminderEnabled,
                currentJuz = request.currentJuz,
                currentPage = request.currentPage,
                currentLine = 1
            )

            val profile = supabaseClient
                .from("user_milestone_profiles")
                .insert(listOf(insertData)) {
                    select()
                }
                .decodeList<UserMilestoneProfile>()
                .first()

            // The profile is published before the later steps, so it shows the new row even if
            // plan creation or an import fails afterwards.
            _profile.value = profile

            // Create active plan
            val planType = when (request.mainGoal) {
                // Three goals share the memorization plan type. For example, BALANCE maps to
                // MEMORIZATION, while REVIEW_ONLY maps to REVIEW_ONLY.
                MemorizationGoal.ADD_NEW,
                MemorizationGoal.BALANCE,
                MemorizationGoal.COMPLETE -> PlanType.MEMORIZATION
                MemorizationGoal.REVIEW_ONLY -> PlanType.REVIEW_ONLY
                MemorizationGoal.MAINTENANCE -> PlanType.MAINTENANCE
            }

            // getOrThrow turns a failed plan creation into an exception, so the outer catch
            // returns a failure. The profile row is already inserted by that point.
            createActivePlan(
                userId = profile.userId,
                planType = planType,
                dailyTargetLines = request.dailyTargetLines,
                reviewMethod = request.reviewMethod,
                currentJuz = request.currentJuz,
                currentPage = request.currentPage,
                currentLine = 1
            ).getOrThrow()

            // Import pages for the memorized juz range
            val juzFrom = request.memorizedJuzRangeFrom
            val juzTo = request.memorizedJuzRangeTo
            // The range import runs only when both ends are set. For example, 28 and 30 send one
            // RPC with p_juz_from 28 and p_juz_to 30.
            if (juzFrom != null && juzTo != null) {
                // getOrThrow stops the remaining imports at the first failure. The additional list
                // below is imported one juz at a time, so [5, 7] gives the ranges 5–5 and 7–7, and
                // a null list skips that step.
                bulkImportPages(profile.userId, juzFrom, juzTo).getOrThrow()
            }

            // Import pages for each additional juz
            request.additionalJuzList?.forEach { juz ->
                bulkImportPages(profile.userId, juz, juz).getOrThrow()
            }

            println("✅ MilestoneRepository: Profile created successfully")
            Result.success(profile)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to create profile - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    // ============================================
    // Active Plan
    // ============================================

    override suspend fun getActivePlan(userId: String): Result<ActivePlan?> {
        _isLoading.value = true
        _error.value = null

        println("🌐 MilestoneRepository: Fetching active plan for user $userId...")

        return try {
            // firstOrNull keeps at most one plan. With no order clause, if several rows matched,
            // the server's row order would decide which one is used.
            val plan = supabaseClient.from("active_plans").select {
                filter {
                    eq("user_id", userId)
                    eq("is_active", true)
                }
            }.decodeList<ActivePlan>().firstOrNull()

            // Writing null here clears any previously cached plan when none is active.
            _activePlan.value = plan
            println("✅ MilestoneRepository: Active plan fetched - ${if (plan != null) "found" else "not found"}")
            Result.success(plan)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to fetch active plan - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    // ============================================
    // Memorized Pages
    // ============================================

    override suspend fun getMemorizedPages(userId: String): Result<List<MemorizedPage>> {
        _isLoading.value = true
        _error.value = null

        println("🌐 MilestoneRepository: Fetching memorized pages for user $userId...")

        return try {
            val pages = supabaseClient.from("memorized_pages").select {
                filter {
                    eq("user_id", userId)
                }
                // Sorts by juz and then by page within each juz, so (1,20) comes before (2,1),
                // which comes before (2,3).
                order("juz", Order.ASCENDING)
                order("page", Order.ASCENDING)
            }.decodeList<MemorizedPage>()

            // The whole list is replaced, not merged, so the cache mirrors the server rows for
            // this user.
            _memorizedPages.value = pages
            println("✅ MilestoneRepository: Fetched ${pages.size} memorized pages")
            Result.success(pages)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to fetch memorized pages - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Reads one juz's pages in page order and returns them without touching the memorizedPages
     * cache.
     */
    override suspend fun getMemorizedPagesByJuz(
        userId: String,
        juz: Int
    ): Result<List<MemorizedPage>> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 MilestoneRepository: Fetching memorized pages for Juz $juz...")

            val pages = supabaseClient.from("memorized_pages")
                .select(Columns.ALL) {
                    filter {
                        eq("user_id", userId)
                        eq("juz", juz)
                    }
                    order("page", Order.ASCENDING)
                }
                .decodeList<MemorizedPage>()

            println("✅ MilestoneRepository: Fetched ${pages.size} pages for Juz $juz")
            Result.success(pages)
        } catch (e: Exception) {
            // Follows the same cancellation rule as the other methods, but checks it inside the
            // single catch instead of in a separate branch.
            if (e is kotlinx.coroutines.CancellationException) throw e
            println("❌ MilestoneRepository: Failed to fetch pages for Juz - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Returns the user's archived plans with the newest start_date first; nothing is cached.
     */
    override suspend fun getPlanHistory(userId: String): Result<List<PlanHistory>> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 MilestoneRepository: Fetching plan history...")

            val history = supabaseClient.from("plan_history")
                .select(Columns.ALL) {
                    filter {
                        eq("user_id", userId)
                    }
                    order("start_date", Order.DESCENDING)
                }
                .decodeList<PlanHistory>()

            println("✅ MilestoneRepository: Fetched ${history.size} plan history records")
            Result.success(history)
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            println("❌ MilestoneRepository: Failed to fetch plan history - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Looks up the user's profile row and publishes it, or publishes null when none exists.
     */
    override suspend fun getProfile(userId: String): Result<UserMilestoneProfile?> {
        return try {
            _isLoading.value = true
            _error.value = null
            println("🌐 MilestoneRepository: Fetching profile for user $userId...")

            val profile = supabaseClient.from("user_milestone_profiles")
                .select(Columns.ALL) {
                    filter {
                        eq("user_id", userId)
                    }
                }
                .decodeList<UserMilestoneProfile>()
                .firstOrNull()

            // A null result overwrites any previously cached profile.
            _profile.value = profile
            println("✅ MilestoneRepository: Profile fetched - ${if (profile != null) "found" else "not found"}")
            Result.success(profile)
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            println("❌ MilestoneRepository: Failed to fetch profile - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    // ==================== Profile Operations ====================

    override suspend fun hasCompletedOnboarding(userId: String): Result<Boolean> {
        return try {
            // getOrThrow passes a failed profile lookup on as a failure rather than as "not
            // onboarded".
            val profile = getProfile(userId).getOrThrow()
            // Onboarding counts as complete exactly when a profile row exists. This path also
            // updates profile and isLoading, through getProfile.
            Result.success(profile != null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // This catch does not write error; the failing getProfile call has already set it.
            println("❌ MilestoneRepository: Failed to check onboarding - ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Runs the same lookup as getProfile but never touches profile, isLoading or error, so
     * observers see no change.
     */
    override suspend fun hasProfile(userId: String): Result<Boolean> {
        return try {
            println("🌐 MilestoneRepository: Checking if profile exists for user $userId...")
            val profile = supabaseClient.from("user_milestone_profiles")
                .select {
                    filter { eq("user_id", userId) }
                }
                .decodeList<UserMilestoneProfile>()
                .firstOrNull()

            val exists = profile != null
            println("✅ MilestoneRepository: Profile ${if (exists) "exists" else "does not exist"}")
            Result.success(exists)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to check profile - ${e.message}")
            Result.failure(e)
        }
    }

    // ==================== Plan Pause ====================

    override suspend fun pausePlan(userId: String, reason: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 MilestoneRepository: Pausing plan...")

            // Changes only the user's active row and asks for nothing back. The new state is read
            // back through getActivePlan below.
            supabaseClient.from("active_plans")
                .update(
                    buildJsonObject {
                        put("is_paused", true)
                        // paused_at and last_modified read the clock separately, so the two values
                        // can differ slightly.
                        put("paused_at", kotlin.time.Clock.System.now().toString())
                        put("pause_reason", reason)
                        put("last_modified", kotlin.time.Clock.System.now().toString())
                    }
                ) {
                    filter {
                        eq("user_id", userId)
                        eq("is_active", true)
                    }
                }

            // The reload's Result is ignored, so a failed reload shows up only through error.
            getActivePlan(userId)

            println("✅ MilestoneRepository: Plan paused successfully")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to pause plan - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    override suspend fun refresh(userId: String): Result<Unit> {
        return try {
            println("🔄 MilestoneRepository: Refreshing all data...")

            // Load fresh data
            getProfile(userId)
            // The loads run one after another, and each publishes into its own flow and resets
            // isLoading when done. Their Result values are not inspected, so only a thrown
            // exception reaches the catch below.
            getActivePlan(userId)
            getMemorizedPages(userId)

            println("✅ MilestoneRepository: Refresh completed")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to refresh - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun resumePlan(userId: String): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 MilestoneRepository: Resuming plan...")

            val updateData = buildJsonObject {
                put("is_paused", false)
                // Explicit JSON nulls clear the stored pause time and reason. Leaving these keys
                // out would keep the old values.
                put("paused_at", null as String?)
                put("pause_reason", null as String?)
                put("last_modified", Clock.System.now().toString())
            }

            supabaseClient.from("active_plans")
                .update(updateData) {
                    filter {
                        eq("user_id", userId)
                        eq("is_active", true)
                    }
                }

            // Refresh the active plan data after resuming
            getActivePlan(userId)

            println("✅ MilestoneRepository: Plan resumed successfully")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to resume plan - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Overwrites every listed column from the given plan, not only the changed ones, and publishes
     * the row the server returns.
     */
    override suspend fun updateActivePlan(plan: ActivePlan): Result<ActivePlan> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 MilestoneRepository: Updating active plan...")

            val response = supabaseClient
                .from("active_plans")
                .update(
                    value = buildJsonObject {
                        put("plan_type", plan.planType.name)
                        put("daily_target_lines", plan.dailyTargetLines)
                        put("review_method", plan.reviewMethod.name)
                        put("current_juz", plan.currentJuz)
                        put("current_page", plan.currentPage)
                        put("current_line", plan.currentLine)
                        put("total_memorized_pages", plan.totalMemorizedPages)
                        put("is_paused", plan.isPaused)
                        put("last_modified", kotlin.time.Clock.System.now().toString())
                    }
                ) {
                    filter {
                        // Unlike the other plan updates, this one targets the row by plan_id, so
                        // it does not depend on is_active.
                        eq("plan_id", plan.id)
                    }
                    select()
                }
                .decodeSingle<ActivePlan>()

            // Observers see the server's version of the row, including its new last_modified.
            _activePlan.value = response

            println("✅ MilestoneRepository: Active plan updated successfully")
            Result.success(response)
        } catch (e: CancellationException) {
            // Let coroutine cancellation propagate
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to update active plan - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Records one review of a page: it increments review_count and stores the new score, mistakes
     * and difficulty.
     */
    override suspend fun updatePageReview(
        pageId: String,
        retentionScore: Int,
        mistakeCount: Int,
        difficultyRating: Int?
    ): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null

            println("🌐 MilestoneRepository: Updating page review...")

            // Reads the current review_count so the update can write count + 1. A missing row or a
            // null or non-integer value counts as 0, so 3 becomes 4 and a missing value becomes 1.
            val currentReviewCount = supabaseClient.from("memorized_pages")
                .select(Columns.list("review_count")) {
                    filter {
                        eq("page_id", pageId)
                    }
                }
                .decodeList<JsonObject>()
                .firstOrNull()
                ?.get("review_count")
                ?.jsonPrimitive
                ?.intOrNull ?: 0

            // The update matches by page_id only and does not refresh memorizedPages. The cached
            // list keeps the old review values until getMemorizedPages runs again.
            supabaseClient
                .from("memorized_pages")
                .update(
                    value = buildJsonObject {
                        put("last_reviewed", kotlin.time.Clock.System.now().toString())
                        put("review_count", currentReviewCount + 1)
                        put("retention_score", retentionScore)
                        put("mistake_count", mistakeCount)
                        // A null difficultyRating writes a JSON null, which clears any stored
                        // rating.
                        put("difficulty_rating", difficultyRating)
                        put("updated_at", kotlin.time.Clock.System.now().toString())
                    }
                ) {
                    filter {
                        eq("page_id", pageId)
                    }
                }

            println("✅ MilestoneRepository: Page review updated successfully")
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Let coroutine cancellation propagate
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to update page review - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    // Plan & Progress
    override suspend fun updatePlanProgress(
        userId: String,
        newJuz: Int,
        newPage: Int,
        newLine: Int
    ): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🌐 MilestoneRepository: Updating plan progress...")
            
            val params = buildJsonObject {
                put("p_user_id", userId)
                put("p_new_juz", newJuz)
                put("p_new_page", newPage)
                put("p_new_line", newLine)
            }
            
            // The RPC's response is not decoded; the changes are read back by the two reloads that
            // follow.
            supabaseClient.postgrest.rpc("update_plan_progress", params)
            
            // Refresh both plan and profile
            getActivePlan(userId)
            // The profile is reloaded as well as the plan, so both flows show the state after the
            // RPC.
            getProfile(userId)
            
            println("✅ MilestoneRepository: Plan progress updated successfully")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to update plan progress - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }

    // User Milestone Profile
    @OptIn(ExperimentalTime::class)
    override suspend fun updateProfile(profile: UserMilestoneProfile): Result<UserMilestoneProfile> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🌐 MilestoneRepository: Updating profile...")
            
            // Columns to update
            val updateDto = buildJsonObject {
                // user_id is not part of the payload. It only selects the row in the filter below,
                // so it cannot be changed here.
                put("initial_status", profile.initialStatus.name)
                put("main_goal", profile.mainGoal.name)
                put("daily_target_lines", profile.dailyTargetLines)
                put("review_method", profile.reviewMethod.name)
                put("reminder_time", profile.reminderTime)
                put("reminder_enabled", profile.reminderEnabled)
                put("current_juz", profile.currentJuz)
                put("current_page", profile.currentPage)
                put("current_line", profile.currentLine)
                put("total_memorized_pages", profile.totalMemorizedPages)
                put("current_streak", profile.currentStreak)
                put("retention_health", profile.retentionHealth)
                put("updated_at", Clock.System.now().toString())
            }
            
            val result = supabaseClient.from("user_milestone_profiles")
                .update(updateDto) {
                    filter {
                        eq("user_id", profile.userId)
                    }
                    select()
                }
                .decodeList<UserMilestoneProfile>()
                .first()
            
            // first() throws when no row matched user_id, so an unknown user produces a failure
            // rather than a null profile.
            _profile.value = result
            println("✅ MilestoneRepository: Profile updated successfully")
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ MilestoneRepository: Failed to update profile - ${e.message}")
            _error.value = e.message
            Result.failure(e)
        } finally {
            _isLoading.value = false
        }
    }
}
