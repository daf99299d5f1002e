/*
 * Checks an EducatorProfile against fixed rules and returns a ProfileValidationResult. Blocking
 * problems go to errors and advisory ones go to warnings. Only an empty error list makes the
 * profile valid. Every check runs in order without stopping early, so one profile can collect
 * several messages at once. The messages are user-facing Indonesian strings.
 */
package com.valtevex.valtevex.shared.model

/**
 * Validator for educator profile data
 * Ensures profile completeness and data integrity
 */
object EducatorProfileValidator {
    
    /**
     * Validate educator profile completeness and correctness
     */
    fun validateProfile(profile: EducatorProfile): ProfileValidationResult {
        // Only errors decide isValid; suggestions are returned as warnings and never make a
        // profile invalid.
        val errors = mutableListOf<String>()
        val suggestions = mutableListOf<String>()

        // Check required fields
        if (profile.fullName.isBlank()) {
            errors.add("Nama lengkap wajib diisi")
        }

        // This overlaps with the blank check, so an empty name adds both errors.
        if (profile.fullName.length < 3) {
            errors.add("Nama lengkap minimal 3 karakter")
        }

        if (profile.bio.isBlank()) {
            errors.add("Bio profil wajib diisi")
        }

        // An empty bio likewise yields the blank-bio error plus this suggestion.
        if (profile.bio.length < 50) {
            suggestions.add("Bio profil sebaiknya minimal 50 karakter untuk menarik lebih banyak siswa")
        }

        // Check contact information
        if (profile.contactPhone.isBlank() && profile.contactEmail.isBlank()) {
            errors.add("Minimal satu kontak (telepon atau email) harus diisi")
        }

        if (profile.contactEmail.isNotBlank() && !isValidEmail(profile.contactEmail)) {
            errors.add("Format email tidak valid")
        }

        if (profile.contactPhone.isNotBlank() && !isValidPhoneNumber(profile.contactPhone)) {
            suggestions.add("Format nomor telepon mungkin tidak valid")
        }

        // Check experience data
        if (profile.yearsExperience < 0) {
            errors.add("Pengalaman mengajar tidak boleh negatif")
        }

        if (profile.totalStudentsTaught < 0) {
            errors.add("Jumlah siswa yang diajar tidak boleh negatif")
        }

        // This runs even when totalStudentsTaught is negative, so 0 hafidz against -1 students
        // adds this error beside the negative-count one.
        if (profile.successfulHafidzCount > profile.totalStudentsTaught) {
            errors.add("Jumlah hafidz yang berhasil tidak boleh lebih dari total siswa")
        }

        // Check rates
        if (profile.hourlyRateMin < 0 || profile.hourlyRateMax < 0) {
            errors.add("Tarif tidak boleh negatif")
        }

        // A max of 0 skips the order check, so min 50000 with max 0 passes here.
        if (profile.hourlyRateMax > 0 && profile.hourlyRateMin > profile.hourlyRateMax) {
            errors.add("Tarif minimum tidak boleh lebih tinggi dari tarif maksimum")
        }

        // Check specializations
        if (profile.specializations.isEmpty()) {
            suggestions.add("Sebaiknya tambahkan spesialisasi untuk menarik siswa yang tepat")
        }

        if (profile.teachingMethods.isEmpty()) {
            suggestions.add("Sebaiknya tambahkan metode mengajar untuk menunjukkan keahlian")
        }

        // Check availability
        if (!profile.availableForOnline && !profile.availableForOffline) {
            suggestions.add("Sebaiknya tersedia untuk online atau offline agar lebih mudah ditemukan siswa")
        }

        return ProfileValidationResult(
            isValid = errors.isEmpty(),
            errors = errors,
            warnings = suggestions
        )
    }
    
    private fun isValidEmail(email: String): Boolean {
        return email.contains("@") && email.contains(".") && email.length >= 5
    }

    private fun isValidPhoneNumber(phone: String): Boolean {
        // Basic validation for Indonesian phone numbers
        val cleanPhone = phone.replace(Regex("[^0-9+]"), "")
        // Everything except digits and '+' is stripped first, so "0812-345-678" becomes
        // "0812345678" (10 chars) and passes. A failure here only adds a warning.
        return cleanPhone.length >= 10 && (cleanPhone.startsWith("+62") || cleanPhone.startsWith("08"))
    }
}
