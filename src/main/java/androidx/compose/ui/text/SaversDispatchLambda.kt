/*
 * Acts as one shared two-argument function object whose integer classId picks which of many
 * unrelated lambdas it stands in for. Ids 0 to 7 pass a Compose SaverScope and a text value to the
 * matching save function. Id 8 packs a NavHostController's back queue, saved back stacks,
 * destination-to-id map and deep-link flag into a Bundle. Ids 9 and up build objects from a Koin
 * Scope and ParametersHolder. The id is fixed at construction and read only in invoke, so an
 * instance always takes the same branch, and callers must pass arguments of the types that branch
 * casts to.
 */
package androidx.compose.ui.text

import android.os.Bundle
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextMotion
import androidx.core.os.bundleOf
import androidx.multidex.ZipUtil
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import com.valtevex.valtevex.billing.MidtransBillingManager
import com.valtevex.valtevex.platform.ResourceLoaderImpl
import com.valtevex.valtevex.shared.di.createAIAssistantDefinition
import com.valtevex.valtevex.shared.di.createAccountDefinition
import com.valtevex.valtevex.shared.di.createAssignmentDefinition
import com.valtevex.valtevex.shared.di.createCampaignDefinition
import com.valtevex.valtevex.shared.di.createCampaignRepositoryDefinition
import com.valtevex.valtevex.shared.di.createCloudinaryDefinition
import com.valtevex.valtevex.shared.di.createFeedbackDefinition
import com.valtevex.valtevex.shared.di.koinDefinition19
import com.valtevex.valtevex.shared.di.koinDefinition20
import com.valtevex.valtevex.shared.di.koinDefinition21
import com.valtevex.valtevex.shared.di.koinDefinition22
import com.valtevex.valtevex.shared.di.koinDefinition23
import com.valtevex.valtevex.shared.di.koinDefinition24
import com.valtevex.valtevex.shared.di.koinDefinition25
import com.valtevex.valtevex.shared.di.koinDefinition26
import com.valtevex.valtevex.shared.di.koinDefinition27
import com.valtevex.valtevex.shared.di.koinDefinition28
import com.valtevex.valtevex.shared.di.koinDefinition29
import com.valtevex.valtevex.shared.model.DonationProduct
import com.valtevex.valtevex.shared.model.DonationProductId
import com.valtevex.valtevex.shared.repository.DonationRepository
import com.valtevex.valtevex.shared.service.PaymentService
import com.valtevex.valtevex.ui.viewmodel.AndroidBillingViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Dispatches saver and Koin definition lambdas by id.
class SaversDispatchLambda(val classId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Both arguments arrive untyped and are cast inside each branch, so a classId paired with the
     * wrong argument types fails with a ClassCastException when called, not when constructed.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any id outside 0 to 28, negatives included, falls to the else branch and
        // koinDefinition29.
        return when (classId) {
            // Ids 0 to 7 only cast and forward; the called save function decides what is saved and
            // returned.
            0 -> saveClickableAnnotation(p1 as SaverScope, p2 as LinkAnnotation.Clickable)
            1 -> saveUrlAnnotation(p1 as SaverScope, p2 as UrlAnnotation)
            2 -> saveParagraphStyle(p1 as SaverScope, p2 as ParagraphStyle)
            3 -> saveSpanStyle(p1 as SaverScope, p2 as SpanStyle)
            4 -> savePlatformParagraphStyle(p1 as SaverScope, p2 as PlatformParagraphStyle)
            5 -> saveLineBreak(p1 as SaverScope, p2 as LineBreak)
            6 -> saveTextMotion(p1 as SaverScope, p2 as TextMotion)
            7 -> TextFieldValue.saveTextFieldValue(p1 as SaverScope, p2 as TextFieldValue)
            8 -> {
                // Id 8 ignores p1 and builds the controller's saved state from p2 alone.
                val controller: NavHostController = p2 as NavHostController
                // All three sources are read from the controller's impl once, up front, and the
                // Bundle is built only from these references.
                val backStackStates: Map<String, ArrayDeque<NavBackStackEntryState>> = controller.impl.backStackStates
                val backQueue: ArrayDeque<NavBackStackEntry> = controller.impl.backQueue
                val backStackMap: Map<Int, String?> = controller.impl.backStackMap
                val navigatorNames = ArrayList<String>()
                val navigatorState: Bundle? = null
                // Empty Bundle for navigator names; it is attached only when at least one name was
                // collected.
                val navigatorState1: Bundle = bundleOf(*emptyMap<String, Any?>().map { it.key to it.value }.toTypedArray())
                // Navigators add no saved state here, so no names are collected.
                for (objectNavigator in controller.impl._navigatorProvider._navigators.toMap().entries) {
                    val name: String = objectNavigator.key
                    val navigator: Navigator<*> = objectNavigator.value
                }
                // Starts as null and is created by the first section that has data. A controller
                // with an empty back queue, empty maps and no handled deep link therefore yields
                // null instead of an empty Bundle.
                var navigatorState2: Bundle? = navigatorState
                if (navigatorNames.isNotEmpty()) {
                    val f: Bundle = bundleOf(*emptyMap<String, Any?>().map { it.key to it.value }.toTypedArray())
                    ZipUtil.putStringList_impl(navigatorState1, "android-support-nav:controller:navigatorState:names", navigatorNames)
                    f.putBundle("android-support-nav:controller:navigatorState", navigatorState1)
                    navigatorState2 = f
                }
                if (backQueue.isNotEmpty()) {
                    // Each section below repeats this create-if-null step, so their order affects
                    // only which section creates the Bundle, not whether one exists.
                    navigatorState2 = if (navigatorState2 == null) bundleOf(*emptyMap<String, Any?>().map { it.key to it.value }.toTypedArray()) else navigatorState2
                    val backStack = ArrayList<Bundle>()
                    for (entry in backQueue) {
                        // Each live entry is wrapped in a NavBackStackEntryState and written out
                        // as a Bundle, keeping the queue's iteration order.
                        backStack.add(NavBackStackEntryState(entry).writeToState())
                    }
                    ZipUtil.putParcelableList_impl(navigatorState2, "android-support-nav:controller:backStack", backStack)
                }
                if (backStackMap.isNotEmpty()) {
                    navigatorState2 = if (navigatorState2 == null) bundleOf(*emptyMap<String, Any?>().map { it.key to it.value }.toTypedArray()) else navigatorState2
                    // Destination ids and back stack ids go into two parallel lists of equal
                    // length. For example, the map {5 to "a", 7 to null} yields dest ids [5, 7]
                    // and ids ["a", ""], in the map's iteration order.
                    val backStackDestinations: IntArray = IntArray(backStackMap.size)
                    val backStackIds = ArrayList<String>()
                    var index: Int = 0
                    run {
                        for (objectEntry in backStackMap.entries) {
                            val destId: Int = objectEntry.key
                            // A null id is stored as an empty string, so the string list keeps one
                            // slot per destination and stays index-aligned with the int array.
                            val backStackId: String = objectEntry.value ?: ""
                            backStackDestinations[index++] = destId
                            backStackIds.add(backStackId)
                        }
                    }
                    navigatorState2.putIntArray("android-support-nav:controller:backStackDestIds", backStackDestinations)
                    ZipUtil.putStringList_impl(navigatorState2, "android-support-nav:controller:backStackIds", backStackIds)
                }
                // Each saved back stack is stored under its own key built from its id, and the ids
                // are listed separately so a reader can rebuild every key. For example, id "x" is
                // stored under the base key plus ":x".
                if (backStackStates.isNotEmpty()) {
                    navigatorState2 = if (navigatorState2 == null) bundleOf(*emptyMap<String, Any?>().map { it.key to it.value }.toTypedArray()) else navigatorState2
                    val backStackStateIds = ArrayList<String>()
                    for (objectEntry1 in backStackStates.entries) {
                        val id: String = objectEntry1.key
                        val backStack1: ArrayDeque<NavBackStackEntryState> = objectEntry1.value
                        backStackStateIds.add(id)
                        val backStack2 = ArrayList<Bundle>()
                        for (state in backStack1) {
                            backStack2.add(state.writeToState())
                        }
                        ZipUtil.putParcelableList_impl(navigatorState2, "android-support-nav:controller:backStackStates:" + id, backStack2)
                    }
                    // Written after the loop, so it lists exactly the ids whose per-id lists were
                    // stored above.
                    ZipUtil.putStringList_impl(navigatorState2, "android-support-nav:controller:backStackStates", backStackStateIds)
                }
                // The flag is written only when true, so an absent key stands for false.
                if (controller.deepLinkHandled) {
                    navigatorState2 = if (navigatorState2 == null) bundleOf(*emptyMap<String, Any?>().map { it.key to it.value }.toTypedArray()) else navigatorState2
                    navigatorState2.putBoolean("android-support-nav:controller:deepLinkHandled", controller.deepLinkHandled)
                }
                // Null when every section above was skipped.
                navigatorState2
            }
            9 -> {
                val scope: Scope = p1 as Scope
                val parameters: ParametersHolder = p2 as ParametersHolder
                // Built from the Android context and a PaymentService resolved from the same Koin
                // scope, so that service must be registered there. The apply block then sets fixed
                // values before the instance is returned.
                MidtransBillingManager(
                    scope.androidContext(),
                    scope.get(PaymentService::class, null, null)
                ).apply {
                    println("\uD83D\uDCB3 MidtransBillingManager: Initializing...")
                    // Customer fields are set to empty strings here; nothing in this branch fills
                    // them in.
                    customerName = ""
                    customerEmail = ""
                    groupId = ""
                    // Both fixed products share the PREMIUM id and differ by product key and
                    // billing period, written as ISO 8601 durations: P1M is one month and P1Y is
                    // one year. Only the yearly product sets the two extra price fields.
                    val products = listOf(
                        DonationProduct(
                            DonationProductId.PREMIUM, "valtevex-premium-monthly", null, "Valtevex Premium - Bulanan",
                            "Akses fitur premium selama 1 bulan", "Rp 19.000", 19000000000L, "IDR", null, null, "P1M",
                            null
                        ),
                        DonationProduct(
                            DonationProductId.PREMIUM, "valtevex-premium-yearly", null, "Valtevex Premium - Tahunan",
                            "Akses fitur premium selama 1 tahun (hemat 13%)", "Rp 199.000", 199000000000L, "IDR",
                            "Rp 228.000", 228000000000L, "P1Y", null
                        )
                    )
                    // Assigning _products.value replaces any earlier list rather than appending to
                    // it.
                    _products.value = products
                    println("\u2705 MidtransBillingManager: Set up ${products.size} static products")
                    // Logs the count read back from _products, not from the local list.
                    println("\u2705 MidtransBillingManager: Ready with ${_products.value.size} products")
                }
            }
            10 -> {
                val scope: Scope = p1 as Scope
                val parameters: ParametersHolder = p2 as ParametersHolder
                // Both dependencies are resolved from the scope at creation time. This succeeds
                // only if a DonationRepository and a billing manager definition, such as the one
                // id 9 builds, are registered in the same Koin graph.
                AndroidBillingViewModel(scope.get(DonationRepository::class, null, null), scope.get(MidtransBillingManager::class, null, null))
            }
            11 -> {
                val scope: Scope = p1 as Scope
                val parameters: ParametersHolder = p2 as ParametersHolder
                // This branch uses neither the scope nor the parameters, and each call returns a
                // new ResourceLoaderImpl.
                ResourceLoaderImpl()
            }
            // Ids 12 to 28 pass the scope and parameters unchanged to named definition functions.
            12 -> createAIAssistantDefinition(p1 as Scope, p2 as ParametersHolder)
            13 -> createAccountDefinition(p1 as Scope, p2 as ParametersHolder)
            14 -> createAssignmentDefinition(p1 as Scope, p2 as ParametersHolder)
            15 -> createCampaignDefinition(p1 as Scope, p2 as ParametersHolder)
            16 -> createCampaignRepositoryDefinition(p1 as Scope, p2 as ParametersHolder)
            17 -> createCloudinaryDefinition(p1 as Scope, p2 as ParametersHolder)
            18 -> createFeedbackDefinition(p1 as Scope, p2 as ParametersHolder)
            19 -> koinDefinition19(p1 as Scope, p2 as ParametersHolder)
            20 -> koinDefinition20(p1 as Scope, p2 as ParametersHolder)
            21 -> koinDefinition21(p1 as Scope, p2 as ParametersHolder)
            22 -> koinDefinition22(p1 as Scope, p2 as ParametersHolder)
            23 -> koinDefinition23(p1 as Scope, p2 as ParametersHolder)
            24 -> koinDefinition24(p1 as Scope, p2 as ParametersHolder)
            25 -> koinDefinition25(p1 as Scope, p2 as ParametersHolder)
            26 -> koinDefinition26(p1 as Scope, p2 as ParametersHolder)
            27 -> koinDefinition27(p1 as Scope, p2 as ParametersHolder)
            28 -> koinDefinition28(p1 as Scope, p2 as ParametersHolder)
            else -> koinDefinition29(p1 as Scope, p2 as ParametersHolder)
        }
    }
}
