package com.valtevex.valtevex.shared.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Internal DTO holding the educator id of the current user. */
@Serializable
@SerialName("com.valtevex.valtevex.shared.auth.AuthManagerImpl.getCurrentEducatorId.EducatorIdDto")
private data class EducatorIdDto(@SerialName("educator_id") val educatorId: String)
