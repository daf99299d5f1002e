package com.valtevex.valtevex.shared.model

/**
 * Sort orders offered by the classroom filter menu.
 */
enum class TopTierSort {
    PROGRESS_HIGH,
    PROGRESS_LOW,
    NAME_AZ,
    SCORE_HIGH
}
