package com.valtevex.valtevex.shared.model

/**
 * Returns true when this tier satisfies the [required] tier,
 * comparing by enum declaration order.
 */
fun SubscriptionTier.isSufficientFor(required: SubscriptionTier): Boolean = this.ordinal >= required.ordinal
