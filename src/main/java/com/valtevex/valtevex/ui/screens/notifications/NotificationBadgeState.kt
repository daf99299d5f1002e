/*
 * Bundles a notification badge count with a no-argument refresh callback.
 */
package com.valtevex.valtevex.ui.screens.notifications

/**
 * Data-class equality compares the lambda by reference, so equal counts with different callbacks
 * are unequal.
 */
data class NotificationBadgeState(val count: Int, val refresh: () -> Unit)
