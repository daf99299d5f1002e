/*
 * Checks EducatorProfileValidator.validateProfile, which sorts its findings into errors and
 * warnings. Errors make the result invalid, while warnings leave it valid. Each test copies one
 * complete profile and changes only the fields under test, so any extra message would break the
 * exact-list assertions. Messages are compared as literal strings, so rewording one in the
 * validator means updating the matching test here.
 */
package com.valtevex.valtevex.shared.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EducatorProfileValidatorTest {

    /**
     * Has a name of at least 3 characters, a bio over 50 characters, both contacts, and online
     * availability, so it gives no errors and no warnings.
     */
    private val complete = EducatorProfile(
        fullName = "Ustadz Ahmad",
        bio = "Pengajar tahfidz berpengalaman sepuluh tahun di pesantren dan rumah tahfidz.",
        contactPhone = "081234567890",
        contactEmail = "ahmad@example.com",
        specializations = listOf("Tahfidz"),
        teachingMethods = listOf("Talaqqi"),
        availableForOnline = true
    )

    @Test
    fun completeProfileIsValidWithoutWarnings() {
        val result = EducatorProfileValidator.validateProfile(complete)
        assertTrue(result.isValid)
        assertFalse(result.hasWarnings())
    }

    @Test
    fun emptyNameGivesBothNameErrors() {
        val result = EducatorProfileValidator.validateProfile(complete.copy(fullName = ""))
        assertFalse(result.isValid)
        // An empty name breaks two rules at once, and both messages are expected, not only the
        // first.
        assertTrue("Nama lengkap wajib diisi" in result.errors)
        assertTrue("Nama lengkap minimal 3 karakter" in result.errors)
    }

    @Test
    fun profileNeedsAtLeastOneContact() {
        val result = EducatorProfileValidator.validateProfile(complete.copy(contactPhone = "", contactEmail = ""))
        // With both contacts empty, only the combined contact error is expected: the email and
        // phone format checks must stay silent on empty values.
        assertEquals(listOf("Minimal satu kontak (telepon atau email) harus diisi"), result.errors)
    }

    @Test
    fun malformedEmailIsAnError() {
        val result = EducatorProfileValidator.validateProfile(complete.copy(contactEmail = "ahmad"))
        // "ahmad" has no domain part and is an error, while the phone is left valid so no other
        // message appears.
        assertEquals(listOf("Format email tidak valid"), result.errors)
    }

    @Test
    fun malformedPhoneIsOnlyAWarning() {
        val result = EducatorProfileValidator.validateProfile(complete.copy(contactPhone = "12345"))
        // The phone check only warns, so "12345" still gives a valid profile.
        assertTrue(result.isValid)
        assertEquals(listOf("Format nomor telepon mungkin tidak valid"), result.warnings)
    }

    @Test
    fun shortBioIsAWarningNotAnError() {
        val result = EducatorProfileValidator.validateProfile(complete.copy(bio = "Pengajar tahfidz."))
        assertTrue(result.isValid)
        // Only the start of the message is matched, so the rest of its text can change without
        // breaking this test.
        assertTrue(result.warnings.any { it.startsWith("Bio profil sebaiknya minimal 50 karakter") })
    }

    @Test
    fun hafidzCountCannotExceedStudentsTaught() {
        val result = EducatorProfileValidator.validateProfile(
            complete.copy(totalStudentsTaught = 10, successfulHafidzCount = 11)
        )
        // 11 successful hafidz against 10 students taught is an error; equal counts are not
        // exercised here.
        assertEquals(listOf("Jumlah hafidz yang berhasil tidak boleh lebih dari total siswa"), result.errors)
    }

    @Test
    fun minimumRateAboveMaximumIsAnError() {
        val result = EducatorProfileValidator.validateProfile(
            complete.copy(hourlyRateMin = 100000, hourlyRateMax = 50000)
        )
        // A minimum of 100000 above a maximum of 50000 is an error, and nothing else is reported.
        assertEquals(listOf("Tarif minimum tidak boleh lebih tinggi dari tarif maksimum"), result.errors)
    }

    @Test
    fun noAvailabilityIsAWarning() {
        val result = EducatorProfileValidator.validateProfile(
            complete.copy(availableForOnline = false, availableForOffline = false)
        )
        // Having neither online nor offline availability lowers discoverability but is only a
        // warning.
        assertTrue(result.isValid)
        assertEquals(
            listOf("Sebaiknya tersedia untuk online atau offline agar lebih mudah ditemukan siswa"),
            result.warnings
        )
    }
}
