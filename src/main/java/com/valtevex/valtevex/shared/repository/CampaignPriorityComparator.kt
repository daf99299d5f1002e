/*
 * Orders campaign DTOs by priority, highest first.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ValtevexCampaignDto

private class CampaignPriorityComparator<T> : Comparator<ValtevexCampaignDto> {
    /**
     * Passing b before a reverses the natural ascending order.
     */
    override fun compare(a: ValtevexCampaignDto, b: ValtevexCampaignDto): Int =
        compareValues(b.priority, a.priority)
}
