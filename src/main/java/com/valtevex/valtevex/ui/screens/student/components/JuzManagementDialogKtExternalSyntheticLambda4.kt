/*
 * Packs three unrelated callbacks into one `(Any?) -> Unit` object. The private constructor stores
 * every capture in an untyped slot, and each public constructor fills those slots in a fixed order
 * and tags them with a lambdaId of 0, 1 or 2. invoke switches on that id, casts the slots and its
 * single argument back to the types that constructor stored, and then either launches a coroutine
 * or adds rows to a lazy list. A slot's meaning therefore depends on the id. Each branch's casts
 * must match its constructor's argument order, or invoke fails with ClassCastException at call
 * time.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.valtevex.valtevex.shared.repository.CompletedZiyadahRepository
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.ui.screens.group.`GroupDetailViewModel$removeMember$1`
import com.valtevex.valtevex.ui.screens.schedule.`ClassroomScheduleScreenKt$ScheduleListView$1$1$2$1$1`
import com.valtevex.valtevex.ui.screens.submission.components.`SubmissionHistoryViewKt$SubmissionHistoryView$4$1$3$4$1$3`
import com.valtevex.valtevex.ui.screens.submission.components.`SubmissionHistoryViewKt$SubmissionHistoryView$4$invoke$lambda$0$2$3$0$$inlined$items$default$4`
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionHistoryUiState
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionHistoryViewModel
import com.valtevex.valtevex.ui.screens.transfer.`SelectStudentsStepKt$SelectStudentsStep$lambda$7$4$0$$inlined$items$default$3`
import io.github.jan.supabase.`UtilsKt$$ExternalSyntheticLambda0`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared callback holder for three different lambdas; [lambdaId] selects which one [invoke] runs.
 */
class JuzManagementDialogKtExternalSyntheticLambda4 private constructor(
    val lambdaId: Int,
    val scopeOrUiState: Any?,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val thirdState: MutableState<*>,
    val repositoryOrState: Any?,
    val valueOrState: Any?,
    val callbackOrState: Any?,
    val hostOrModel: Any?,
) : (Any?) -> Unit {

    /**
     * Id 0 takes a Boolean argument when invoked; the id string, callback and snackbar host go
     * into the value, callback and host slots.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        repository: CompletedZiyadahRepository,
        id: String,
        secondState: MutableState<*>,
        callback: Function0<*>,
        snackbarHostState: SnackbarHostState,
        thirdState: MutableState<*>,
    ) : this(0, scope, state, secondState, thirdState, repository, id, callback, snackbarHostState)

    /**
     * Id 1 takes an Int argument; its three extra states occupy the value, callback and host
     * slots.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        repository: QuranRepository,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        firstExtraState: MutableState<*>,
        secondExtraState: MutableState<*>,
        thirdExtraState: MutableState<*>,
    ) : this(1, scope, state, secondState, thirdState, repository, firstExtraState, secondExtraState, thirdExtraState)

    /**
     * Id 2 puts the ui state in the scope slot and shifts the extra states one slot earlier into
     * repository, value and callback, with the view model in the host slot.
     */
    constructor(
        uiState: SubmissionHistoryUiState,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        firstExtraState: MutableState<*>,
        secondExtraState: MutableState<*>,
        thirdExtraState: MutableState<*>,
        viewModel: SubmissionHistoryViewModel,
    ) : this(2, uiState, firstState, secondState, thirdState, firstExtraState, secondExtraState, thirdExtraState, viewModel)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?) {
        // Any id other than 0 or 1 reaches the list-building branch, so id 2 is handled by the
        // else case.
        when (lambdaId) {
            0 -> {
                val scope = scopeOrUiState as CoroutineScope
                val repository = repositoryOrState as CompletedZiyadahRepository
                val id = valueOrState as String
                val callback = callbackOrState as Function0<*>
                val snackbarHostState = hostOrModel as SnackbarHostState
                // The argument must be a Boolean, or the cast throws before any state changes.
                val checked = argument as Boolean
                (firstState as MutableState<Any?>).value = false
                // firstState is already false before this returns. The launched block then runs
                // inside scope and is cancelled with it, receiving checked, repository, id,
                // secondState, callback, the snackbar host and thirdState.
                scope.launch(
                    block = `JuzManagementDialogKt$JuzManagementDialog$5$1$1`(
                        checked, repository, id, secondState, callback, snackbarHostState, thirdState, null,
                    ) as suspend CoroutineScope.() -> Unit,
                )
            }
            1 -> {
                val scope = scopeOrUiState as CoroutineScope
                val repository = repositoryOrState as QuranRepository
                val firstExtraState = valueOrState as MutableState<*>
                val secondExtraState = callbackOrState as MutableState<*>
                val thirdExtraState = hostOrModel as MutableState<*>
                // firstState takes the chosen number synchronously, so the UI sees it at once
                // while the repository work below runs asynchronously.
                val number = argument as Int
                (firstState as MutableState<Any?>).value = number
                // The launched block gets the repository, the number and the remaining five
                // states, and it stops if scope is cancelled.
                scope.launch(
                    block = `GroupDetailViewModel$removeMember$1`(
                        repository, number, secondState, thirdState, firstExtraState, secondExtraState,
                        thirdExtraState, null,
                    ) as suspend CoroutineScope.() -> Unit,
                )
            }
            else -> {
                val uiState = scopeOrUiState as SubmissionHistoryUiState
                val firstExtraState = repositoryOrState as MutableState<*>
                val secondExtraState = valueOrState as MutableState<*>
                val thirdExtraState = callbackOrState as MutableState<*>
                val viewModel = hostOrModel as SubmissionHistoryViewModel
                // Here the argument is the LazyListScope under construction, so this branch serves
                // as the content builder of a lazy list.
                val listScope = argument as LazyListScope
                val paginationState = uiState.paginationState
                val items = paginationState.items
                val keySelector = `UtilsKt$$ExternalSyntheticLambda0`(13)
                // Adds one row per pagination item, using the items(count, key, contentType,
                // itemContent) form. The second argument maps an index to a row key, the third
                // maps it to a content type, and the composable draws row i with the six captured
                // states. Lazy lists reject duplicate keys, so the key selector must give each
                // item a distinct value. An empty item list adds no rows.
                listScope.items(
                    items.size,
                    `ClassroomScheduleScreenKt$ScheduleListView$1$1$2$1$1`(11, keySelector, items) as (Int) -> Any,
                    `SelectStudentsStepKt$SelectStudentsStep$lambda$7$4$0$$inlined$items$default$3`(items, 6)
                        as (Int) -> Any?,
                    composableLambdaInstance(
                        802480018,
                        true,
                        `SubmissionHistoryViewKt$SubmissionHistoryView$4$invoke$lambda$0$2$3$0$$inlined$items$default$4`(
                            items, firstState, secondState, thirdState, firstExtraState, secondExtraState,
                            thirdExtraState,
                        ),
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                // When more pages remain, one trailing item built from viewModel and uiState is
                // appended after all rows. With no items and canLoadMore true, it is the only
                // entry in the list.
                if (paginationState.canLoadMore) {
                    listScope.item(
                        content = composableLambdaInstance(
                            657055492,
                            true,
                            `SubmissionHistoryViewKt$SubmissionHistoryView$4$1$3$4$1$3`(viewModel, uiState),
                        ) as @Composable LazyItemScope.() -> Unit,
                    )
                }
            }
        }
    }
}
