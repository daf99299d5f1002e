/*
 * Turns the JSON metadata of one student activity item into a Memorization and opens an edit
 * dialog with it. An instance is called like a function with a source id, which becomes the
 * memorization id. The kind value chooses between two metadata layouts. Each branch reads keys one
 * by one with fallbacks and maps lowercased strings to SubmissionType and SubmissionEntry. It then
 * stores the result in the shared submissionToEdit state and sets showEditDialog to true.
 */
package com.valtevex.valtevex.ui.screens.student.tabs

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.StudentActivityItem
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType
import java.util.Locale
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Builds a [Memorization] from the metadata of a student activity item and opens the edit dialog for it.
 * A [kind] of 0 reads the metadata of a recorded activity; any other value reads an assignment.
 */
class StudentActivityEditAction(
    val item: StudentActivityItem,
    val submissionToEdit: MutableState<Memorization?>,
    val showEditDialog: MutableState<Boolean>,
    val kind: Int,
) : (String) -> Unit {

    /**
     * Every call replaces submissionToEdit, even when the metadata is missing. A null metadata
     * leaves studentId empty, category null and the entry PAGE.
     */
    override fun invoke(sourceId: String) {
        when (kind) {
            0 -> {
                // jsonObject throws if metadata is present but is not a JSON object. jsonPrimitive
                // likewise throws when a key holds an array or object, so the whole call fails
                // rather than falling back.
                val metaObj = item.metadata?.jsonObject
                val studentId = metaObj?.get("studentId")?.jsonPrimitive?.content ?: ""
                // Lowercasing with Locale.ROOT makes the match independent of the device locale,
                // so "JUZ" becomes "juz" everywhere. A missing key falls back to "page".
                val submissionEntry = metaObj?.get("submissionEntry")?.jsonPrimitive?.content?.lowercase(Locale.ROOT) ?: "page"
                val category = metaObj?.get("category")?.jsonPrimitive?.content?.lowercase(Locale.ROOT) ?: ""
                val field = metaObj?.get("field")?.jsonPrimitive?.content
                val value = metaObj?.get("value")?.jsonPrimitive?.content
                println("🔍 Activity metadata: submissionEntry=$submissionEntry, category=$category, field=$field, value=$value")
                // An unknown or missing category gives a null category rather than a default type.
                val type = when (category) {
                    "ziyadah" -> SubmissionType.ZIYADAH
                    "murojaah" -> SubmissionType.MUROJAAH
                    else -> null
                }
                // Anything other than "juz" or "ayat" falls through to PAGE, including the "page"
                // default above.
                val submissionEntryEnum = when (submissionEntry) {
                    "juz" -> SubmissionEntry.JUZ
                    "ayat" -> SubmissionEntry.AYAT
                    else -> SubmissionEntry.PAGE
                }
                val submissionValue = metaObj?.get("value")?.jsonPrimitive?.content
                val submissionField = metaObj?.get("field")?.jsonPrimitive?.content
                val information = metaObj?.get("information")?.jsonPrimitive?.content
                val recitingScore = metaObj?.get("recitingScore")?.jsonPrimitive?.content
                val memorizingScore = metaObj?.get("memorizingScore")?.jsonPrimitive?.content
                // createdAt comes from the item itself, not from the metadata.
                val timestamp = item.timestamp
                val memorization = Memorization(
                    memorizationId = sourceId,
                    studentId = studentId,
                    category = type,
                    submissionEntry = submissionEntryEnum,
                    field = submissionField,
                    value = submissionValue,
                    recitingScore = recitingScore,
                    memorizingScore = memorizingScore,
                    information = information,
                    createdAt = timestamp,
                )
                println("✅ Created Memorization object: submissionEntry=" + memorization.submissionEntry + ", field=" + memorization.field + ", value=" + memorization.value)
                // The memorization is stored before the dialog flag is raised, so the dialog opens
                // with this value already set.
                submissionToEdit.value = memorization
                showEditDialog.value = true
            }
            else -> {
                val metaObj = item.metadata?.jsonObject
                val studentId = metaObj?.get("studentId")?.jsonPrimitive?.content ?: ""
                val assignmentType = metaObj?.get("type")?.jsonPrimitive?.content?.lowercase(Locale.ROOT) ?: ""
                val targetType = metaObj?.get("targetType")?.jsonPrimitive?.content?.lowercase(Locale.ROOT) ?: ""
                // intOrNull gives null for a missing key or a non-numeric string such as "abc",
                // instead of throwing.
                val pageStart = metaObj?.get("pageStart")?.jsonPrimitive?.intOrNull
                val pageEnd = metaObj?.get("pageEnd")?.jsonPrimitive?.intOrNull
                val juzNumber = metaObj?.get("juzNumber")?.jsonPrimitive?.intOrNull
                val surahStart = metaObj?.get("surahStart")?.jsonPrimitive?.content
                val surahEnd = metaObj?.get("surahEnd")?.jsonPrimitive?.content
                metaObj?.get("ayatStart")?.jsonPrimitive?.intOrNull
                val ayatEnd = metaObj?.get("ayatEnd")?.jsonPrimitive?.intOrNull
                val descriptiveTarget = metaObj?.get("descriptiveTarget")?.jsonPrimitive?.content
                println("🔍 Assignment metadata: type=$assignmentType, targetType=$targetType, pageStart=$pageStart, pageEnd=$pageEnd, juz=$juzNumber")
                // For "pages", missing numbers default to 1. For example, juzNumber 3 and pageEnd
                // 12 pass (3, 12) to convertAbsolutePageToPageOrder, and its result is kept as a
                // string. For "surah", surahEnd is used and surahStart is the fallback.
                val submissionValue = when (targetType) {
                    "juz" -> juzNumber?.toString()
                    "ayat" -> ayatEnd?.toString()
                    "pages" -> convertAbsolutePageToPageOrder(juzNumber ?: 1, pageEnd ?: 1).toString()
                    "surah" -> surahEnd ?: surahStart
                    else -> null
                }
                val type = when (assignmentType) {
                    "ziyadah" -> SubmissionType.ZIYADAH
                    "murojaah" -> SubmissionType.MUROJAAH
                    else -> null
                }
                // "surah" targets are stored as AYAT entries, so the dialog treats them like ayat
                // ranges.
                val submissionEntryEnum = when (targetType) {
                    "juz" -> SubmissionEntry.JUZ
                    "ayat" -> SubmissionEntry.AYAT
                    "pages" -> SubmissionEntry.PAGE
                    "surah" -> SubmissionEntry.AYAT
                    else -> SubmissionEntry.PAGE
                }
                // The field holds the juz number for "juz" and "pages", and the starting surah for
                // "ayat" and "surah". For example, targetType "ayat" with surahStart "2" and
                // ayatEnd 7 gives field "2", value "7" and entry AYAT.
                val submissionField = when (targetType) {
                    "juz" -> juzNumber?.toString()
                    "ayat" -> surahStart
                    "pages" -> juzNumber?.toString()
                    "surah" -> surahStart
                    else -> null
                }
                val timestamp = item.timestamp
                // This branch never sets scores. The descriptive target text is stored as the
                // information.
                val memorization = Memorization(
                    memorizationId = sourceId,
                    studentId = studentId,
                    category = type,
                    submissionEntry = submissionEntryEnum,
                    field = submissionField,
                    value = submissionValue,
                    recitingScore = null,
                    memorizingScore = null,
                    information = descriptiveTarget,
                    createdAt = timestamp,
                )
                println("✅ Created Memorization from Assignment: submissionEntry=" + memorization.submissionEntry + ", field=" + memorization.field + ", value=" + memorization.value)
                submissionToEdit.value = memorization
                showEditDialog.value = true
            }
        }
    }
}
