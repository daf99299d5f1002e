/*
 * Runs one of fifteen launch-site bodies, chosen by type, with the two captured values cast to
 * whatever that site expects, so a mismatched pair fails with a ClassCastException at the cast.
 * invoke runs the chosen body at once on the calling thread, never suspends, and returns Unit.
 * Only branch 0 reads shared preferences and hands a callback to the billing manager. The other
 * branches call into view models or write Compose state.
 */
package com.valtevex.valtevex

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtevex.valtevex.billing.MidtransBillingManager
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.model.DonationProduct
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.student.viewmodels.ActivityDataState
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoViewModel
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentTransferViewModel
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormUiState
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionHistoryViewModel
import com.valtevex.valtevex.ui.viewmodel.BillingViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope

/**
 * Coroutine body shared by several launch sites, selected by [type].
 *
 * Type 0 is MainActivity.onCreate's pending payment check: [first] is the MainActivity and [second] the lazy
 * SubscriptionManager. The other types are the screens' LaunchedEffect blocks.
 *
 * @param first The first captured value
 * @param second The second captured value
 * @param type The launch site
 */
@Suppress("UNCHECKED_CAST")
class MainActivityOnCreateCoroutine(
    private val first: Any?,
    private val second: Any?,
    private val type: Int
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Both the scope and the continuation are ignored, so the body runs synchronously inside this
     * call.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return invokeSuspend(Unit)
    }

    /**
     * The result argument is never read. Each branch relies on the type-specific shapes of first
     * and second.
     */
    fun invokeSuspend(result: Any?): Any {
        when (type) {
            0 -> {
                val activity = first as MainActivity
                // The billing manager is resolved from the activity's Koin scope only when value
                // is first read. That read happens on the next line, so resolution happens on
                // every run of this branch.
                val billingManagerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                    activity.getKoinScope().get<MidtransBillingManager>()
                }
                // Check for a pending order saved in the Midtrans preferences
                val prefs = billingManagerLazy.value.context.getSharedPreferences("midtrans_prefs", android.content.Context.MODE_PRIVATE)
                // A null here means no order was saved, and the whole check is skipped.
                val pendingOrderId = prefs.getString("pending_order_id", null)

                if (pendingOrderId != null) {
                    println("🔔 MainActivity: Found pending order $pendingOrderId, checking status...")

                    // The SubscriptionManager holder is passed on unresolved.
                    // MainActivityPaymentLambda type 0 reads it only when the payment is
                    // confirmed, and it clears the pending id whatever the outcome.
                    val subscriptionManagerLazy = second as Lazy<SubscriptionManager>
                    billingManagerLazy.value.checkPaymentStatus(
                        pendingOrderId,
                        MainActivityPaymentLambda(pendingOrderId, subscriptionManagerLazy, billingManagerLazy, 0)
                    )
                }
            }
            // The stored value is converted with toInt, so a non-integer number is truncated, for
            // example 2.7 becomes tab 2.
            1 -> {
                (first as ClassroomDetailViewModel)
                    .setSelectedTab(((second as MutableState<*>).value as Number).toInt())
            }
            // Classrooms are loaded only when both the educator profile and its userId are
            // present; otherwise nothing happens.
            2 -> {
                val educatorProfile = (first as Member).educatorProfile
                if (educatorProfile != null) {
                    val userId = educatorProfile.userId
                    if (userId != null) {
                        (second as GroupDetailViewModel).loadMemberClassrooms(userId)
                    }
                }
            }
            // Copies the captured schedule into the state. A null schedule clears it.
            3 -> {
                (second as MutableState<GroupSchedule?>).value = first as GroupSchedule?
            }
            4 -> {
                // The group id is used only for logging; the load below does not take it.
                println("📍 GroupClassroomsScreen: LaunchedEffect triggered for groupId=${first as String?}")
                val viewModel = second as GroupDetailViewModel
                println("   - classrooms.size=${viewModel.classrooms.size}")
                println("   - isLoadingClassrooms=${viewModel.isLoadingClassrooms}")
                // Loads only when nothing is loaded and no load is running. This prevents a second
                // request when the effect re-runs during a load. For example, if classrooms is
                // empty and isLoadingClassrooms is true, the load is skipped.
                if (viewModel.classrooms.isEmpty() && !viewModel.isLoadingClassrooms) {
                    println("🔄 GroupClassroomsScreen: Calling viewModel.loadClassrooms()")
                    viewModel.loadClassrooms()
                } else {
                    println("⏭️ GroupClassroomsScreen: Skipping load (already loaded or loading)")
                }
            }
            5 -> {
                println("🔄 GroupDetailScreen: LaunchedEffect triggered (first composition only)")
                (first as GroupDetailViewModel).loadGroup(second as Group)
            }
            6 -> {
                // The captured callback runs only while the boolean state is true at the moment
                // the effect runs.
                if ((second as State<Boolean>).value) {
                    (first as () -> Any?).invoke()
                }
            }
            // The second argument to loadStudentDetail is always null from this site.
            7 -> {
                (first as StudentInfoViewModel).loadStudentDetail(second as String, null)
            }
            8 -> {
                val activityState = second as State<ActivityDataState>
                // Same guard as branch 4: the timeline is requested only when it is empty and not
                // already loading.
                if (activityState.value.activities.isEmpty() && !activityState.value.isLoading) {
                    (first as StudentDetailViewModel).loadActivityTimeline()
                }
            }
            9 -> {
                val viewModel = first as SubmissionFormViewModel
                // The page number is read when the effect runs, so neighbours are loaded around
                // the current page at that moment.
                val currentPageNumber = (second as State<SubmissionFormUiState>).value.currentPageNumber
                viewModel.loadAdjacentPages(currentPageNumber)
            }
            10 -> {
                (first as SubmissionHistoryViewModel).initialize(second as String)
            }
            11 -> {
                (first as SubmissionFormViewModel).changeStudent(second as Student)
            }
            12 -> {
                println("🔄 SubscriptionContent: Loading products from Play Console...")
                (first as (BillingViewModel) -> Any?).invoke(second as BillingViewModel)
            }
            13 -> {
                val productsState = second as State<List<DonationProduct>>
                val selectedProduct = first as MutableState<DonationProduct?>
                // Auto-selection happens once: only while nothing is selected and the list is
                // non-empty. For example, with products [yearly, monthly] the monthly one is
                // chosen; with [yearlyA, yearlyB], yearlyA is chosen.
                if (selectedProduct.value == null && productsState.value.isNotEmpty()) {
                    // Prefer a monthly product, otherwise the first one
                    selectedProduct.value = productsState.value.firstOrNull { it.isMonthly }
                        ?: productsState.value.firstOrNull()
                    println("✅ SubscriptionContent: Auto-selected ${selectedProduct.value?.basePlanId}")
                }
            }
            else -> {
                // The list's element type is whatever setClassrooms takes
                (first as StudentTransferViewModel).setClassrooms(second as List<Nothing>)
            }
        }
        // Every branch, including ones that did nothing, returns Unit.
        return Unit
    }
}
