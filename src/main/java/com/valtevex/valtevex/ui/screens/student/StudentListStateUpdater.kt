/*
 * Builds a single callback whose behavior is fixed by classId when it is created. Each call casts
 * the incoming value to the type its branch expects. It then writes into first and sets second to
 * a flag, null, a previous value or a toggled state. Branch 19 turns an active assignment into a
 * Memorization record. Any unmatched classId treats value as a LazyListScope and emits feedback
 * history rows from the list held in first. A value of the wrong type makes the cast throw, so the
 * caller must pair each classId with the matching value type.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.StudentActiveAssignment
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.ui.screens.student.tabs.convertAbsolutePageToPageOrder
import com.valtevex.valtevex.ui.screens.support.FeedbackHistoryFooter
import com.valtevex.valtevex.ui.screens.support.FeedbackHistoryHeader
import com.valtevex.valtevex.ui.screens.support.FeedbackHistoryItemContent
import com.valtevex.valtevex.ui.screens.support.feedbackHistoryItemKey
import kotlinx.datetime.LocalTime
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * Returns a callback that writes the received value into [first] and updates [second],
 * the kind of update being selected by classId.
 */
@OptIn(ExperimentalTime::class)
fun studentListStateUpdater(
    first: MutableState<Any?>,
    second: MutableState<Any?>,
    classId: Int
): (value: Any?) -> Unit {
    // The classId is captured once, so the branch taken never changes for a given callback.
    return { value: Any? ->
        when (classId) {
            0 -> {
                // Each cast throws if value is null or of another type, so a failed call writes
                // nothing to either state.
                first.value = value as StudentFilter
                second.value = false
            }

            1 -> {
                first.value = value as String
                second.value = null
            }

            2, 3 -> {
                first.value = value as LocalTime
                second.value = null
            }

            4 -> {
                val selected = value as Int
                // Swaps in the new Int and keeps the previous one in second. For example, first 3
                // and value 5 gives first 5 and second 3. This requires first to already hold a
                // Number.
                second.value = (first.value as Number).toInt()
                first.value = selected
            }

            5, 6, 7, 8 -> {
                first.value = value as Assignment
                second.value = true
            }

            9 -> {
                val classroom = value as Classroom
                println("\ud83d\udccd EducatorDashboard: Opening attendance editor for classroom=" + classroom.classroomId)
                first.value = classroom
                second.value = true
            }

            10, 11 -> {
                first.value = value as String
                second.value = null
            }

            12 -> {
                // The text is stored upper-cased, so "ab" is kept as "AB".
                first.value = (value as String).uppercase()
                second.value = null
            }

            13, 14 -> {
                first.value = value as ClassroomSchedule
                second.value = true
            }

            15 -> {
                first.value = value as String
                second.value = null
            }

            16 -> {
                // second becomes true only when value is true and first is false; first itself is
                // left untouched.
                second.value = (value as Boolean) && !(first.value as Boolean)
            }

            17 -> {
                value as Boolean
                // Toggles second only while first is false; when first is true the call changes
                // nothing.
                if (!(first.value as Boolean)) {
                    second.value = !(second.value as Boolean)
                }
            }

            18 -> {
                first.value = value as StudentSorter
                second.value = false
            }

            19 -> {
                val assignment = value as StudentActiveAssignment
                // Lowercasing makes matching case-insensitive, so "Ziyadah" maps to ZIYADAH, and
                // any other type gives a null submission type.
                val type = assignment.type.lowercase()
                val targetType = assignment.targetType.lowercase()
                // Where the assignment target ends; pages are converted to a page order within the juz
                val targetEnd = when (targetType) {
                    "juz" -> assignment.juzNumber?.toString()
                    "ayat" -> assignment.ayatEnd?.toString()
                    "pages" -> convertAbsolutePageToPageOrder(
                        assignment.juzNumber ?: 1,
                        assignment.pageEnd ?: 1
                    ).toString()
                    "surah" -> assignment.surahEnd ?: assignment.surahStart
                    else -> null
                }
                val submissionType = when (type) {
                    "ziyadah" -> SubmissionType.ZIYADAH
                    "murojaah" -> SubmissionType.MUROJAAH
                    else -> null
                }
                // A surah target is recorded as AYAT, and an unknown targetType falls back to PAGE
                // with a null start and end.
                val entry = when (targetType) {
                    "juz" -> SubmissionEntry.JUZ
                    "ayat" -> SubmissionEntry.AYAT
                    "pages" -> SubmissionEntry.PAGE
                    "surah" -> SubmissionEntry.AYAT
                    else -> SubmissionEntry.PAGE
                }
                // A pages target starts at the juz number while its end is a page order. For
                // example, juz 30 gives targetStart "30". A surah target with no surahEnd uses
                // surahStart for both start and end.
                val targetStart = when (targetType) {
                    "juz" -> assignment.juzNumber?.toString()
                    "ayat" -> assignment.surahStart
                    "pages" -> assignment.juzNumber?.toString()
                    "surah" -> assignment.surahStart
                    else -> null
                }
                // Arguments are passed by position in constructor order, and the timestamp is
                // taken at the moment of the click.
                val memorization = Memorization(
                    null,
                    assignment.assignmentId,
                    null,
                    submissionType,
                    entry,
                    targetStart,
                    targetEnd,
                    null,
                    null,
                    assignment.descriptiveTarget,
                    Clock.System.now()
                )
                println(
                    "\ud83d\udcd6 Assignment card clicked: Juz ${assignment.juzNumber}, Page ${assignment.pageEnd}" +
                        " \u2192 converted to pageOrder=$targetEnd, field=${memorization.field}"
                )
                first.value = memorization
                second.value = true
            }

            else -> {
                // Every unmatched classId, including negative ones, expects value to be a
                // LazyListScope and first to hold the list of feedback entries.
                val scope = value as LazyListScope
                scope.item { FeedbackHistoryHeader(first) }
                val entries = first.value as List<*>
                // Each entry is keyed by feedbackHistoryItemKey, so keys must be unique within the
                // list; the header and footer items bracket these rows.
                scope.items(entries, key = { feedbackHistoryItemKey(it) }) { entry ->
                    FeedbackHistoryItemContent(entry, second)
                }
                scope.item { FeedbackHistoryFooter() }
            }
        }
    }
}
