/*
 * Lays out the About screen as one scrolling column: a logo header with a links card, a support
 * card, dialogs shown on demand, mission and info cards, a rate and share card, and a footer. The
 * class holds state holders owned by its caller; it reads them while composing and writes them
 * from click callbacks, so dialogs open and close by flipping those shared flags. Picking a
 * donation option passes a sign-in check, then sets selectedOption and showPaymentDialog, which
 * brings up the confirmation dialog whose confirm action is handlePaymentConfirm. Success and
 * error messages each reset to null three seconds after they appear.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.DonationOption
import com.valtevex.valtevex.shared.model.DonationStats
import com.valtevex.valtevex.shared.model.DonationTransaction
import kotlinx.coroutines.delay
import com.valtevex.valtevex.ui.components.ValtevexCard
import lordevel.composeapp.generated.resources.Res
import lordevel.composeapp.generated.resources.valtevex_logo
import org.jetbrains.compose.resources.painterResource

/**
 * The State parameters are only read; every MutableState except userId is also written by the
 * callbacks in invoke, and those writes trigger recomposition wherever the holders are read.
 */
internal class AboutScreenContent(private val modifier: Modifier, private val handlePaymentConfirm: (DonationOption, String) -> Unit, private val uriHandler: UriHandler, private val userId: MutableState<String?>, private val donationStats: State<DonationStats?>, private val paymentError: MutableState<String?>, private val selectedOption: MutableState<DonationOption?>, private val showPaymentDialog: MutableState<Boolean>, private val showHistoryDialog: MutableState<Boolean>, private val showSupportOptionsDialog: MutableState<Boolean>, private val donationHistory: State<List<DonationTransaction>>, private val isLoadingHistory: State<Boolean>, private val paymentSuccess: MutableState<String?>) {

    @Composable
    fun invoke(values: PaddingValues) {
        Column(
            modifier = this.modifier
                .fillMaxSize()
                .padding(values)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painterResource(Res.drawable.valtevex_logo),
                    contentDescription="Valtevex Logo",
                    modifier = Modifier.padding(top=28.dp).size(64.dp),
                )

                Text(
                    text = "Valtevex",
                    style = MaterialTheme.typography.headlineMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.primary
                )

                // The Int argument is a corner percentage, so 100 gives a pill with fully rounded
                // ends.
                Surface(
                    shape = RoundedCornerShape(100),
                    color = MaterialTheme.colorScheme.secondaryContainer,
                    content = ComposableSingletonsAboutScreenKt.surfaceContent
                )

                ValtevexCard(
                    modifier =  Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
                    )
                ) {
                    AboutScreenCardContent(uriHandler=uriHandler)
                }

            }

            // Unkeyed remember builds each callback once and keeps it while this call site stays
            // composed. State holders are passed rather than their values, so value changes do not
            // rebuild it.
            // A picked option asks for confirmation; without a signed-in user it is refused.
            val restJacoUri2 =  remember {
                { option: DonationOption ->
                    if (userId.value == null) {
                        paymentError.value = "Anda harus login untuk memberi dukungan"
                    } else {
                        paymentError.value = null
                        selectedOption.value = option
                        showPaymentDialog.value = true
                    }
                }
            }

            val restJacoUri3 =  remember {
                { showHistoryDialog.value = true }
            }

            val restJacoUri4 =  remember {
                { showSupportOptionsDialog.value = true }
            }

            // Plain values are passed, so this card recomposes whenever userId or donationStats
            // change.
            SupportValtevexCard(userId = userId.value, donationStats = donationStats.value,onSupportCardClick=restJacoUri2,onViewDonationHistory=restJacoUri3,onSupportMoreClick=restJacoUri4)

            if (showSupportOptionsDialog.value) {
                // Remembered inside the if, so the lambda is dropped when the dialog closes and
                // built again the next time it opens.
                val restJacoUri5 =  remember {
                    { option: DonationOption ->
                        showSupportOptionsDialog.value = false
                        // The options dialog is closed first, then the option goes through the
                        // same sign-in check; without a user the payment dialog never opens and
                        // only the error is set.
                        restJacoUri2(option)
                    }
                }

                val restJacoUri6 =  remember {
                    { showSupportOptionsDialog.value = false }
                }
                SupportOptionsDialog(onDismiss=restJacoUri6,onSelectOption=restJacoUri5)
            }

            // Both conditions are needed: with selectedOption null the dialog stays hidden even if
            // showPaymentDialog is true.
            if (showPaymentDialog.value && selectedOption.value != null) {
                val v2 = selectedOption.value!!

                val restJacoUri7 =  remember {
                    {
                        // Dismissing also clears the selection, so the next payment dialog needs a
                        // fresh pick.
                        showPaymentDialog.value = false
                        selectedOption.value = null
                    }
                }
                PaymentConfirmationDialog(option=v2,onConfirm=handlePaymentConfirm,onDismiss=restJacoUri7)
            }

            if (showHistoryDialog.value) {
                // Reading both values here makes the dialog recompose as the history list or
                // loading flag updates.
                val value=donationHistory.value
                val value2 = isLoadingHistory.value
                val restJacoUri8 =  remember {
                    { showHistoryDialog.value = false }
                }
                DonationHistoryDialog(donations=value,isLoading=value2,onDismiss=restJacoUri8)
            }

            val value3 = paymentSuccess.value
            if (value3 != null) {
                // Keyed by the message text: a different message cancels the running timer and
                // starts a new one, e.g. "A" at 0s then "B" at 2s clears at 5s. If the value
                // becomes null sooner, the effect leaves composition and is cancelled.
                LaunchedEffect(value3) {
                    // The message clears itself after a few seconds.
                    delay(3000)
                    paymentSuccess.value = null
                }
            }
            val value4 = paymentError.value
            if (value4 != null) {
                LaunchedEffect(value4) {
                    // Same timing rule for errors, including the sign-in refusal set by
                    // restJacoUri2.
                    delay(3000)
                    paymentError.value = null
                }
            }

            MissionStatementCard()

            ValtevexCard(
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
                )
            ) {
                ComposableSingletonsAboutScreenKt.tintedCardContent()
            }

            ValtevexCard(  content = {
                    ComposableSingletonsAboutScreenKt.plainCardContent()
                } )

            // Keyed on uriHandler, so a different handler rebuilds the lambda instead of keeping a
            // stale one.
            val restJacoUri9 =  remember (uriHandler) {
                { uriHandler.openUri(APP_STORE_URL) }
            }

            val restJacoUri10 =  remember (uriHandler) {
                { uriHandler.openUri(SHARE_APP_URL) }
            }

            RateShareCard(onRate=restJacoUri9,onShare=restJacoUri10)

            Text(
                text = "© 2023-2025 Valtevex. All rights reserved.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )

            // Adds 32.dp below the footer on top of the 24.dp column spacing and the 20.dp inner
            // padding.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
