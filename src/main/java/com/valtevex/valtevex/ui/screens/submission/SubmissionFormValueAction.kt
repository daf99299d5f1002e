/*
 * Routes one untyped callback argument to the submission form view model; `classId` is fixed at
 * construction and picks both the branch and the type the argument is cast to. Most branches write
 * a copied state into `model._uiState` first and then call a model method, so that method reads
 * the new values. Branches 8 to 10 compare the previous selection list with the new one, then add
 * or remove the matching cart items for the selected category. Branch 0 returns the disposal
 * result from `onDispose`, and all other branches return `Unit`.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.runtime.DisposableEffectScope
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.repository.QuranHelper
import com.valtevex.valtevex.ui.screens.submission.viewmodel.CartItem
import com.valtevex.valtevex.ui.screens.submission.viewmodel.CartItemData
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

/**
 * Callbacks of the submission form screen that act on [model]; [classId] selects which one runs.
 */
class SubmissionFormValueAction(
    val model: SubmissionFormViewModel,
    val classId: Int,
) : Function1<Any?, Any?> {

    /**
     * The suppression covers the `List` casts in branches 8 to 10, whose element types are not
     * checked at runtime. An argument of the wrong type for the chosen branch throws a
     * `ClassCastException` at the cast, or later when an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(var1: Any?): Any? {
        // Any `classId` outside 0 to 12 falls into the `else` branch, which loads adjacent pages.
        when (classId) {
            0 -> {
                val scope = var1 as DisposableEffectScope
                // The lambda runs when the effect leaves composition or restarts, so recording
                // stops as soon as the caller's effect is torn down.
                return scope.onDispose { model.stopAudioRecording() }
            }

            1 -> {
                val juz = var1 as Int
                val flow = model._uiState
                // The page order is read from the old state. The new page number then combines the
                // incoming juz with the page order already shown.
                val currentPageOrder = flow.value.currentPageOrder
                val pageNumber = QuranHelper.getPageNumber(juz, currentPageOrder)
                // State is written before `loadQuranPage` so that `currentJuz` and
                // `currentPageNumber` already agree when the page loads.
                flow.value = flow.value.copy(
                    currentJuz = juz,
                    currentPageNumber = pageNumber,
                )
                model.loadQuranPage(pageNumber)
                return Unit
            }

            2 -> {
                val pageOrder = var1 as Int
                val flow = model._uiState
                val currentJuz = flow.value.currentJuz
                // This mirrors branch 1: the stored juz is kept and only the page order changes
                // before the page number is derived again.
                val pageNumber = QuranHelper.getPageNumber(currentJuz, pageOrder)
                flow.value = flow.value.copy(
                    currentPageOrder = pageOrder,
                    currentPageNumber = pageNumber,
                )
                model.loadQuranPage(pageNumber)
                return Unit
            }

            3 -> {
                // Branches 3 and 5 behave the same way and both forward the value to
                // `updatePageNumber`.
                val n = var1 as Int
                model.updatePageNumber(n)
                return Unit
            }

            4 -> {
                val id = var1 as String
                model.removeFromCart(id)
                return Unit
            }

            5 -> {
                val n = var1 as Int
                model.updatePageNumber(n)
                return Unit
            }

            6 -> {
                val category = var1 as SubmissionType
                model._uiState.value = model._uiState.value.copy(
                    selectedCategory = category,
                )
                // Changing the category always resets the entry type to `PAGE`, whatever entry was
                // selected before.
                model.updateSelectedEntry(SubmissionEntry.PAGE)
                return Unit
            }

            7 -> {
                val entry = var1 as SubmissionEntry
                model.updateSelectedEntry(entry)
                return Unit
            }

            8 -> {
                val newSelections = var1 as List<AyatSelection>

                // The category and the old list must be read before the state is overwritten,
                // because the comparison below needs the previous selections.
                val category = model._uiState.value.selectedCategory
                val oldAyat = model._uiState.value.ayatSelections

                model._uiState.value = model._uiState.value.copy(
                    ayatSelections = newSelections
                )

                // The cart entries created or checked below use these two scores as they stand at
                // the moment of the call.
                val memorizingScore = model._uiState.value.memorizingScore
                val recitingScore = model._uiState.value.recitingScore

                // Ayat are matched only by `ayahNumberInQuran`. For example, with old [1, 2] and
                // new [2, 3], 3 is added and 1 is removed, while 2 is left to the score check
                // below.
                val addedAyat =
                    newSelections.filter { new -> oldAyat.none { old -> old.ayahNumberInQuran == new.ayahNumberInQuran } }

                val removedAyat =
                    oldAyat.filter { old -> newSelections.none { new -> new.ayahNumberInQuran == old.ayahNumberInQuran } }

                for (ayat in addedAyat) {
                    println("\uD83D\uDD0D syncAyatSelectionsWithCart adding ayat=" + ayat.ayahNumberInQuran + " with pageNumber=" + ayat.pageNumber)
                    model.addAyatToCart(ayat, category, memorizingScore, recitingScore, ayat.pageNumber)
                }

                for (ayat in removedAyat) {
                    // Removal is keyed by ayah number and the current category only, so the same
                    // ayah under another category stays in the cart.
                    model.removeCartItemByAyat(ayat.ayahNumberInQuran, category)
                }

                // Re-add ayat items whose scores no longer match the current assessment
                for (ayat in newSelections) {
                    // The lookup reads the cart after the adds and removals above. An ayah that is
                    // in the selections but has no cart item is not added by this loop.
                    val existing = model._uiState.value.cartItems.find { item ->
                        item.category == category &&
                                item.entryType == SubmissionEntry.AYAT &&
                                (item.data as? CartItemData.Ayat)?.ayahNumberInQuran == ayat.ayahNumberInQuran
                    }
                    if (existing != null) {
                        val data = existing.data as CartItemData.Ayat
                        // If both stored scores equal the current ones, the item is left as is.
                        // Otherwise it is removed and added again with the current scores.
                        if (data.memorizingScore == memorizingScore && data.recitingScore == recitingScore) {
                            continue
                        }
                        model.removeCartItemByAyat(ayat.ayahNumberInQuran, category)
                        model.addAyatToCart(ayat, category, memorizingScore, recitingScore, ayat.pageNumber)
                    }
                }

                return Unit
            }

            9 -> {
                val p0 = var1 as List<PageSelection>

                val category = model._uiState.value.selectedCategory
                val oldPages = model._uiState.value.pageSelections

                model._uiState.value = model._uiState.value.copy(
                    pageSelections = p0
                )

                // Pages are compared by `pageNumber` alone, so a selection with the same page
                // number but different scores counts as neither added nor removed.
                val newPages =
                    p0.filter { new -> oldPages.none { old -> old.pageNumber == new.pageNumber } }

                val removedPages =
                    oldPages.filter { old -> p0.none { new -> new.pageNumber == old.pageNumber } }

                for (page in newPages) {
                    val pageNum = page.pageNumber

                    // This keeps at most one cart item per page number, entry type `PAGE` and
                    // category, even if the cart already held the page before this call.
                    val isDuplicate = model._uiState.value.cartItems.any { item ->
                        item.category == category &&
                                item.entryType == SubmissionEntry.PAGE &&
                                (item.data as? CartItemData.Page)?.pageNumber == pageNum
                    }

                    if (isDuplicate) {
                        println("⚠️ Duplicate page ignored: Hal. $pageNum (${category.name}) already in cart")
                        continue
                    }

                    // The weight is 3 for `ZIYADAH` and 2 for every other category.
                    val pageWeight =
                        if (category == SubmissionType.ZIYADAH) 3f else 2f
                    // The quality value is the mean of the two mapped scores. For example, if they
                    // map to 4 and 3, `pageScore` is 3.5, and under `ZIYADAH` the points are 3.5 ×
                    // 3 = 10.5.
                    val pageScore =
                        (SubmissionFormViewModel.getScoreValue(page.recitingScore) + SubmissionFormViewModel.getScoreValue(page.memorizingScore)) / 2f
                    val pagePoints = pageScore * pageWeight

                    val pageLabel = "Hal. $pageNum (Juz ${page.juzNumber})"

                    val cartItem = CartItem(
                        category = category,
                        entryType = SubmissionEntry.PAGE,
                        displayText = pageLabel,
                        basePoints = pageWeight,
                        qualityMultiplier = pageScore,
                        earnedPoints = pagePoints,
                        data = CartItemData.Page(
                            pageOrder = page.pageOrder,
                            pageNumber = page.pageNumber,
                            juzNumber = page.juzNumber,
                            memorizingScore = page.memorizingScore,
                            recitingScore = page.recitingScore
                        )
                    )

                    // A new list is built and the state is replaced in a single copy, so the cart
                    // and its preview are always computed from the same items.
                    val newCartItems = model._uiState.value.cartItems + cartItem

                    model._uiState.value = model._uiState.value.copy(
                        cartItems = newCartItems,
                        cartPointPreview = SubmissionFormViewModel.calculateCartPreview(newCartItems)
                    )

                    println("🛒 Added to cart: $pageLabel (${category.name}) +$pagePoints pts")
                }

                for (page in removedPages) {
                    val pageNum = page.pageNumber
                    // Only the first matching item is removed. If no item matches, for example
                    // because a duplicate was skipped earlier, nothing happens.
                    val existing = model._uiState.value.cartItems.find { item ->
                        item.category == category &&
                                item.entryType == SubmissionEntry.PAGE &&
                                (item.data as? CartItemData.Page)?.pageNumber == pageNum
                    }
                    existing?.let { model.removeFromCart(it.id) }
                }

                return Unit
            }

            10 -> {
                val p0 = var1 as List<JuzSelection>

                val category = model._uiState.value.selectedCategory
                // The old juz list is captured before the overwrite, for the same reason as in the
                // page branch.
                val oldJuz = model._uiState.value.juzSelections

                model._uiState.value = model._uiState.value.copy(
                    juzSelections = p0
                )

                // Find newly added Juz
                val newJuz =
                    p0.filter { new -> oldJuz.none { old -> old.juzNumber == new.juzNumber } }

                // Find removed Juz
                val removedJuz =
                    oldJuz.filter { old -> p0.none { new -> new.juzNumber == old.juzNumber } }

                // ADD new Juz items to cart
                for (juz in newJuz) {
                    val juzNum = juz.juzNumber

                    // Check for duplicate
                    val isDuplicate = model._uiState.value.cartItems.any { item ->
                        item.category == category &&
                                item.entryType == SubmissionEntry.JUZ &&
                                (item.data as? CartItemData.Juz)?.juzNumber == juzNum
                    }
                    if (isDuplicate) {
                        println("⚠️ Duplicate juz ignored: Juz $juzNum (${category.name}) already in cart")
                        continue
                    }

                    // The juz weight is fixed at 30 whatever the category. A mean score of 3.5
                    // therefore gives 105 points.
                    val juzWeight = 30f
                    val juzScore =
                        (SubmissionFormViewModel.getScoreValue(juz.recitingScore) + SubmissionFormViewModel.getScoreValue(juz.memorizingScore)) / 2f
                    val juzPoints = juzScore * juzWeight

                    val juzLabel = "Juz $juzNum"

                    val cartItem = CartItem(
                        category = category,
                        entryType = SubmissionEntry.JUZ,
                        displayText = juzLabel,
                        basePoints = juzWeight,
                        qualityMultiplier = juzScore,
                        earnedPoints = juzPoints,
                        data = CartItemData.Juz(
                            juzNumber = juzNum,
                            recitingScore = juz.recitingScore,
                            memorizingScore = juz.memorizingScore
                        )
                    )

                    // Each added juz reads the cart again, so the duplicate check for the next juz
                    // already sees this item.
                    val newCartItems = model._uiState.value.cartItems + cartItem
                    model._uiState.value = model._uiState.value.copy(
                        cartItems = newCartItems,
                        cartPointPreview = SubmissionFormViewModel.calculateCartPreview(newCartItems)
                    )
                    println("🛒 Added to cart: $juzLabel (${category.name}) +$juzPoints pts")
                }

                // REMOVE deleted Juz items from cart
                for (juz in removedJuz) {
                    val juzNum = juz.juzNumber
                    val existing = model._uiState.value.cartItems.find { item ->
                        item.category == category &&
                                item.entryType == SubmissionEntry.JUZ &&
                                (item.data as? CartItemData.Juz)?.juzNumber == juzNum
                    }
                    // Removal goes through `removeFromCart` by item id, just like the page
                    // removals.
                    existing?.let { cartItem ->
                        model.removeFromCart(cartItem.id)
                    }
                }

                return Unit
            }

            11 -> {
                // Only the state changes here. Existing cart items keep their old scores until
                // branch 8 runs again for the ayat, and page and juz items are never rescored.
                val score = var1 as AssessmentScore
                model._uiState.value = model._uiState.value.copy(
                    memorizingScore = score,
                )
                return Unit
            }

            12 -> {
                // Like branch 11, this does not update cart items or the point preview.
                val score = var1 as AssessmentScore
                model._uiState.value = model._uiState.value.copy(
                    recitingScore = score,
                )
                return Unit
            }

            else -> {
                // This branch handles `classId` 13 and any other value not listed above, with the
                // argument treated as a page number.
                val page = var1 as Int
                model.loadAdjacentPages(page)
                return Unit
            }
        }
    }
}
