package com.valtevex.valtevex.ui.screens.subscription

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.billing.MidtransBillingManager
import com.valtevex.valtevex.shared.model.DonationProduct
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import com.valtevex.valtevex.ui.viewmodel.AndroidBillingViewModel
import com.valtevex.valtevex.ui.viewmodel.BillingViewModel
import org.koin.compose.koinInject

/**
 * Subscription route on Android: Midtrans products from AndroidBillingViewModel; subscribing opens
 * the Midtrans payment page for the chosen plan. The subscription only turns premium once the
 * payment is confirmed (deep link payment/finish), so nothing is granted here.
 */
@Composable
fun SubscriptionScreenPlatform(onNavigateBack: () -> Unit) {
    val viewModel: AndroidBillingViewModel = koinInject()
    val midtransManager: MidtransBillingManager = koinInject()
    val isProcessingPurchase by midtransManager.isProcessingPurchase.collectAsState()
    val context = LocalContext.current

    SubscriptionScreen(
        modifier = Modifier,
        viewModel = viewModel,
        onBack = onNavigateBack,
        onProductSelected = { println("💳 Selected plan: ${it.basePlanId}") },
        onSubscribe = { basePlanId -> midtransManager.launchPurchaseFlow(basePlanId, activity = context as? Activity) },
        enabled = !isProcessingPurchase
    )
}

@Composable
fun SubscriptionScreen(
    modifier: Modifier,
    viewModel: BillingViewModel,
    onBack: () -> Unit,
    onProductSelected: (DonationProduct) -> Unit,
    onSubscribe: (String) -> Unit,
    enabled: Boolean
) {
    Scaffold(
        modifier = modifier,
        topBar = { SubscriptionTopBar(onBack) },
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            SubscriptionContent(
                modifier = Modifier,
                viewModel = viewModel,
                onBack = onBack,
                onProductSelected = onProductSelected,
                onSubscribe = onSubscribe,
                enabled = enabled
            )
        }
    }
}

/**
 * Plan cards (monthly first), the subscribe button and the legal links. Nothing is sent while a
 * purchase is processing (enabled = false) or while no plan is selected.
 */
@Composable
fun SubscriptionContent(
    modifier: Modifier,
    viewModel: BillingViewModel,
    onBack: () -> Unit,
    onProductSelected: (DonationProduct) -> Unit,
    onSubscribe: (String) -> Unit,
    enabled: Boolean
) {
    val products by viewModel.products.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val selectedProduct = remember { mutableStateOf<Any?>(null) }
    val uriHandler = LocalUriHandler.current

    LaunchedEffect(Unit) {
        if (viewModel.products.value.isEmpty()) viewModel.loadProducts()
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = "Valtevex Premium",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        when {
            isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
            products.isEmpty() -> Text(
                text = errorMessage ?: "Paket belum tersedia",
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            else -> products.sortedWith(SubscriptionProductComparator()).forEach { product ->
                val select = {
                    selectedProduct.value = product
                    onProductSelected(product)
                }
                ValtevexCard(onClick = select) {
                    SubscriptionPlanCardContent(
                        isSelected = selectedProduct.value == product,
                        onSelect = select,
                        product = product
                    )
                }
            }
        }
        ValtevexPrimaryButton(
            text = "Berlangganan",
            onClick = SubscriptionClickAction(!enabled, onSubscribe, selectedProduct, 0),
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled && selectedProduct.value != null,
            isLoading = !enabled
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            TextButton(onClick = SubscriptionLinkAction(uriHandler, 0)) {
                Text(
                    "Kebijakan Privasi",
                    color = MaterialTheme.colorScheme.primary,
                    textDecoration = TextDecoration.Underline,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            TextButton(onClick = SubscriptionLinkAction(uriHandler, 1)) {
                Text(
                    "Syarat Penggunaan",
                    color = MaterialTheme.colorScheme.primary,
                    textDecoration = TextDecoration.Underline,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
