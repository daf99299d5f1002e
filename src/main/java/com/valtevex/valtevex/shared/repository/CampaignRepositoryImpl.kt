/*
 * Stores marketing campaigns in Supabase tables and keeps a local copy in state flows that UI code
 * can observe. Most calls run the same way: set the loading flag, clear the error, run one
 * Postgrest query, then decode the rows and map them to the domain model. A failure is caught,
 * stored as a message and returned as Result.failure. Only getAllCampaigns, createCampaign,
 * updateCampaign and deleteCampaign change the cached list. The observe methods read only that
 * cache, so they show nothing until one of those calls has run.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CampaignUserViewDto
import com.valtevex.valtevex.shared.model.CreateCampaignRequest
import com.valtevex.valtevex.shared.model.ValtevexCampaign
import com.valtevex.valtevex.shared.model.ValtevexCampaignDto
import com.valtevex.valtevex.shared.model.UpdateCampaignRequest
import com.valtevex.valtevex.shared.model.asDomainModel
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Implementation of CampaignRepository using Supabase
 */
class CampaignRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : CampaignRepository {
    
    /**
     * Cache of campaign rows. It starts empty, getAllCampaigns replaces it and the create, update
     * and delete calls patch it in place.
     */
    private val _campaigns = MutableStateFlow<List<ValtevexCampaign>>(emptyList())
    val campaigns: StateFlow<List<ValtevexCampaign>> = _campaigns.asStateFlow()
    
    /**
     * Message of the last failure. The loading methods reset it to null when they start, but the
     * two mark methods only ever set it, so clearError is the way to drop their messages.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    
    /**
     * One flag shared by every loading method. The two mark methods leave it alone.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    fun clearError() {
        _error.value = null
    }
    
    /**
     * Replaces the whole cache with the rows in the order the server returns them.
     */
    override suspend fun getAllCampaigns(): Result<List<ValtevexCampaign>> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            val result = supabaseClient.from("campaigns")
                .select()
                .decodeList<ValtevexCampaignDto>()
            
            val campaigns = result.map { it.asDomainModel() }
            _campaigns.value = campaigns
            _isLoading.value = false
            
            Result.success(campaigns)
        } catch (e: Exception) {
            _isLoading.value = false
            // Falls back to a fixed text when the exception carries no message.
            _error.value = e.message ?: "Failed to get all campaigns"
            Result.failure(e)
        }
    }
    
    /**
     * An unknown id gives a failure, not null: first() throws on an empty list and the catch turns
     * that into Result.failure. The cache is not touched.
     */
    override suspend fun getCampaign(campaignId: Long): Result<ValtevexCampaign> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            val result = supabaseClient.from("campaigns")
                .select {
                    filter { eq("id", campaignId) }
                    limit(1)
                }
                .decodeList<ValtevexCampaignDto>()
            
            val campaign = result.first().asDomainModel()
            
            _isLoading.value = false
            Result.success(campaign)
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to get campaign"
            Result.failure(e)
        }
    }
    
    /**
     * The date window is checked on the server, so a row with a null start_date or end_date fails
     * the SQL comparison and is left out. observeActiveCampaigns counts such rows as open-ended.
     * The cache is not updated.
     */
    override suspend fun getActiveCampaigns(): Result<List<ValtevexCampaign>> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            val now = kotlin.time.Clock.System.now()
            
            val result = supabaseClient.from("campaigns")
                .select {
                    filter {
                        lte("start_date", now)
                        gte("end_date", now)
                    }
                }
                .decodeList<ValtevexCampaignDto>()
            
            val campaigns = result.map { it.asDomainModel() }
            
            _isLoading.value = false
            Result.success(campaigns)
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to get active campaigns"
            Result.failure(e)
        }
    }
    
    /**
     * Reads the valtevex_campaign table, not campaigns, and filters on active rows and audience on
     * the server. It checks dates on the client, where a null date counts as open. It then sorts
     * by priority and returns the first candidate this user may still see, or null when there is
     * none.
     */
    override suspend fun getActiveCampaignForUser(userId: String, userRole: String): Result<ValtevexCampaign?> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            println("🌐 CampaignRepository: Fetching active campaign for user $userId with role $userRole")
            
            val now = kotlin.time.Clock.System.now()
            
            val result = supabaseClient.from("valtevex_campaign")
                .select {
                    filter {
                        eq("is_active", true)
                        // Audience must be either everyone or the user's role
                        or {
                            eq("target_audience", "all")
                            eq("target_audience", userRole)
                        }
                    }
                }.decodeList<ValtevexCampaignDto>()
                .filter { campaign ->
                    val startValid = campaign.start_date == null || campaign.start_date <= now
                    val endValid = campaign.end_date == null || campaign.end_date >= now
                    startValid && endValid
                }
                .sortedWith(
                    compareByDescending<ValtevexCampaignDto> { it.priority }
                        .thenByDescending { it.start_date }
                )
            
            // Skip campaigns this user has already seen when they are shown only once
            var campaign: ValtevexCampaign? = null
            
            // Runs one view lookup per candidate, in sorted order. Example: a show-once campaign
            // at priority 5 that was already viewed is skipped, and an unviewed one at priority 3
            // is returned.
            for (campaignDto in result) {
                val isViewed = try {
                    val viewResult = supabaseClient.from("campaign_user_views")
                        .select(Columns.list("id")) {
                            filter {
                                // A campaign without an id is looked up under campaign_id 0.
                                eq("campaign_id", campaignDto.id ?: 0L)
                                eq("user_id", userId)
                            }
                            limit(1)
                        }
                        .decodeList<JsonObject>()
                    viewResult.isNotEmpty()
                } catch (e: Exception) {
                    // A failed lookup counts as not viewed, so this step never makes the whole
                    // call fail, and a show-once campaign can then be shown again.
                    false // If there's an error, assume not viewed
                }
                
                // If show_once_per_user is enabled and user has already seen it, skip
                if (campaignDto.show_once_per_user && isViewed) {
                    continue
                }
                
                // Found an eligible campaign
                campaign = campaignDto.toDomain(isViewed)
                break
            }
            
            _isLoading.value = false
            
            // Return the first eligible campaign (or null)
            println("✅ CampaignRepository: " + (if (campaign != null) "Found campaign: ${campaign.title}" else "No active campaign"))
            Result.success(campaign)
            
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to get active campaign"
            println("❌ CampaignRepository: Failed - ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * Writes a single view row per campaign and user. It does not touch the loading flag. It reads
     * the stored clicked_cta first, so the upsert does not reset an earlier click to false.
     */
    override suspend fun markCampaignAsViewed(
        campaignId: Long,
        userId: String,
        dismissed: Boolean
    ): Result<Unit> {
        return try {
            println("🌐 CampaignRepository: Marking campaign $campaignId as viewed by $userId")
            
            // Keep a CTA click already recorded on this row.
            val clickedCta = supabaseClient.from("campaign_user_views")
                .select(Columns.list("clicked_cta")) {
                    filter {
                        eq("campaign_id", campaignId)
                        eq("user_id", userId)
                    }
                    limit(1)
                }
                .decodeList<JsonObject>()
                .firstOrNull()?.get("clicked_cta")?.jsonPrimitive?.booleanOrNull ?: false
            
            // clickedCta is false when no row exists yet or when the stored value is not a JSON
            // boolean.
            val viewDto = CampaignUserViewDto(campaignId, userId, dismissed, clickedCta)
            
            // One view row per campaign and user: a later dismissal updates the row the showing
            // recorded.
            supabaseClient.from("campaign_user_views")
                .upsert(viewDto) { onConflict = "campaign_id,user_id" }
            
            println("✅ CampaignRepository: Campaign marked as viewed")
            Result.success(Unit)
        } catch (e: Exception) {
            _error.value = e.message ?: "Failed to mark campaign as viewed"
            println("❌ CampaignRepository: Failed - ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * Only updates an existing row. If markCampaignAsViewed has not yet created the row, the
     * update matches nothing and still returns success, so the click is lost.
     */
    override suspend fun markCampaignCtaClicked(
        campaignId: Long,
        userId: String
    ): Result<Unit> {
        // Failures here set the error message but leave isLoading and the existing error as they
        // were.
        return try {
            println("🌐 CampaignRepository: Marking campaign $campaignId CTA clicked by $userId")
            
            supabaseClient.from("campaign_user_views")
                .update(mapOf("clicked_cta" to true)) {
                    filter {
                        eq("campaign_id", campaignId)
                        eq("user_id", userId)
                    }
                }
            
            println("✅ CampaignRepository: CTA click recorded")
            Result.success(Unit)
        } catch (e: Exception) {
            _error.value = e.message ?: "Failed to mark CTA as clicked"
            println("❌ CampaignRepository: Failed - ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * select() makes the insert return the stored row, with fields the server filled in. That row
     * is then decoded like a normal query result.
     */
    override suspend fun createCampaign(request: CreateCampaignRequest): Result<ValtevexCampaign> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            val result = supabaseClient.from("campaigns")
                .insert(request) {
                    select()
                }
                .decodeList<ValtevexCampaignDto>()
            
            val campaign = result.first().asDomainModel()
            
            // Add to local list
            val currentList = _campaigns.value.toMutableList()
            // New campaigns go to the front of the cache, whatever position the server would give
            // them.
            currentList.add(0, campaign)
            _campaigns.value = currentList
            
            _isLoading.value = false
            Result.success(campaign)
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to create campaign"
            Result.failure(e)
        }
    }
    
    /**
     * If no row has campaignId, the returned list is empty and first() throws, so the call fails.
     */
    override suspend fun updateCampaign(
        campaignId: Long,
        request: UpdateCampaignRequest
    ): Result<ValtevexCampaign> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            val result = supabaseClient.from("campaigns")
                .update(request) {
                    filter { eq("id", campaignId) }
                    select()
                }
                .decodeList<ValtevexCampaignDto>()
            
            val campaign = result.first().asDomainModel()
            
            // Update in local list
            val currentList = _campaigns.value.toMutableList()
            // The cache is patched only when it already holds this id. A campaign that was never
            // loaded is not added.
            val index = currentList.indexOfFirst { it.id == campaignId }
            if (index != -1) {
                currentList[index] = campaign
                _campaigns.value = currentList
            }
            
            _isLoading.value = false
            Result.success(campaign)
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to update campaign"
            Result.failure(e)
        }
    }
    
    /**
     * A delete that matches no row still succeeds.
     */
    override suspend fun deleteCampaign(campaignId: Long): Result<Unit> {
        return try {
            _isLoading.value = true
            _error.value = null
            
            supabaseClient.from("campaigns")
                .delete {
                    filter { eq("id", campaignId) }
                }
            
            // Remove from local list
            val currentList = _campaigns.value.toMutableList()
            currentList.removeAll { it.id == campaignId }
            _campaigns.value = currentList
            
            _isLoading.value = false
            Result.success(Unit)
        } catch (e: Exception) {
            _isLoading.value = false
            _error.value = e.message ?: "Failed to delete campaign"
            Result.failure(e)
        }
    }
    
    /**
     * Returns the cache flow itself. A StateFlow hands new collectors its current value at once,
     * which is an empty list until a load has run.
     */
    override fun observeAllCampaigns(): Flow<List<ValtevexCampaign>> {
        return campaigns
    }
    
    override fun observeActiveCampaigns(): Flow<List<ValtevexCampaign>> {
        // now is read again on each emission, so the filter only runs when the list changes.
        // Example: a campaign ending at 10:00 stays in the last emitted list after 10:00 until the
        // cache changes again.
        return campaigns.map { list ->
            val now = kotlin.time.Clock.System.now()
            list.filter { campaign ->
                val startValid = campaign.startDate == null || campaign.startDate <= now
                val endValid = campaign.endDate == null || campaign.endDate >= now
                startValid && endValid
            }
        }
    }
}
