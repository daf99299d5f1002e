package com.valtevex.valtevex

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.core.content.FileProvider
import com.valtevex.valtevex.testing.AppJobTest
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.abs
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.cloudinary.CloudinaryStandIn
import stubs.supabase.Db
import stubs.supabase.SupabaseStandIn

/**
 * The mushaf jobs, from MainActivity in educator mode against the stand-ins: the page picker of the
 * submission form (juz, page, surah over the shipped page files), a submission recorded with an
 * error mark and a photo, a submission seen on its page with its mark, a reading evaluated live with
 * an error mark, and a submission's photo seen and deleted with it.
 */
class QuranJobsTest : AppJobTest() {
    private fun educatorWithStudent(userId: String) {
        Db.insert("educator_profiles", buildJsonObject {
            put("user_id", userId); put("educator_id", "edu-1"); put("full_name", "Ahmad Fauzi"); put("has_completed_onboarding", true)
        })
        Db.insert("classrooms", buildJsonObject {
            put("classroom_id", "cls-1"); put("name", "Kelas Al-Fatih"); put("description", "Halaqah pagi"); put("educator_id", "edu-1")
        })
        Db.insert("students", buildJsonObject {
            put("student_id", "stu-1"); put("name", "Zaid Abdullah"); put("classroom_id", "cls-1"); put("status", "ACTIVE")
        })
    }

    private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.content

    private fun buttonsWithoutText() =
        app.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).fetchSemanticsNodes()

    private fun tap(node: SemanticsNode) = app.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performClick()

    /** FileProvider keeps each authority's roots for the whole run, but each test has its own data directory. */
    @Before fun forgetFileProviderRoots() {
        val roots = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>
        synchronized(roots) { roots.clear() }
    }

    /** From the home, [action] of the quick actions for Zaid; returns the home's add button. */
    private fun quickActionForZaid(action: String): SemanticsNode {
        waitForText("Kelas Al-Fatih")
        val homeAdd = buttonsWithoutText().maxBy { it.boundsInRoot.bottom + it.boundsInRoot.right }
        tap(homeAdd)
        waitForText("Aksi Cepat")
        app.onNodeWithText(action).performClick()
        waitForText("Zaid Abdullah")
        app.onNodeWithText("Zaid Abdullah").performClick()
        return homeAdd
    }

    /** Where the form's bottom-bar buttons without text sit, left to right: history, then add (which opens and closes the editor). */
    private lateinit var formBar: List<Offset>

    /** Taps the button without text at [at]. */
    private fun tapButtonAt(at: Offset) = tap(buttonsWithoutText().first { (it.boundsInRoot.center - at).getDistance() < 8f })

    /** Opens the submission form for Zaid at page 1 and waits for its image. */
    private fun openSubmissionForm() {
        val homeAdd = quickActionForZaid("Catat Hafalan").id
        waitForPage(1)
        val bar = buttonsWithoutText().filter { it.id != homeAdd }
        val add = bar.maxBy { it.boundsInRoot.bottom + it.boundsInRoot.right }
        formBar = bar.filter { abs(it.boundsInRoot.center.y - add.boundsInRoot.center.y) < 8f }.sortedBy { it.boundsInRoot.right }
            .map { it.boundsInRoot.center }
    }

    /** The mushaf page's image, shown once the Cloudinary stand-in's image is stored. */
    private fun waitForPage(page: Int) = app.waitUntil(15_000) {
        app.onAllNodes(hasContentDescription("Halaman Al-Quran $page")).fetchSemanticsNodes().any { it.size.width > 0 }
    }

    /**
     * Holds a press near the top of the page (the editor may cover the rest) until the aspect menu
     * opens, half a second later, then marks a Makhorijul Huruf error.
     */
    private fun markErrorOnPage(page: Int) {
        app.waitForIdle()
        val image = app.onNodeWithContentDescription("Halaman Al-Quran $page")
        image.performTouchInput { down(Offset(centerX, 80f)) }
        waitForText("Makhorijul Huruf")
        image.performTouchInput { up() }
        app.onNodeWithText("Makhorijul Huruf").performClick()
        app.waitForIdle()
    }

    @Test fun pageJuzAndSurahArePickedInThePagePicker() {
        startAs("Pengajar") { educatorWithStudent(it) }
        openSubmissionForm()
        app.onNodeWithText("Juz 1 • Hal 1").performClick()
        waitForText("Pilih Halaman")
        // A juz keeps the page order (1): juz 3 starts at page 42; then page 45 from the page grid.
        app.onAllNodesWithText("3").onFirst().performClick()
        waitForText("Juz 3 • Hal 42")
        app.onNodeWithText("45").performClick()
        waitForText("Juz 3 • Hal 45")
        // The surah list, read from the page files, starts at the surah of page 45.
        app.onNodeWithText("Surah").performClick()
        waitForText("2. Al-Baqarah")
        app.onNodeWithText("3. Ali 'Imran").performClick()
        waitForText("Juz 3 • Hal 50")
        app.onAllNodesWithContentDescription("Tutup").onLast().performClick()
        waitForPage(50)
        // The form reads the page's ayahs: page 50 opens Ali 'Imran, its first nine ayat.
        waitForText("آل عمران")
        openEditor()
        app.onNodeWithText("Per Halaman").performClick()
        app.onNodeWithText("Per Ayat").performClick()
        app.onNodeWithText("0 Ayat").performClick()
        waitForText("9 ayat")
        app.onAllNodesWithText("Ali 'Imran", substring = true).onFirst().assertExists()
    }

    /** The add button of the form's bottom bar opens the editor, on a page submission. */
    private fun openEditor() {
        tapButtonAt(formBar.last())
        waitForText("0 Halaman")
    }

    /** The same button closes the editor; the page shows again once the editor has slid away. */
    private fun closeEditor() {
        tapButtonAt(formBar.last())
        app.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            app.onAllNodesWithText("dengan nilai kelancaran").fetchSemanticsNodes().isEmpty()
        }
    }

    /** Picks page [page] of the current juz in the editor's page selection dialog. */
    private fun selectPage(page: Int) {
        app.onNodeWithText("0 Halaman").performClick()
        waitForText("Pilih Per Halaman")
        app.onAllNodesWithText("Halaman $page").onLast().performClick()
        app.onNodeWithText("Selesai").performClick()
        waitForText("1 Halaman")
    }

    /** Takes a photo with the camera button of "Dokumentasi Foto": the camera app writes [picture] to the file it is given. */
    private fun takePhoto(picture: ByteArray) {
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA)
        waitForText("Dokumentasi Foto")
        val label = app.onNodeWithText("Dokumentasi Foto").fetchSemanticsNode().boundsInRoot
        tap(buttonsWithoutText().filter { abs(it.boundsInRoot.center.y - label.center.y) < 40f && it.boundsInRoot.left >= label.right }
            .minBy { it.boundsInRoot.left })
        app.waitForIdle()
        val request = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        app.activity.cacheDir.listFiles { f -> f.name.startsWith("temp_photo_") }!!.single().writeBytes(picture)
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        app.waitUntil(15_000) { app.onAllNodes(hasContentDescription("temp_photo_", substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The bytes the storage stand-in holds at [path] of [bucket]; null when there are none. */
    private fun storedObject(bucket: String, path: String): ByteArray? =
        (URL("${SupabaseStandIn.baseUrl}/storage/v1/object/$bucket/$path").openConnection() as HttpURLConnection)
            .run { if (responseCode == 200) inputStream.readBytes() else null }

    @Test fun ziyadahAndMurojaahAreRecordedWithAnErrorMarkAndAPhoto() {
        startAs("Pengajar") { educatorWithStudent(it) }
        openSubmissionForm()
        markErrorOnPage(1)
        openEditor()
        selectPage(1)
        val picture = CloudinaryStandIn.solidPng(4, 4, 200, 30, 30)
        takePhoto(picture)
        app.onAllNodesWithText("Simpan").onFirst().performClick()
        waitForRow("memorizations") { it.text("category") == "ziyadah" && it.text("field") == "1" && it.text("value") == "1" }
        val ziyadah = Db.rows("memorizations").single().text("memorization_id")
        waitForRow("quran_mark_annotations") {
            it.text("memorization_id") == ziyadah && it.text("page_number") == "1" && it.text("aspect_category") == "MAKHORIJUL_HURUF"
        }
        waitForRow("student_photos") { it.text("memorization_id") == ziyadah && it.text("student_id") == "stu-1" }
        assertTrue(picture.contentEquals(storedObject("student-photos", Db.rows("student_photos").single().text("storage_path")!!)))
        // The form moves on to page 2: a murojaah of it, with its own mark, made with the editor closed.
        closeEditor()
        waitForPage(2)
        markErrorOnPage(2)
        tapButtonAt(formBar.last())
        waitForText("Ziyadah")
        app.onNodeWithText("Ziyadah").performClick()
        app.onAllNodesWithText("Murojaah").onLast().performClick()
        selectPage(2)
        app.onAllNodesWithText("Simpan").onFirst().performClick()
        waitForRow("memorizations") { it.text("category") == "murojaah" && it.text("field") == "1" && it.text("value") == "2" }
        val murojaah = Db.rows("memorizations").single { it.text("category") == "murojaah" }.text("memorization_id")
        waitForRow("quran_mark_annotations") { it.text("memorization_id") == murojaah && it.text("page_number") == "2" }
        // The photo went with the ziyadah alone.
        assertEquals(listOf(ziyadah), Db.rows("student_photos").map { it.text("memorization_id") })
    }

    /** Opens the submission history from the form's bottom bar (the button left of the add button). */
    private fun openHistory() {
        tapButtonAt(formBar[formBar.size - 2])
        waitForText("Riwayat Setoran")
    }

    @Test fun submissionIsSeenOnItsPageWithItsMark() {
        startAs("Pengajar") { userId ->
            educatorWithStudent(userId)
            Db.insert("memorizations", buildJsonObject {
                put("memorization_id", "mem-1"); put("student_id", "stu-1"); put("category", "ziyadah"); put("submission_entry", "ayat")
                put("field", "1"); put("value", "7"); put("reciting_score", "A"); put("memorizing_score", "B")
                put("information", "7 ayat (Al-Fatihah Ayat 1 sampai Al-Fatihah Ayat 7)")
            })
            // A Makhorijul Huruf mark in the middle of page 1.
            Db.insert("quran_mark_annotations", buildJsonObject {
                put("id", "ann-1"); put("memorization_id", "mem-1"); put("page_number", 1); put("aspect_category", "MAKHORIJUL_HURUF")
                put("mark_type", "CIRCLE"); put("start_x", 0.45); put("start_y", 0.45); put("end_x", 0.55); put("end_y", 0.55)
                put("is_bookmark", false); put("created_by", "edu-1")
            })
        }
        openSubmissionForm()
        openHistory()
        waitForText("7 ayat (Al-Fatihah")
        app.onNodeWithText("7 ayat (Al-Fatihah", substring = true).performClick()
        // The submission's page, with its mark: a tap on the mark tells its aspect.
        app.waitUntil(15_000) { app.onAllNodes(hasContentDescription("Halaman Al-Quran 1")).fetchSemanticsNodes().size == 2 }
        app.onAllNodes(hasContentDescription("Halaman Al-Quran 1")).onLast().performClick()
        waitForText("Makhorijul Huruf")
    }

    @Test fun photoOfASubmissionIsSeenAndDeletedWithIt() {
        val picture = CloudinaryStandIn.solidPng(4, 4, 30, 120, 200)
        startAs("Pengajar") { userId ->
            educatorWithStudent(userId)
            Db.insert("memorizations", buildJsonObject {
                put("memorization_id", "mem-1"); put("student_id", "stu-1"); put("category", "ziyadah"); put("submission_entry", "page")
                put("field", "1"); put("value", "5"); put("reciting_score", "A"); put("memorizing_score", "A")
            })
            Db.insert("student_photos", buildJsonObject {
                put("photo_id", "photo-1"); put("student_id", "stu-1"); put("educator_id", userId); put("memorization_id", "mem-1")
                put("storage_path", "$userId/stu-1/memorization/1.png"); put("file_name", "1.png"); put("caption", "Setoran Zaid")
            })
            (URL("${SupabaseStandIn.baseUrl}/storage/v1/object/student-photos/$userId/stu-1/memorization/1.png").openConnection() as HttpURLConnection)
                .run { requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "image/png"); outputStream.use { it.write(picture) }; responseCode }
        }
        openSubmissionForm()
        openHistory()
        waitForText("Halaman ke 5 Juz 1")
        // The photo is fetched from storage and shown with the submission.
        app.waitUntil(15_000) { app.onAllNodes(hasContentDescription("Setoran Zaid")).fetchSemanticsNodes().isNotEmpty() }
        app.onNodeWithText("Hapus").performClick()
        waitForText("Konfirmasi Hapus")
        app.onAllNodesWithText("Hapus").onLast().performClick()
        app.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); Db.rows("memorizations").isEmpty() && Db.rows("student_photos").isEmpty() }
        assertEquals(null, storedObject("student-photos", "${currentUserId()}/stu-1/memorization/1.png"))
    }

    /** A hold on page 1 marks a Makhorijul Huruf error, and the session is saved. */
    private fun markAMakhorijulErrorAndSaveTheSession() {
        val image = app.onNodeWithContentDescription("Halaman Al-Quran 1")
        image.performTouchInput { down(center) }
        waitForText("Makhorijul Huruf")
        image.performTouchInput { up() }
        app.onNodeWithText("Makhorijul Huruf").performClick()
        waitForText("Simpan (1)")
        app.onNodeWithText("Simpan (1)").performClick()
        waitForText("Simpan Sesi")
        app.onAllNodesWithText("Simpan").onLast().performClick()
    }

    @Test fun readingEvaluatedLiveKeepsItsErrorMark() {
        startAs("Pengajar") { educatorWithStudent(it) }
        quickActionForZaid("Bimbingan Bacaan")
        waitForPage(1)
        markAMakhorijulErrorAndSaveTheSession()
        waitForRow("reading_guidance_sessions") { it.text("student_id") == "stu-1" }
        val session = Db.rows("reading_guidance_sessions").single().text("session_id")
        waitForRow("quran_mark_annotations") {
            it.text("session_id") == session && it.text("page_number") == "1" && it.text("aspect_category") == "MAKHORIJUL_HURUF"
        }
    }

    @Test fun ayatSavedWhileThePageEntryIsShownAreRecordedAsAyat() {
        startAs("Pengajar") { educatorWithStudent(it) }
        openSubmissionForm()
        openEditor()
        app.onNodeWithText("Per Halaman").performClick()
        app.onNodeWithText("Per Ayat").performClick()
        app.onNodeWithText("0 Ayat").performClick()
        waitForText("Ayat 1")
        app.onAllNodesWithText("Ayat 1").onFirst().performClick()
        app.onNodeWithText("Selesai").performClick()
        waitForText("1 Ayat")
        app.onNodeWithText("Per Ayat").performClick()
        app.onNodeWithText("Per Halaman").performClick()
        app.onAllNodesWithText("Simpan").onFirst().performClick()
        waitForRow("memorizations") { it.text("submission_entry") == "ayat" && it.text("field") == "1" && it.text("value") == "1" }
    }

    @Test fun gradesOfAPageCompletedByItsLastAyahAreStoredAsGiven() {
        startAs("Pengajar") { educatorWithStudent(it) }
        openSubmissionForm()
        openEditor()
        // "dengan nilai kelancaran [A] dan bacaan [A]": the memorizing grade becomes C.
        app.onAllNodesWithText("A").onFirst().performClick()
        app.onNodeWithText("C").performClick()
        app.onNodeWithText("Per Halaman").performClick()
        app.onNodeWithText("Per Ayat").performClick()
        app.onNodeWithText("0 Ayat").performClick()
        // The last ayah of page 1, below the fold, completes the page.
        waitForText("Ayat 7")
        app.onNodeWithText("Ayat 7").performSemanticsAction(SemanticsActions.OnClick)
        app.onNodeWithText("Selesai").performClick()
        waitForText("1 Ayat")
        app.onAllNodesWithText("Simpan").onFirst().performClick()
        waitForRow("memorizations") {
            it.text("submission_entry") == "page" && it.text("memorizing_score") == "C" && it.text("reciting_score") == "A"
        }
    }

    @Test fun readingOfAStudentPickedForANewSessionIsSavedForThem() {
        startAs("Pengajar") {
            educatorWithStudent(it)
            Db.insert("students", buildJsonObject {
                put("student_id", "stu-2"); put("name", "Umar Faruq"); put("classroom_id", "cls-1"); put("status", "ACTIVE")
            })
        }
        quickActionForZaid("Bimbingan Bacaan")
        waitForPage(1)
        app.onNodeWithText("Sesi Baru").performClick()
        waitForText("Umar Faruq")
        app.onNodeWithText("Umar Faruq").performClick()
        markAMakhorijulErrorAndSaveTheSession()
        waitForRow("reading_guidance_sessions") { it.text("student_id") == "stu-2" }
    }
}
