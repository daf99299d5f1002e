/*
 * Declares the campaign data contract: Flow streams that emit lists of active or all campaigns,
 * one-shot suspend reads, create, update and delete by Long id, and per-user recording of views
 * and call-to-action clicks. Each suspend call returns its outcome wrapped in a Kotlin Result.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CreateCampaignRequest
import com.valtevex.valtevex.shared.model.ValtevexCampaign
import com.valtevex.valtevex.shared.model.UpdateCampaignRequest
import kotlinx.coroutines.flow.Flow

interface CampaignRepository {
    fun observeActiveCampaigns(): Flow<List<ValtevexCampaign>>
    fun observeAllCampaigns(): Flow<List<ValtevexCampaign>>

    suspend fun getActiveCampaigns(): Result<List<ValtevexCampaign>>
    suspend fun getAllCampaigns(): Result<List<ValtevexCampaign>>
    suspend fun getCampaign(campaignId: Long): Result<ValtevexCampaign>
    /**
     * The nullable type lets a successful lookup report that no active campaign matches the user
     * and role, apart from a failed Result.
     */
    suspend fun getActiveCampaignForUser(userId: String, userRole: String): Result<ValtevexCampaign?>
    suspend fun createCampaign(request: CreateCampaignRequest): Result<ValtevexCampaign>
    suspend fun updateCampaign(campaignId: Long, request: UpdateCampaignRequest): Result<ValtevexCampaign>
    suspend fun deleteCampaign(campaignId: Long): Result<Unit>
    /**
     * Callers that leave out dismissed record it as false.
     */
    suspend fun markCampaignAsViewed(campaignId: Long, userId: String, dismissed: Boolean = false): Result<Unit>
    suspend fun markCampaignCtaClicked(campaignId: Long, userId: String): Result<Unit>
}
