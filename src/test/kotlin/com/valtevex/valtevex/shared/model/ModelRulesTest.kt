/*
 * Checks small rules on model types. These cover how StudentActiveAssignment derives urgency and
 * overdue from daysRemaining, and how createCircleMark keeps a mark inside the page. They also
 * cover how join-request status strings convert to and from ClassroomJoinRequestStatus, and
 * whether StudentDetailData keeps its status when turned into a Student.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ModelRulesTest {

    /**
     * Only status and daysRemaining vary between tests; every other field stays fixed.
     */
    private fun assignment(status: String = "active", daysRemaining: Int?) = StudentActiveAssignment(
        assignmentId = "a1", title = "Hafalan", type = "ziyadah", targetType = "pages", targetAmount = 2,
        dueDate = "2025-01-10", priority = "medium", status = status, createdAt = "2025-01-01",
        daysRemaining = daysRemaining
    )

    @Test
    fun assignmentIsUrgentOnlyOneOrTwoDaysBeforeItsDueDate() {
        assertTrue(assignment(daysRemaining = 2).isUrgent())
        // Zero days left, the due day itself, is not urgent; only 1 or 2 days are.
        assertFalse(assignment(daysRemaining = 0).isUrgent())
        assertFalse(assignment(daysRemaining = 3).isUrgent())
    }

    @Test
    fun assignmentIsOverdueOnlyWhenItsDaysRemainingAreNegative() {
        assertTrue(assignment(daysRemaining = -1).isOverdue())
        // The status string "overdue" alone does not make an assignment overdue when daysRemaining
        // is null.
        assertFalse(assignment(status = "overdue", daysRemaining = null).isOverdue())
    }

    @Test
    fun circleMarkIsClampedToThePage() {
        // Around the centre (0.01, 0.5) the box reaches 0.03 each way. Its x edges would be -0.02
        // and 0.04, and the negative one is clamped to 0. The y edges, 0.47 and 0.53, stay as
        // computed.
        assertEquals(MarkCoordinates(0f, 0.47f, 0.04f, 0.53f), createCircleMark(0.01f, 0.5f))
    }

    @Test
    fun unknownJoinRequestStatusReadsAsPending() {
        val dto = ClassroomJoinRequestDto(
            request_id = "r1", classroom_id = "c1", group_id = "g1", requested_by_user_id = "u1",
            status = "archived", created_at = Instant.fromEpochMilliseconds(0)
        )
        // An unrecognised status such as "archived" reads as PENDING, while a known status
        // converts back to its lowercase string.
        assertEquals(ClassroomJoinRequestStatus.PENDING, dto.toDomain().status)
        assertEquals("approved", dto.toDomain().copy(status = ClassroomJoinRequestStatus.APPROVED).toDto().status)
    }

    @Test
    fun studentFromDetailKeepsItsStatus() {
        val detail = StudentDetailData("s1", "Zaid", null, null, null, null, null, "inactive", null, null, null)
        assertEquals(StudentStatus.INACTIVE, detail.toStudent().status)
    }
}
