/*
 * Runs AuthManager and several repositories, wired by the app's authModule, supabaseModule and
 * platformAuthModule, against SupabaseStandIn. Some tests sign in with
 * AuthManager.signInWithGoogle and use the resulting user id to create and load data. Others seed
 * rows directly through the SupabaseClient. Assertions then check both repository results and
 * table rows. Koin is started per test with a Robolectric activity, and stopped only after
 * supabase-kt has finished initializing auth.
 */
package com.valtevex.valtevex.shared.repository

import androidx.activity.ComponentActivity
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.di.authModule
import com.valtevex.valtevex.shared.di.platformAuthModule
import com.valtevex.valtevex.shared.di.supabaseModule
import com.valtevex.valtevex.shared.model.CreateClassroomRequest
import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.model.CreateProfileRequest
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.MemorizationGoal
import com.valtevex.valtevex.shared.model.MemorizationStatus
import com.valtevex.valtevex.shared.model.ReviewMethod
import com.valtevex.valtevex.shared.usecase.EducatorProfileUseCase
import com.valtevex.valtevex.testing.StandIns
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.supabase.Db
import stubs.supabase.SupabaseStandIn
import stubs.supabase.str

/** The repositories and the auth manager, wired by the app's own Koin modules, against the Supabase stand-in. */
@RunWith(RobolectricTestRunner::class)
class StandInBackendTest {
    private lateinit var koin: Koin

    @Before fun setUp() {
        StandIns.start()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The container is kept so each test can resolve repositories and the client from it.
        koin = startKoin {
            androidContext(activity.applicationContext)
            modules(authModule, supabaseModule, platformAuthModule(activity))
        }.koin
    }

    @After fun tearDown() {
        // supabase-kt loads the stored session in the background, through Koin: let it finish before Koin stops.
        runBlocking { koin.get<SupabaseClient>().auth.awaitInitialization() }
        stopKoin()
        SupabaseStandIn.reset()
    }

    @Test fun createdClassroomComesBackForItsEducatorOnly() = runBlocking {
        val auth = koin.get<AuthManager>()
        // Signing in gives a current auth user id; the !! that follows fails the test if there is
        // none.
        auth.signInWithGoogle().getOrThrow()
        val userId = auth.getCurrentAuthUserId()!!
        val profiles = koin.get<EducatorProfileSimpleRepository>()
        // Two educator profiles are created: one for the signed-in user and one for another user
        // id.
        val mine = profiles.createProfile(CreateEducatorProfileSimpleRequest(userId, "Ahmad Fauzi")).getOrThrow()
        val other = profiles.createProfile(CreateEducatorProfileSimpleRequest("other-user", "Siti Aminah")).getOrThrow()
        val classrooms = koin.get<ClassroomRepository>()

        classrooms.createClassroom(CreateClassroomRequest("", "Kelas Al-Fatihah", "Pagi"), mine.educatorId).getOrThrow()
        classrooms.createClassroom(CreateClassroomRequest("", "Kelas An-Nas", "Sore"), other.educatorId).getOrThrow()

        // Loading by the signed-in user id must return only the classroom created for that user's
        // educator profile.
        val loaded = classrooms.loadClassrooms(userId).getOrThrow()
        assertEquals(listOf("Kelas Al-Fatihah"), loaded.map { it.name })
        assertEquals(mine.educatorId, loaded.single().educatorId)
    }

    @Test fun onboardingStoresTheProfileItsPlanAndTheMemorizedJuzPages() = runBlocking {
        val auth = koin.get<AuthManager>()
        auth.signInWithGoogle().getOrThrow()
        val userId = auth.getCurrentAuthUserId()!!
        val milestones = koin.get<MilestoneRepository>()

        // As OnboardingViewModel.completeOnboarding sends it: juz 28 to 29 memorized, the plan at juz 30 page 4.
        milestones.createProfile(CreateProfileRequest(MemorizationStatus.BEGINNER, MemorizationGoal.ADD_NEW, 9,
            ReviewMethod.SMART_AI, "05:00", true, 30, 4, 28, 29, emptyList())).getOrThrow()

        val plan = Db.rows("active_plans").single()
        // current_line is expected to be 1 although the request carries no line, and plan_type is
        // MEMORIZATION.
        assertEquals(listOf(userId, "MEMORIZATION", "9", "SMART_AI", "30", "4", "1"),
            listOf("user_id", "plan_type", "daily_target_lines", "review_method", "current_juz", "current_page", "current_line").map { plan.str(it) })
        val pages = Db.rows("memorized_pages").filter { it.str("user_id") == userId }
        // Each memorized juz adds pages 1 to 20, so juz 28 and 29 give 40 rows, expected in juz
        // then page order.
        assertEquals((28..29).flatMap { j -> (1..20).map { "$j/$it" } }, pages.map { "${it.str("juz")}/${it.str("page")}" })
        // The repository's state must match the rows: the active plan holds the stored plan_id,
        // and the profile counts 40 pages.
        assertEquals(plan.str("plan_id"), milestones.activePlan.value?.id)
        assertEquals(40, milestones.memorizedPages.value.size)
        assertEquals(40, milestones.profile.value?.totalMemorizedPages)
    }

    @Test fun sessionIsRestoredFromTheRefreshTokenAlone() = runBlocking {
        val auth = koin.get<AuthManager>()
        auth.signInWithGoogle().getOrThrow()
        val client = koin.get<SupabaseClient>()
        val old = client.auth.currentSessionOrNull()!!
        // Clearing the local session leaves only the saved refresh token to bring the session
        // back.
        client.auth.clearSession()

        // The access token passed is not a real one, so restoring must work from the refresh token
        // alone.
        auth.restoreSessionFromTokens("expired-access-token", old.refreshToken).getOrThrow()

        val now = client.auth.currentSessionOrNull()!!
        // A new access token for the same user shows that the session was refreshed, not reused.
        assertNotEquals(old.accessToken, now.accessToken)
        assertEquals(old.user?.id, now.user?.id)
        assertTrue(auth.isAuthenticated.value)
    }

    @Test fun linkedStudentsDecodeFromTheRpcPrimaryFirst() = runBlocking {
        val client = koin.get<SupabaseClient>()
        client.from("classrooms").insert(buildJsonObject { put("classroom_id", "c1"); put("name", "Kelas Al-Fatihah") })
        for ((id, name) in listOf("s1" to "Zaid", "s2" to "Umar")) {
            client.from("students").insert(buildJsonObject { put("student_id", id); put("name", name); put("classroom_id", "c1"); put("ksid", "KS-$id") })
        }
        client.from("parent_students").insert(buildJsonObject { put("parent_id", "p1"); put("student_id", "s1"); put("is_primary", false) })
        // Umar is inserted second but marked primary, so the expected order puts him first.
        client.from("parent_students").insert(buildJsonObject { put("parent_id", "p1"); put("student_id", "s2"); put("is_primary", true) })

        val linked = koin.get<ParentStudentRepository>().loadLinkedStudents("p1").getOrThrow()

        assertEquals(listOf("Umar", "Zaid"), linked.map { it.displayName })
        assertEquals("Kelas Al-Fatihah", linked.first().classroomName)
        // The first entry carries its classroom name and ksid from the student and classroom rows.
        assertEquals("KS-s2", linked.first().ksid)
    }

    @Test fun failedProfileLookupDoesNotAllowCreatingAProfile() = runBlocking {
        // Every call goes to the real repository except getProfileByUserId, which fails as if the
        // network were down.
        val offline = object : EducatorProfileRepository by koin.get<EducatorProfileRepository>() {
            override suspend fun getProfileByUserId(userId: String) = Result.failure<EducatorProfileSimple?>(Exception("Network error"))
        }
        // A failed lookup must come back as a failure, not be read as having no profile and so
        // being allowed to create one.
        assertTrue(EducatorProfileUseCase(offline).canCreateProfile("u1").isFailure)
    }
}
