package com.valtevex.valtevex.shared.model

/**
 * Where transferred students go relative to their current group.
 */
enum class TransferDestinationType {
    SAME_GROUP,        // Move to classroom in same group
    DIFFERENT_GROUP,   // Move to classroom in different group
    NEW_GROUP
}
