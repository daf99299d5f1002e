/*
 * Holds one platform's update prompt: version thresholds, urgency, display texts, store link,
 * dismissal permission and a stored needsUpdate flag.
 */
package com.valtevex.valtevex.shared.model

data class ForceUpdate(
    val id: Long,
    val platform: String,
    val minimumVersion: String,
    val latestVersion: String,
    val updateUrgency: UpdateUrgency,
    val title: String,
    val message: String,
    val updateButtonText: String,
    val dismissButtonText: String,
    val canDismiss: Boolean,
    val storeUrl: String,
    val needsUpdate: Boolean
)
