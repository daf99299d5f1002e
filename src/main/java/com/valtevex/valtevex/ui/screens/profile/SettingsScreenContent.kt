/*
 * Builds the settings screen as one scrolling column of cards and buttons, picking which ones to
 * show from the current mode and subscription data passed in. The function keeps no state of its
 * own. Navigation goes through the caller's lambdas, and mode changes go through the given
 * UserModeManager in the given coroutine scope. The delete and logout buttons only set the two
 * MutableState flags the caller owns, so whatever reads those flags decides what happens next.
 */
package com.valtevex.valtevex.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.rounded.DeleteForever
import androidx.compose.material.icons.rounded.Sync
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.LocalSubscriptionData
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A null localSubscription hides the subscription card, and a null currentMode hides the mode
 * switcher. Only UserMode.EDUCATOR adds the educator card and the migration button. userInfo and
 * profileImageBase64 are not checked here; they go straight to UserInfoContent.
 */
@Composable
fun SettingsScreenContent(
    modifier: Modifier,
    paddingValues: PaddingValues,
    userInfo: String?,
    profileImageBase64: String?,
    currentMode: UserMode?,
    localSubscription: LocalSubscriptionData?,
    coroutineScope: CoroutineScope,
    userModeManager: UserModeManager,
    onNavigateToDashboard: () -> Unit,
    onNavigateToAbout: () -> Unit,
    onNavigateToFAQ: () -> Unit,
    onNavigateToFeedback: () -> Unit,
    onNavigateToFeedbackHistory: () -> Unit,
    onNavigateToSubscription: () -> Unit,
    onNavigateToEducatorProfile: () -> Unit,
    onNavigateToUserAccount: () -> Unit,
    onNavigateToMigration: () -> Unit,
    showDeleteAccountDialog: MutableState<Boolean>,
    showLogoutDialog: MutableState<Boolean>
) {
    // padding(paddingValues) comes before verticalScroll, so the outer insets stay fixed around
    // the scroll area. The 20.dp padding comes after it, so that margin sits inside the scrolled
    // content and moves with it. Arrangement.spacedBy puts 16.dp between each shown child, and
    // hidden children take no space.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(paddingValues)
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Status Langganan Card
        localSubscription?.let {
            // Tapping the card and tapping renew both open the same subscription screen.
            SubscriptionStatusCard(
                data = it,
                onClick = onNavigateToSubscription,
                onRenewClick = onNavigateToSubscription
            )
        }

        // Mode Switcher Card
        if (currentMode != null) {
            // currentMode is smart-cast to non-null inside this branch, so the card and the lambda
            // below both get a definite mode.
            ModeSwitcherCard(
                currentMode = currentMode,
                onSwitchMode = { newMode ->
                    // Switch the active mode, then go back to the dashboard
                    if (newMode != currentMode) {
                        // The guard above means choosing the mode that is already active launches
                        // nothing and stays on this screen.
                        coroutineScope.launch {
                            userModeManager.setUserMode(newMode)
                            // This runs only after setUserMode returns in the same coroutine, so
                            // the dashboard opens after the mode change. If setUserMode throws,
                            // navigation is skipped.
                            onNavigateToDashboard()
                        }
                    }
                }
            )
        }

        // Quick Link ke Profil Pengajar
        if (currentMode == UserMode.EDUCATOR) {
            // The primaryContainer colors set this educator link apart from the plain cards below.
            ValtevexCard(
                onClick = onNavigateToEducatorProfile,
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    contentColor = MaterialTheme.colorScheme.onPrimaryContainer
                )
            ) {
                EducatorCardContent()
            }
        }

        // This header is always shown, whatever the mode or subscription.
        Text(
            text = "Akun Pengguna",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.primary
        )

        // Quick Link ke Pengaturan Akun (Klik area untuk detail)
        ValtevexCard(
            onClick = { onNavigateToUserAccount() }
        ) {
            // The whole card is the click target, so a tap anywhere opens the account screen.
            UserInfoContent(
                currentMode = currentMode,
                profileImageBase64 = profileImageBase64,
                userInfo = userInfo
            )
        }

        // Daftar Menu Pengaturan
        SettingsSection {
            // The settings items get only the four navigation callbacks they use and none of the
            // mode or account data.
            SettingsItemsContent(
                onNavigateToFAQ = onNavigateToFAQ,
                onNavigateToFeedback = onNavigateToFeedback,
                onNavigateToFeedbackHistory = onNavigateToFeedbackHistory,
                onNavigateToAbout = onNavigateToAbout
            )
        }

        // Tombol Migrasi Data Lama (Hanya untuk Pengajar / Educator)
        if (currentMode == UserMode.EDUCATOR) {
            ValtevexButton(
                text = "Pindahkan Data Lama",
                onClick = onNavigateToMigration,
                modifier = Modifier.fillMaxWidth(),
                style = ValtevexButtonStyle.SECONDARY,
                icon = Icons.Rounded.Sync
            )
        }

        // Tombol Hapus Akun (Style Danger/Error)
        ValtevexButton(
            text = "Hapus Akun",
            onClick = { showDeleteAccountDialog.value = true },
            modifier = Modifier.fillMaxWidth(),
            style = ValtevexButtonStyle.DANGER,
            icon = Icons.Rounded.DeleteForever
        )

        // Like the delete button, this only sets a caller-owned flag. Nothing is logged out from
        // this function itself.
        ValtevexButton(
            text = "Keluar",
            onClick = { showLogoutDialog.value = true },
            modifier = Modifier.fillMaxWidth(),
            style = ValtevexButtonStyle.DANGER,
            icon = Icons.AutoMirrored.Rounded.Logout
        )

    }

}
