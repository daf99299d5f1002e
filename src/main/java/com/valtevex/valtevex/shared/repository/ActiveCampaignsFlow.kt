package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ValtevexCampaign

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits the upstream campaign lists filtered down to the currently active campaigns. */
private class ActiveCampaignsFlow(
    private val upstream: Flow<List<ValtevexCampaign>>
) : Flow<List<ValtevexCampaign>> {
    /**
     * Each collect call wraps the downstream collector in a fresh filter, so nothing is shared
     * between collections.
     */
    override suspend fun collect(collector: FlowCollector<List<ValtevexCampaign>>) {
        upstream.collect(ActiveCampaignsCollector(collector))
    }

}
