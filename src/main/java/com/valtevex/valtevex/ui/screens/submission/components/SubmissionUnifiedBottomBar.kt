/*
 * Renders the lower part of the submission screen: the photo step, a cart header with a points
 * pill, and the cart list. The photo step and header appear only when the cart has items, while
 * the cart list is always shown. Subscription status comes from a SubscriptionManager flow
 * resolved through Koin, and a stored submission count comes from UserPreferences. The count is
 * loaded when the photo step enters composition and is raised by one each time the view model's
 * uiState reports a new non-null captured photo.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.LibraryBooks
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.ui.components.PhotoDocumentationSection
import com.valtevex.valtevex.ui.components.PhotoLimitInfoBanner
import com.valtevex.valtevex.ui.components.PhotoUploadWithLimit
import com.valtevex.valtevex.ui.screens.submission.viewmodel.CartItem
import com.valtevex.valtevex.ui.screens.submission.viewmodel.CartPointPreview
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel
import org.koin.compose.currentKoinScope

/**
 * Photo capture and removal go to the view model, and cart removal goes to onRemoveFromCart.
 * onSubmitSetoran is accepted but not called anywhere in this body.
 */
@Composable
fun SubmissionUnifiedBottomBar(
    cartItems: List<CartItem>,
    cartPreview: CartPointPreview?,
    onRemoveFromCart: (CartItem) -> Unit,
    viewModel: SubmissionFormViewModel,
    onSubmitSetoran: () -> Unit
) {
    // Collecting uiState here makes the bar recompose when capturedPhoto changes, and both the
    // photo section and the counting effect below read it.
    val uiState by viewModel.uiState.collectAsState()

    Column(
        modifier = Modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        if (cartItems.isNotEmpty()) {
            // The scope and the objects below are resolved only inside the non-empty branch. When
            // the cart empties, this branch leaves composition and its remembered state and
            // effects are discarded, so they start fresh if items return.
            val scope = currentKoinScope()

            // Get SubscriptionManager and UserPreferences
            val subscriptionManager = remember(scope) { scope.get<SubscriptionManager>() }
            val userPreferences = remember(scope) { scope.get<UserPreferences>() }

            val state = subscriptionManager.localSubscription.collectAsState()
            val currentSubscription = state.value
            // Both conditions must hold. A subscription with isActive true but isExpired also true
            // counts as free, so the limit banner is shown.
            val hasActiveSubscription = currentSubscription.isActive && !currentSubscription.isExpired

            val photoCaptureCount = remember { mutableStateOf("") }

            // Get submission count for tracking phase
            val currentSubmissionCount = remember { mutableStateOf(0) }
            // This starts false and is updated from UserPreferences only after a photo is
            // captured.
            val isTrackingPhase = remember { mutableStateOf(false) }

            // Load stored submission data on launch
            LaunchedEffect(Unit) {
                // This runs once per entry of the branch into composition. Until it finishes, the
                // banner shows a count of 0.
                currentSubmissionCount.value = userPreferences.getSubmissionCount()
                photoCaptureCount.value = currentSubmissionCount.value.toString()
            }

            // Refresh stored submission data when the tracking phase changes
            LaunchedEffect(isTrackingPhase.value) {
                // The effect restarts on every change of the flag but reloads only when it becomes
                // true. Switching back to false leaves the shown count unchanged.
                if (isTrackingPhase.value) {
                    currentSubmissionCount.value = userPreferences.getSubmissionCount()
                    photoCaptureCount.value = currentSubmissionCount.value.toString()
                }
            }

            // Show info banner for FREE user
            if (!hasActiveSubscription) {
                // hasSyncedSubscription is always false at this point because of the enclosing
                // check, and no upgrade action is offered.
                PhotoLimitInfoBanner(
                    hasSyncedSubscription = hasActiveSubscription,
                    onUpgradeClick = null,
                    submissionCount = currentSubmissionCount.value
                )
            }

            // Photo documentation using reusable component
            PhotoUploadWithLimit(
                hasSyncedSubscription = hasActiveSubscription,
                onPhotoSelected = { },
                onUploadError = {},
                userPreferences = userPreferences,
                modifier = Modifier.fillMaxWidth()
            ) { _, _ ->
                // Photo section content
                PhotoDocumentationSection(
                    capturedPhoto = uiState.capturedPhoto,
                    onPhotoCaptured = { bytes, fileName -> viewModel.onPhotoCaptured(bytes, fileName) },
                    onRemovePhoto = { viewModel.onRemovePhoto() },
                    editHint = null
                )
            }

            // Increment count when photo is captured and processed
            LaunchedEffect(uiState.capturedPhoto) {
                // Keyed on the photo value, so each new non-null photo adds one to the stored
                // count, for example 3 becomes 4. Removing a photo (null) changes nothing. The
                // count shown in the banner is reloaded only through the tracking-phase effect
                // above, so it can lag behind the stored value.
                if (uiState.capturedPhoto != null) {
                    val newCount = userPreferences.getSubmissionCount() + 1
                    userPreferences.setSubmissionCount(newCount)
                    isTrackingPhase.value = userPreferences.isTrackingPhase()
                }
            }
        }

        // This uses the same condition as the block above, but the header is composed as a
        // separate block after the photo step.
        if (cartItems.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier.padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Rounded.LibraryBooks,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary
                    )
                    // Shows the number of list entries, not quantities; three cart items give
                    // "Setoran (3)".
                    Text(
                        text = "Setoran (${cartItems.size})",
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleSmall
                    )
                }
                // The points pill is omitted entirely while no preview is available.
                cartPreview?.let { preview ->
                    Surface(
                        shape = RoundedCornerShape(16.dp),
                        color = MaterialTheme.colorScheme.tertiaryContainer
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = Icons.Rounded.EmojiEvents,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = MaterialTheme.colorScheme.tertiary
                            )
                            Text(
                                text = "+${preview.totalPoints.toInt()} poin",
                                color = MaterialTheme.colorScheme.onTertiaryContainer,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.labelLarge
                            )
                        }
                    }
                }
            }
        }

        // Cart item list
        CartItemList(
            cartItems = cartItems,
            onRemove = onRemoveFromCart,
        )
    }
}
