package com.valtevex.valtevex.shared.model

fun ValtevexCampaignDto.asDomainModel(): ValtevexCampaign = toDomain()
fun ValtevexCampaign.asDto(): ValtevexCampaignDto = toDto()
