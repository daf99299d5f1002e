/*
 * Filters each upstream campaign list down to campaigns whose date window contains the current
 * instant, then forwards that list downstream.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ValtevexCampaign

import kotlin.time.Clock

import kotlinx.coroutines.flow.FlowCollector

/** Client-side date filter: start_date ≤ now ≤ end_date */
internal class ActiveCampaignsCollector(
    private val collector: FlowCollector<List<ValtevexCampaign>>
) : FlowCollector<List<ValtevexCampaign>> {
    override suspend fun emit(value: List<ValtevexCampaign>) {
        // Read once per list, so every campaign in it is checked against the same instant.
        val now = Clock.System.now()
        val active = value.filter { campaign ->
            val afterStart = campaign.startDate == null || campaign.startDate <= now
            // A null bound leaves that side open; a bound equal to now still counts as active.
            val beforeEnd   = campaign.endDate   == null || campaign.endDate   >= now
            afterStart && beforeEnd
        }
        collector.emit(active)
    }

}
