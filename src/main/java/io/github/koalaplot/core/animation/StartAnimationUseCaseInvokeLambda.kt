/*
 * Runs one of three suspending jobs chosen at construction: playing a float Animatable with a spec
 * taken from a CacheStrategy, loading an attendance trend into a GroupDetailViewModel's uiState,
 * or polling a QuranViewModel for a stored page image path and writing it into a MutableState.
 * Each public constructor fixes the variant tag and fills only the fields its job needs, and
 * invoke dispatches on that tag.
 */
package io.github.koalaplot.core.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.viewmodel.QuranViewModel
import com.valtevex.valtevex.ui.screens.group.GroupDetailUiState
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import kotlin.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import okhttp3.internal.cache.CacheStrategy

/**
 * Three coroutine bodies sharing one class; the private variant tag selects which one runs.
 */
class StartAnimationUseCaseInvokeLambda private constructor(
    private val variant: Int,
    private val strategy: CacheStrategy? = null,
    private val model: GroupDetailViewModel? = null,
    private val memberId: String? = null,
    private val groupId: String? = null,
    private val startMonth: Int = 0,
    private val endMonth: Int = 0,
    private val months: Int = 0,
    private val quranModel: QuranViewModel? = null,
    private val page: Int = 0,
    private val state: MutableState<String?>? = null,
) {
    /**
     * Tag 0: only strategy is set; the other fields keep their null or zero defaults.
     */
    constructor(strategy: CacheStrategy) : this(variant = 0, strategy = strategy)

    /**
     * Tag 1: carries the view model and the member, group and month arguments passed unchanged to
     * the repository call.
     */
    constructor(
        model: GroupDetailViewModel,
        memberId: String,
        groupId: String,
        startMonth: Int,
        endMonth: Int,
        months: Int,
    ) : this(
        variant = 1,
        model = model,
        memberId = memberId,
        groupId = groupId,
        startMonth = startMonth,
        endMonth = endMonth,
        months = months,
    )

    /**
     * Tag 2: page selects which stored image to look for and state receives its path.
     */
    constructor(
        quranModel: QuranViewModel,
        page: Int,
        state: MutableState<String?>,
    ) : this(variant = 2, quranModel = quranModel, page = page, state = state)

    /**
     * Every public constructor sets exactly the fields its branch force-unwraps, so the non-null
     * assertions hold for objects built through them; any tag other than 0 or 1 runs the polling
     * branch.
     */
    suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: CoroutineScope) {
        when (variant) {
            0 -> animateSpecs(strategy!!)
            1 -> loadTrend(model!!, memberId!!, groupId!!, startMonth, endMonth, months)
            else -> pollStoredImage(quranModel!!, page, state!!)
        }
    }

    private suspend fun animateSpecs(strategy: CacheStrategy) {
        // networkRequest is read as an array of float specs and cacheResponse as a lazy list of
        // animatables; index and specIndex advance together, so spec i pairs with animatable i.
        val specs = strategy.networkRequest as Array<AnimationSpec<Float>>
        var index = 0
        // Only the first spec is played.
        for (specIndex in 0 until 1) {
            val spec = specs[specIndex]
            val animatable =
                (strategy.cacheResponse as Lazy<List<Animatable<Float, AnimationVector1D>>>).value[index]
            // Suspends until the animation to 1f finishes or the coroutine is cancelled.
            animatable.animateTo(targetValue = 1f, spec)
            index += 1
        }
    }

    private suspend fun loadTrend(
        model: GroupDetailViewModel,
        memberId: String,
        groupId: String,
        startMonth: Int,
        endMonth: Int,
        months: Int,
    ) {
        // Sets loading and clears any earlier error before the fetch, so a stale error does not
        // show during a reload.
        model.uiState = model.uiState.copy(loading = true, error = null)
        println("📊 GroupDetailViewModel: Loading attendance trend")
        println("   Member: $memberId, Group: $groupId")
        println("   Period: $startMonth, months $endMonth-$months")

        // The call returns a Result, so exactly one of the two branches replaces uiState, and
        // loading ends false either way.
        model.memberAttendanceRepository.getMemberAttendanceBreakdownRange(
            memberId,
            groupId,
            startMonth,
            endMonth,
            months,
        ).onSuccess { data ->
            println("✅ GroupDetailViewModel: Trend data loaded")
            model.uiState =
                model.uiState.copy(
                    trend = data,
                    loading = false,
                )
        }.onFailure { error ->
            println("❌ GroupDetailViewModel: Failed to load trend: ${error.message}")
            // When the exception has no message, a fixed fallback text is stored instead.
            model.uiState =
                model.uiState.copy(
                    loading = false,
                    error = error.message ?: "Gagal memuat data tren",
                )
        }
    }

    private suspend fun pollStoredImage(
        model: QuranViewModel,
        page: Int,
        state: MutableState<String?>,
    ) {
        // One lookup before polling lets an already stored image appear with no delay.
        var imagePath: String? = model.getStoredImagePathAsync(page)
        if (imagePath != null) {
            state.value = imagePath
            println("📸 QuranPageWithAnnotations: Found stored image for page $page at $imagePath")
            return
        }

        println("⏳ QuranPageWithAnnotations: Page $page not yet downloaded, will poll...")
        // Poll up to 40 times, every 500 ms, until the image shows up.
        var attempts = 0
        // The longest wait is 40 × 500 ms = 20,000 ms. attempts counts finished polls, so a hit on
        // the third poll is logged as 1500ms.
        while (attempts < 40) {
            delay(500L)
            imagePath = model.getStoredImagePathAsync(page)
            attempts += 1
            if (imagePath != null) {
                break
            }
        }

        // A local val lets the compiler smart-cast the nullable var.
        val finalPath = imagePath
        if (finalPath != null) {
            state.value = finalPath
            println("📸 QuranPageWithAnnotations: Image downloaded for page $page at $finalPath (after ${attempts * 500}ms)")
        } else {
            // On timeout, state keeps its previous value.
            println("❌ QuranPageWithAnnotations: Timeout waiting for page $page after ${attempts * 500}ms")
        }
    }
}
