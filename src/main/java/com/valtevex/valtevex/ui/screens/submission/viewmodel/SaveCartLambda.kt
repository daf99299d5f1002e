package com.valtevex.valtevex.ui.screens.submission.viewmodel

import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.ui.screens.submission.AssessmentScore
import com.valtevex.valtevex.ui.screens.submission.AyatSelection
import com.valtevex.valtevex.ui.screens.submission.JuzSelection
import com.valtevex.valtevex.ui.screens.submission.PageSelection

private suspend fun com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel.saveCartLambda(
        onError: (String) -> Unit,
        onSuccess: () -> Unit
    ) {
        // Set before the try so the finally block always has a flag to clear.
        _uiState.value = _uiState.value.copy(isSaving = true)

        try {
            val cartItems = _uiState.value.cartItems
            // This guard also keeps the average at 150 from running on an empty list, which would
            // give NaN.
            if (cartItems.isEmpty()) {
                onError("Tidak ada item untuk disimpan")
                return
            }

            var savedCount = 0
            val errors = mutableListOf<String>()

            // Separate items by type
            val pageItems = cartItems.filter { it.entryType == SubmissionEntry.PAGE }
            val juzItems = cartItems.filter { it.entryType == SubmissionEntry.JUZ }
            val ayatItems = cartItems.filter { it.entryType == SubmissionEntry.AYAT }

            // Save page items
            pageItems.forEach { item ->
                try {
                    val pageData = item.data as CartItemData.Page
                    val pageSelection = PageSelection(
                        juzNumber = pageData.juzNumber,
                        pageOrder = pageData.pageOrder,
                        pageNumber = pageData.pageNumber,
                        memorizingScore = pageData.memorizingScore,
                        recitingScore = pageData.recitingScore
                    )
                    saveSinglePage(pageSelection, item.category, pageData.recitingScore, pageData.memorizingScore)
                    savedCount++
                    println("✅ Saved page item: Hal ${pageData.pageNumber}")
                } catch (t: Exception) {
                    // Each item has its own try, so one failed item (including a
                    // ClassCastException from the cast above) is recorded and the loop moves on to
                    // the next.
                    errors.add("${item.displayText}: ${t.message}")
                    println("❌ Error saving page ${item.displayText}: ${t.message}")
                }
            }

            // Save juz items
            juzItems.forEach { item ->
                try {
                    val juzData = item.data as CartItemData.Juz
                    val juzSelection = JuzSelection(
                        juzNumber = juzData.juzNumber,
                        juzName = "Juz ${juzData.juzNumber}",
                        memorizingScore = juzData.memorizingScore,
                        recitingScore = juzData.recitingScore
                    )
                    saveSingleJuz(juzSelection, item.category, juzData.recitingScore, juzData.memorizingScore)
                    savedCount++
                    println("✅ Saved juz item: Juz ${juzData.juzNumber}")
                } catch (t: Exception) {
                    errors.add("${item.displayText}: ${t.message}")
                    println("❌ Error saving juz ${item.displayText}: ${t.message}")
                }
            }

            // Handle ayat items - analyze for page completion
            if (ayatItems.isNotEmpty()) {
                println("🔍 Analyzing ${ayatItems.size} ayat items for page completion...")
                val (completePages, remainingAyats) = analyzeCartAyatItems(ayatItems, _uiState.value.quranPageData)
                println("🔍 Analysis result: ${completePages.size} complete pages, ${remainingAyats.size} remaining ayats")
                println("🔍 Complete pages: ${completePages.map { it.pageNumber }}")
                println("🔍 Remaining ayats: ${remainingAyats.map { it.ayahNumberInQuran }}")

                // Save complete pages
                completePages.forEach { pageSelection ->
                    try {
                        // Every complete page takes the category of the first ayat item. ayatItems
                        // is non-empty here, so first() cannot throw.
                        saveSinglePage(pageSelection, ayatItems.first().category, pageSelection.recitingScore, pageSelection.memorizingScore)
                        savedCount++
                        println("✅ Saved complete page from ayats: Hal ${pageSelection.pageNumber}")
                    } catch (t: Exception) {
                        errors.add("Page ${pageSelection.pageNumber}: ${t.message}")
                        println("❌ Error saving page ${pageSelection.pageNumber}: ${t.message}")
                    }
                }

                // Save remaining individual ayats by page
                // Group only remaining ayats, not all ayat items
                if (remainingAyats.isNotEmpty()) {
                    try {
                        println("🔍 Processing ${remainingAyats.size} remaining ayats...")
                        // Find ayat items that match remaining ayats
                        val remainingAyatItems = ayatItems.filter { item ->
                            val ayatData = item.data as? CartItemData.Ayat
                            // Matching is by ayahNumberInQuran, so every cart item with a matching
                            // number is kept, duplicates included.
                            val matched = remainingAyats.any { it.ayahNumberInQuran == ayatData?.ayahNumberInQuran }
                            if (matched) {
                                println("🔍 Matched ayat ${ayatData?.ayahNumberInQuran} from page ${ayatData?.pageNumber}")
                            }
                            matched
                        }
                        
                        val ayatsByPage = remainingAyatItems.groupBy { item ->
                            val ayatData = item.data as? CartItemData.Ayat
                            // Items without Ayat data are grouped under page 1. The hard cast at
                            // 116 then throws for them.
                            ayatData?.pageNumber ?: 1
                        }
                        println("🔍 Grouped remaining ayats into ${ayatsByPage.size} pages: ${ayatsByPage.keys}")
                        
                        // One try wraps all page groups, so the first failure stops the remaining
                        // groups. Groups already saved stay counted.
                        ayatsByPage.forEach { (pageNumber, items) ->
                            println("🔍 Saving ${items.size} ayats from page $pageNumber")
                            // Scores, juz number and page order come from the first item of the
                            // group and apply to every ayat in it.
                            val ayatData = items.firstOrNull()?.data as? CartItemData.Ayat
                            val ayatSelections = items.map { item ->
                                val data = item.data as CartItemData.Ayat
                                AyatSelection(
                                    surahName = data.surahName,
                                    surahNumber = data.surah,
                                    ayahNumberInQuran = data.ayahNumberInQuran,
                                    ayatText = data.ayatText,
                                    ayahNumberInSurah = data.ayahNumberInSurah
                                )
                            }

                            if (ayatSelections.isNotEmpty()) {
                                saveAyats(
                                    selectedAyats = ayatSelections,
                                    memorizingScore = ayatData?.memorizingScore ?: AssessmentScore.A,
                                    recitingScore = ayatData?.recitingScore ?: AssessmentScore.A,
                                    juzNumber = ayatData?.juzNumber ?: 1,
                                    pageOrder = ayatData?.pageOrder ?: 1,
                                    pageNumber = pageNumber,
                                    category = items.firstOrNull()?.category ?: SubmissionType.ZIYADAH
                                )
                                // Each ayat adds 1, while a saved page adds 1 in total. For
                                // example, 2 pages plus 3 ayats on page 5 gives savedCount 5.
                                savedCount += ayatSelections.size
                                println("✅ Saved ${ayatSelections.size} individual ayats from page $pageNumber")
                            }
                        }
                    } catch (t: Exception) {
                        errors.add("Ayats: ${t.message}")
                        println("❌ Error saving ayats: ${t.message}")
                    }
                }
            }

            // Clear cart and update message
            val previewPoints = (_uiState.value.cartPointPreview)?.totalPoints ?: 0f
            // Points are computed over every cart item, including ones that failed to save. For
            // example, base points of 10 and 5 give 15, and multipliers of 1.0 and 1.5 average to
            // 1.25.
            val basePoints = cartItems.sumOf { it.basePoints.toDouble() }.toFloat()
            val qualityMultiplier = cartItems.map { it.qualityMultiplier }.average().toFloat()
            // The cart is emptied even when some items failed, and failed items are not kept.
            _uiState.value = _uiState.value.copy(
                successMessage = "Berhasil menyimpan $savedCount setoran",
                cartItems = emptyList(),
                submissionPointsInfo = SubmissionPointsInfo(
                    basePoints = basePoints,
                    qualityMultiplier = qualityMultiplier,
                    finalPoints = previewPoints,
                    submissionCategory = SubmissionType.ZIYADAH,
                    submissionType = SubmissionEntry.PAGE,
                    itemCount = savedCount,
                    breakdown = "${savedCount} items submitted"
                )
            )

            println("✅ Cart saved: $savedCount items, +$previewPoints points")
            // Called whenever the outer try completes, even if some items landed in errors.
            onSuccess()
        } catch (t: Exception) {
            println("❌ Error saving cart: ${t.message}")
            onError("Gagal menyimpan setoran: ${t.message}")
        } finally {
            // Runs on every exit, including the early return for an empty cart and any exception,
            // so isSaving never stays true after this call.
            _uiState.value = _uiState.value.copy(isSaving = false)
        }
    }
