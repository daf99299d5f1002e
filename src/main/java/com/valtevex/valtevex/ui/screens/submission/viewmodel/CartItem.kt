/*
 * Holds one pending submission in the cart, with its scoring values and a typed payload.
 */
package com.valtevex.valtevex.ui.screens.submission.viewmodel

import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType

/**
 * By default, id joins a random long and a random four-digit number with an underscore.
 */
data class CartItem(
    val id: String = "${kotlin.random.Random.nextLong()}_${(1000..9999).random()}",
    val category: SubmissionType,
    val entryType: SubmissionEntry,
    val displayText: String,
    val basePoints: Float,
    val qualityMultiplier: Float,
    val earnedPoints: Float,
    val data: CartItemData,
)
