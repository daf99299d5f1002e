/*
 * Restart callback that calls SubmissionNarrativeSelector again with every argument it captured,
 * so that section can be redrawn from the same inputs. Lists, page models and selection callbacks
 * are stored under looser types and cast back to the parameter types of
 * SubmissionNarrativeSelector when invoke runs. The composer and three changed masks are passed
 * through after the regular arguments.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

/**
 * The fields hold the arguments in the order SubmissionNarrativeSelector takes them, followed by
 * the three changed masks, and they are read only when invoke runs.
 */
class SubmissionNarrativeSelectorLambda(
    val `$student`: Student,
    val `$type`: SubmissionType,
    val `$existingSubmission`: SubmissionEntry,
    val `$existingPages`: List<QuranPageModel?>,
    val `$pagesToAdd`: List<QuranPageModel?>,
    val `$errorPages`: List<Int?>,
    val `$hasPendingInput`: Boolean,
    val `$currentPage`: QuranPageModel,
    val `$currentJuz`: QuranPageModel,
    val `$currentSurah`: QuranPageModel,
    val `$currentScore`: Int,
    val `$currentJuzScore`: Int,
    val `$currentSurahScore`: Int,
    val `$currentErrorScore`: AssessmentScore,
    val `$currentTajweedScore`: AssessmentScore,
    val `$onPageSelected`: (Any?) -> Unit,
    val `$onScoreSelected`: (Any?) -> Unit,
    val `$onJuzSelected`: (Any?) -> Unit,
    val `$onJuzScoreSelected`: (Any?) -> Unit,
    val `$onSurahSelected`: (Any?) -> Unit,
    val `$onSurahScoreSelected`: (Any?) -> Unit,
    val `$onErrorScoreSelected`: (Any?) -> Unit,
    val `$onTajweedScoreSelected`: (Any?) -> Unit,
    val `$onAddItem`: () -> Unit,
    val `$isLoading`: Boolean,
    val `$repository`: SubmissionFormViewModel,
    val `$changed`: Int,
    val `$changed1`: Int,
    val `$changed2`: Int,
) : Function2<Composer, Int, Unit> {
    public override fun invoke(composer: Composer, it: Int) {
        // Casting List<QuranPageModel?> to List<QuranPageModel> is unchecked, so null elements
        // pass through here. A cast such as (Any?) -> Unit to (Int) -> Unit checks only that the
        // value is a one-argument function. Only the first mask gets its lowest bit set before
        // updateChangedFlags, and the other two pass through that call unchanged.
        SubmissionNarrativeSelector(
            `$student`,
            `$type`,
            `$existingSubmission`,
            `$existingPages` as List<QuranPageModel>,
            `$pagesToAdd` as List<QuranPageModel>,
            `$errorPages` as List<Int>,
            `$hasPendingInput`,
            `$currentPage` as QuranPageModel,
            `$currentJuz` as QuranPageModel,
            `$currentSurah` as QuranPageModel,
            `$currentScore`,
            `$currentJuzScore`,
            `$currentSurahScore`,
            (`$currentErrorScore` as AssessmentScore),
            (`$currentTajweedScore` as AssessmentScore),
            (`$onPageSelected` as (Int) -> Unit),
            (`$onScoreSelected` as (AssessmentScore) -> Unit),
            (`$onJuzSelected` as (Int) -> Unit),
            (`$onJuzScoreSelected` as (AssessmentScore) -> Unit),
            (`$onSurahSelected` as (Int) -> Unit),
            (`$onSurahScoreSelected` as (AssessmentScore) -> Unit),
            (`$onErrorScoreSelected` as (AssessmentScore) -> Unit),
            (`$onTajweedScoreSelected` as (AssessmentScore) -> Unit),
            (`$onAddItem` as () -> Unit),
            `$isLoading`,
            `$repository`,
            composer,
            updateChangedFlags(`$changed` or 1),
            updateChangedFlags(`$changed1`),
            updateChangedFlags(`$changed2`),
        )
    }
}
