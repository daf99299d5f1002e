/*
 * Singleton holding fixed, ordered lists of profile choice strings; each is a read-only List built
 * once, when the object is first accessed.
 */
package com.valtevex.valtevex.shared.model

object EducatorProfileOptions {
    /**
     * Entries are plain strings with no ids, so any stored choice depends on matching this exact
     * spelling.
     */
    val commonTitles = listOf(
        "Ustadz", "Ustadzah", "Hafidz", "Hafidzah", "Qari", "Qariah",
        "Syaikh", "Syaikhah", "Imam", "Khatib", "Mudir", "Mudirrah"
    )
    
    /**
     * Ordered from fewest to most Juz, ending with three 30 Juz variants.
     */
    val hafalanLevels = listOf(
        "1-5 Juz", "6-10 Juz", "11-15 Juz", "16-20 Juz", "21-25 Juz",
        "26-29 Juz", "30 Juz (Lancar)", "30 Juz (Mutqin)", "30 Juz + Mutun"
    )
    
    /**
     * Each entry follows the pattern "name 'an name", so comparisons must keep every apostrophe
     * exactly.
     */
    val qiraatStyles = listOf(
        "Hafs 'an 'Ashim", "Warsh 'an Nafi'", "Qalun 'an Nafi'", 
        "Ad-Duri 'an Abi 'Amr", "As-Susi 'an Abi 'Amr", "Hisham 'an Ibn 'Amir",
        "Ibn Dhakwan 'an Ibn 'Amir", "Shu'bah 'an 'Ashim", "Khalaf 'an Hamzah",
        "Khallad 'an Hamzah"
    )
    
    /**
     * The age bands are part of the label text, for example 4-12 tahun, rather than separate
     * numeric fields.
     */
    val specializations = listOf(
        "Tahfidz Anak (4-12 tahun)", "Tahfidz Remaja (13-17 tahun)", "Tahfidz Dewasa (18+ tahun)",
        "Tahfidz Ibu-ibu", "Tahfidz Bapak-bapak", "Tajwid Dasar", "Tajwid Lanjutan",
        "Qiraat Sab'ah", "Qiraat 'Ashr", "Tafsir Al-Quran", "Ulumul Quran",
        "Muraja'ah Intensif", "Persiapan Musabaqah", "Tilawah Tartil", "Tilawah Murattal"
    )
    
    val teachingMethods = listOf(
        "Metode Talaqqi", "Metode Takrir", "Metode Tasmi'", "Metode Yanbu'a",
        "Metode Qiraati", "Metode Ummi", "Metode Al-Barqy", "Metode Iqra",
        "Metode Tilawati", "Metode Tartila", "Metode Dirosa", "Metode Kombinasi"
    )
    
    val languages = listOf(
        "Bahasa Indonesia", "Bahasa Arab", "English", "Bahasa Jawa", "Bahasa Sunda",
        "Bahasa Melayu", "Bahasa Minang", "Bahasa Batak"
    )
    
    val institutions = listOf(
        "Pondok Pesantren", "Masjid", "Musholla", "Madrasah", "Sekolah Islam",
        "Universitas Islam", "Rumah Quran", "Lembaga Tahfidz", "Yayasan Islam", "Majlis Taklim"
    )
}
