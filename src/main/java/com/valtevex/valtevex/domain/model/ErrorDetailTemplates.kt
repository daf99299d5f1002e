/*
 * Holds the fixed catalogue of tajwid error descriptions as eight read-only lists of ErrorDetail,
 * one list for each AspectCategory: makhraj, sifat, mad, nun/mim rules, waqaf, harakat, fluency
 * and gharib readings. Each entry has a string id, its category, display name, description and
 * examples, and may also set exampleArabic, severity, commonMistakes, tips or practiceExercises.
 * Because the lists live in a Kotlin object, they are built once, when the object is first
 * touched, and all callers share them. getDetailById is the only function: it joins all eight
 * lists and returns the first entry whose id matches. No call order is required.
 */
package com.valtevex.valtevex.domain.model

import com.valtevex.valtevex.shared.model.AspectCategory

/**
 * Pre-defined error details for all Tahsin aspects.
 */
object ErrorDetailTemplates {

    // ─── Makhorijul Huruf (16 entries) ──────────────────────────────────────

    val makhrojDetails: List<ErrorDetail> = listOf(
        ErrorDetail(
            id = "makhroj_jauf",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Al-Jauf (Rongga Mulut)",
            description = "Huruf mad (alif, waw sukun, ya sukun) keluar dari rongga mulut kosong, suara berhenti seiring nafas",
            examples = "Huruf: ا (alif), وْ (waw sukun), يْ (ya sukun)",
            exampleArabic = "قَالَ، يَقُولُ، فِي"
        ),
        ErrorDetail(
            id = "makhroj_halq_aqsa",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Aqsal Halq (Pangkal Tenggorokan)",
            description = "Huruf ء (hamzah) dan ه (ha) keluar dari pangkal tenggorokan paling dalam",
            examples = "Huruf: ء (hamzah), ه (ha)",
            exampleArabic = "أَحْمَدُ، هُدًى، أَنْتَ"
        ),
        ErrorDetail(
            id = "makhroj_halq_wustha",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Wasatul Halq (Tengah Tenggorokan)",
            description = "Huruf ع ('ain) dan ح (ha) keluar dari tengah tenggorokan",
            examples = "Huruf: ع ('ain), ح (ha)",
            exampleArabic = "عَلِيمٌ، حَكِيمٌ، عَظِيمٌ"
        ),
        ErrorDetail(
            id = "makhroj_halq_adna",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Adnal Halq (Ujung Tenggorokan)",
            description = "Huruf غ (ghain) dan خ (kha) keluar dari ujung tenggorokan yang dekat dengan mulut",
            examples = "Huruf: غ (ghain), خ (kha)",
            exampleArabic = "غَفُورٌ، خَبِيرٌ، مَغْفِرَةٌ"
        ),
        ErrorDetail(
            id = "makhroj_lisan_aqsa",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Aqsal Lisan (Pangkal Lidah)",
            description = "Huruf ق (qaf) keluar dari pangkal lidah bertemu langit-langit atas",
            examples = "Huruf: ق (qaf)",
            exampleArabic = "قُرْآنٌ، قَالَ، يَقُولُ"
        ),
        ErrorDetail(
            id = "makhroj_lisan_wustha",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Wasatul Lisan (Tengah Lidah)",
            description = "Huruf ج (jim), ش (syin), dan ي (ya) keluar dari tengah lidah bertemu langit-langit",
            examples = "Huruf: ج (jim), ش (syin), ي (ya)",
            exampleArabic = "جَنَّةٌ، شَهِيدٌ، يَوْمٌ"
        ),
        ErrorDetail(
            id = "makhroj_lisan_haafah",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Haafatul Lisan (Tepi Lidah)",
            description = "Huruf ض (dhad) keluar dari salah satu tepi lidah (kiri/kanan) bertemu geraham atas",
            examples = "Huruf: ض (dhad)",
            exampleArabic = "ضَالِّينَ، رَضِيَ، أَرْضٌ"
        ),
        ErrorDetail(
            id = "makhroj_lisan_tharf_lam",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Tharful Lisan - Lam (Ujung Lidah)",
            description = "Huruf ل (lam) keluar dari ujung lidah bertemu gusi atas sampai ujungnya",
            examples = "Huruf: ل (lam)",
            exampleArabic = "اللّٰهُ، لَيْلَةٌ، قَالَ"
        ),
        ErrorDetail(
            id = "makhroj_lisan_tharf_nun",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Tharful Lisan - Nun (Ujung Lidah)",
            description = "Huruf ن (nun) keluar dari ujung lidah bagian bawah, sedikit lebih rendah dari makhraj lam",
            examples = "Huruf: ن (nun)",
            exampleArabic = "نُورٌ، مِنْ، إِنَّ"
        ),
        ErrorDetail(
            id = "makhroj_lisan_tharf_ra",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Tharful Lisan - Ra (Ujung Lidah)",
            description = "Huruf ر (ra) keluar dari ujung lidah dekat makhraj nun, dengan sifat bergetar (takrir)",
            examples = "Huruf: ر (ra) - dengan getaran",
            exampleArabic = "رَحْمٰنٌ، رَحِيمٌ، رَبِّ"
        ),
        ErrorDetail(
            id = "makhroj_lisan_tharf_tha_dal_ta",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Tharful Lisan - Tha/Dal/Ta",
            description = "Huruf ط (tha), د (dal), ت (ta) keluar dari ujung lidah bertemu pangkal gigi seri atas",
            examples = "Huruf: ط (tha), د (dal), ت (ta)",
            exampleArabic = "طَيِّبٌ، دِينٌ، تَوْبَةٌ"
        ),
        ErrorDetail(
            id = "makhroj_lisan_shafir",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Huruf Shafir (Bersiul)",
            description = "Huruf ص (shad), س (sin), ز (zay) keluar dari ujung lidah sejajar dengan ujung gigi seri bawah",
            examples = "Huruf: ص (shad), س (sin), ز (zay)",
            exampleArabic = "صَلَاةٌ، سَلَامٌ، زَكَاةٌ"
        ),
        ErrorDetail(
            id = "makhroj_lisan_dha_dzal_tsa",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Tharful Lisan - Dha/Dzal/Tsa",
            description = "Huruf ظ (dha), ذ (dzal), ث (tsa) keluar dari ujung lidah bertemu ujung gigi seri atas",
            examples = "Huruf: ظ (dha), ذ (dzal), ث (tsa)",
            exampleArabic = "ظَالِمٌ، ذِكْرٌ، ثَوَابٌ"
        ),
        ErrorDetail(
            id = "makhroj_syafah_fa",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Asy-Syafah - Fa (Bibir)",
            description = "Huruf ف (fa) keluar dari bagian dalam bibir bawah bertemu ujung gigi seri atas",
            examples = "Huruf: ف (fa)",
            exampleArabic = "فَوْزٌ، فِرْدَوْسٌ، فَضْلٌ"
        ),
        ErrorDetail(
            id = "makhroj_syafah_waw_ba_mim",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Asy-Syafah - Waw/Ba/Mim",
            description = "Huruf و (waw), ب (ba), م (mim) keluar dari pertemuan dua bibir",
            examples = "Huruf: و (waw), ب (ba), م (mim)",
            exampleArabic = "وَلَدٌ، بَيْتٌ، مَلِكٌ"
        ),
        ErrorDetail(
            id = "makhroj_khaisyum",
            aspect = AspectCategory.MAKHORIJUL_HURUF,
            name = "Al-Khaisyum (Rongga Hidung)",
            description = "Ghunnah (dengung) keluar dari rongga hidung, menyertai nun dan mim bertasydid atau sukun",
            examples = "Ghunnah pada: نّ، مّ، نْ، مْ",
            exampleArabic = "إِنَّ، ثُمَّ، مِنْ، عَمْ"
        )
    )

    // ─── Ghorijul Huruf atau Sifatul Huruf (17 entries) ─────────────────────

    val sifatDetails: List<ErrorDetail> = listOf(
        ErrorDetail(
            id = "sifat_jahr",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Jahr (Jelas/Terang)",
            description = "Huruf dibaca dengan suara jelas karena nafas tertahan di makhraj. Lawan dari Hams.",
            examples = "19 huruf (selain 10 huruf hams)",
            exampleArabic = "أَ، ج، د، ذ، ر، ز، ض، ط، ظ، ع، غ، ق، ل، م، ن، و، ي، ء، ب"
        ),
        ErrorDetail(
            id = "sifat_hams",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Hams (Samar/Berbisik)",
            description = "Huruf dibaca dengan suara samar karena nafas mengalir bebas. Hafalan: فَحَثَّهُ شَخْصٌ سَكَتَ",
            examples = "10 huruf: ف، ح، ث، ه، ش، خ، ص، س، ك، ت",
            exampleArabic = "فَحَثَّهُ شَخْصٌ سَكَتَ"
        ),
        ErrorDetail(
            id = "sifat_syiddah",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Syiddah (Kuat/Tertahan)",
            description = "Suara dan nafas tertahan sempurna di makhraj. Hafalan: أَجِدْ قَطٍ بَكَتْ",
            examples = "8 huruf: أ، ج، د، ق، ط، ب، ك، ت",
            exampleArabic = "أَجِدْ قَطٍ بَكَتْ"
        ),
        ErrorDetail(
            id = "sifat_rakhawah",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Rakhawah (Lemah/Longgar)",
            description = "Suara dan nafas mengalir dengan lancar tanpa tertahan. Lawan dari Syiddah.",
            examples = "16 huruf (selain syiddah dan tawassuth)"
        ),
        ErrorDetail(
            id = "sifat_tawassuth",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Tawassuth (Sedang)",
            description = "Antara syiddah dan rakhawah. Suara tertahan tapi nafas mengalir. Hafalan: لِنْ عُمَرْ",
            examples = "5 huruf: ل، ن، ع، م، ر",
            exampleArabic = "لِنْ عُمَرْ"
        ),
        ErrorDetail(
            id = "sifat_isti'la",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Isti'la (Tebal/Tinggi)",
            description = "Lidah terangkat ke langit-langit saat membaca. Hafalan: خُصَّ ضَغْطٍ قِظْ",
            examples = "7 huruf: خ، ص، ض، غ، ط، ق، ظ",
            exampleArabic = "خُصَّ ضَغْطٍ قِظْ"
        ),
        ErrorDetail(
            id = "sifat_istifal",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Istifal (Tipis/Rendah)",
            description = "Lidah tidak terangkat, tetap rata. Lawan dari Isti'la.",
            examples = "22 huruf (selain 7 huruf isti'la)"
        ),
        ErrorDetail(
            id = "sifat_qalqalah",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Qalqalah (Memantul)",
            description = "Suara memantul kuat saat sukun atau waqaf. Hafalan: قُطْبُ جَدٍّ",
            examples = "5 huruf: ق، ط، ب، ج، د",
            exampleArabic = "الْحَقُّ، أَحَدٌ، قَطْ، جَدٍّ"
        ),
        ErrorDetail(
            id = "sifat_ghunnah",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Ghunnah (Dengung)",
            description = "Suara dengung dari hidung, khusus untuk nun dan mim. Panjang 2 harakat.",
            examples = "2 huruf: ن، م (saat tasydid/sukun)",
            exampleArabic = "إِنَّ، ثُمَّ، مِنْ، عَمْ"
        ),
        ErrorDetail(
            id = "sifat_tafkhim",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Tafkhim (Tebal)",
            description = "Huruf dibaca tebal dengan lidah terangkat. Berlaku untuk 7 huruf isti'la dan ra dalam kondisi tertentu.",
            examples = "Huruf: خ، ص، ض، غ، ط، ق، ظ، ر (kondisional)",
            exampleArabic = "خَالِقٌ، صَادِقٌ، رَبُّ"
        ),
        ErrorDetail(
            id = "sifat_tarqiq",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Tarqiq (Tipis)",
            description = "Huruf dibaca tipis tanpa mengangkat lidah. Lawan dari Tafkhim.",
            examples = "Semua huruf selain 7 isti'la",
            exampleArabic = "سَلَامٌ، نُورٌ، بَيْتٌ"
        ),
        ErrorDetail(
            id = "sifat_inhiraf",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Inhiraf (Condong)",
            description = "👅 Huruf yang suaranya condong atau miring dari makhrajnya. Lidah harus dilenturkan saat mengucapkan.\n            \n💡 Tips: \n- Lam (ل) condong ke ujung lidah\n- Ra (ر) condong ke dalam lalu keluar dengan getaran\n\n⚠️ Penting: Jangan sampai suara lam terlalu tebal atau ra tidak bergetar.",
            examples = "2 huruf: ل، ر",
            exampleArabic = "اللّٰهُ، رَحْمٰنٌ، لَيْلَةٌ، رَبِّ",
            severity = ErrorSeverity.SEDANG,
            commonMistakes = listOf(
                "Lam dibaca terlalu tebal",
                "Ra tidak ada getaran sama sekali"
            )
        ),
        ErrorDetail(
            id = "sifat_takrir",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Takrir (Bergetar)",
            description = "👅 Sifat khusus huruf ر (ra) yang bergetar di ujung lidah. Getaran terjadi secara alami, tidak dipaksakan.\n            \n💡 Tips: \n- Getaran terjadi 1-2 kali saja (tidak berlebihan)\n- Seperti suara motor yang di-starter\n- Jangan sampai seperti orang berkumur\n\n⚠️ Kesalahan Umum: \n- Getaran terlalu banyak (seperti huruf 'r' dalam bahasa Inggris)\n- Tidak ada getaran sama sekali (seperti huruf 'l')",
            examples = "1 huruf: ر",
            exampleArabic = "رَحْمٰنٌ، رَحِيمٌ، رَبِّ، رَزَقَ",
            severity = ErrorSeverity.SEDANG,
            commonMistakes = listOf(
                "Getaran terlalu banyak/berlebihan",
                "Tidak ada getaran (seperti huruf lam)",
                "Getaran tidak alami/dipaksakan"
            ),
            tips = "Latihan: Ucapkan 'rrr' seperti suara motor, tapi jangan berlebihan. Cukup 1-2 getaran saja."
        ),
        ErrorDetail(
            id = "sifat_tafasysyi",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Tafasysyi (Menyebar)",
            description = "👄 Sifat khusus huruf ش (syin) yang suaranya menyebar di mulut. Udara keluar dari celah gigi dengan suara mendesis lebar.\n            \n💡 Tips: \n- Seperti suara 'ssshhh' saat menyuruh diam\n- Lebih lebar dari huruf س (sin)\n- Udara menyebar ke samping mulut\n\n⚠️ Kesalahan Umum: \n- Dibaca seperti س (sin) yang lebih sempit\n- Suara tidak cukup menyebar",
            examples = "1 huruf: ش",
            exampleArabic = "شَهِيدٌ، شَمْسٌ، مَشْرِقٌ، شَيْءٌ",
            severity = ErrorSeverity.SEDANG,
            commonMistakes = listOf(
                "Dibaca seperti sin (س) - terlalu sempit",
                "Suara tidak menyebar ke samping"
            ),
            tips = "Bayangkan kamu menyuruh orang diam: 'Ssshhh!' - itulah suara syin yang benar."
        ),
        ErrorDetail(
            id = "sifat_istithala",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Istithala (Memanjang)",
            description = "👅 Sifat khusus huruf ض (dhad) yang suaranya memanjang dari satu sisi lidah ke sisi lainnya.\n            \n💡 Tips: \n- Mulai dari tepi lidah kiri/kanan\n- Suara mengalir ke sisi lainnya\n- Seperti suara yang 'melebar' di mulut\n- Huruf paling unik dalam bahasa Arab\n\n⚠️ Kesalahan Umum: \n- Dibaca seperti د (dal) yang lebih pendek\n- Tidak ada perpanjangan suara\n- Sering tertukar dengan ظ (dha)",
            examples = "1 huruf: ض (huruf paling unik dalam bahasa Arab)",
            exampleArabic = "ضَالِّينَ، رَضِيَ، أَرْضٌ، ضَرَبَ",
            severity = ErrorSeverity.BERAT,
            commonMistakes = listOf(
                "Dibaca seperti dal (د) - tidak ada perpanjangan",
                "Dibaca seperti dha (ظ) - makhraj berbeda",
                "Tidak keluar dari tepi lidah"
            ),
            tips = "Dhad adalah huruf paling unik! Hanya ada dalam bahasa Arab. Latih dengan pelan: ضَ ضِ ضُ"
        ),
        ErrorDetail(
            id = "sifat_ithbaq",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Ithbaq (Menutup)",
            description = "👅 Lidah menutup ke langit-langit saat mengucapkan huruf. Suara menjadi tebal dan penuh.\n            \n💡 Tips: \n- Lidah terangkat penuh ke langit-langit\n- Ruang mulut menjadi sempit\n- Suara terdengar 'berat' dan tebal\n- Selalu berpasangan dengan sifat Isti'la\n\n⚠️ Penting: 4 huruf ini WAJIB dibaca tebal, tidak boleh tipis.",
            examples = "4 huruf: ص، ض، ط، ظ",
            exampleArabic = "صَلَاةٌ، ضَالِّينَ، طَيِّبٌ، ظَالِمٌ",
            severity = ErrorSeverity.BERAT,
            commonMistakes = listOf(
                "Dibaca tipis (tidak tebal)",
                "Lidah tidak menutup ke langit-langit",
                "Tertukar dengan huruf tipis yang mirip"
            ),
            tips = "Ingat: ص ض ط ظ - Keempat huruf ini WAJIB tebal! Rasakan lidah menutup ke langit-langit."
        ),
        ErrorDetail(
            id = "sifat_infitah",
            aspect = AspectCategory.SIFATUL_HURUF,
            name = "Infitah (Membuka)",
            description = "👅 Lidah tidak menutup ke langit-langit, tetap terbuka. Suara menjadi tipis dan ringan.\n            \n💡 Tips: \n- Lidah tetap rata, tidak terangkat penuh\n- Ruang mulut tetap lebar\n- Suara terdengar 'ringan' dan tipis\n- Lawan dari Ithbaq\n\n⚠️ Catatan: Ini adalah sifat default untuk 24 huruf selain huruf Ithbaq.",
            examples = "24 huruf (selain ص، ض، ط، ظ)",
            exampleArabic = "سَلَامٌ، نُورٌ، بَيْتٌ، كِتَابٌ",
            severity = ErrorSeverity.SEDANG,
            commonMistakes = listOf(
                "Lidah terangkat (seharusnya rata)",
                "Dibaca tebal (seharusnya tipis)"
            )
        )
    )

    // ─── Ahkamul Mad atau Ahkamul Madd (8 entries) ──────────────────────────

    val madDetails: List<ErrorDetail> = listOf(
        ErrorDetail(
            id = "mad_thabii",
            aspect = AspectCategory.AHKAMUL_MAD,
            name = "Mad Thobi'i (2 harakat)",
            description = "Mad alami/asli tanpa sebab hamzah atau sukun. Panjang 1 alif atau 2 harakat.",
            examples = "Huruf mad tidak bertemu hamzah/sukun",
            exampleArabic = "قَالَ، يَقُولُ، فِي، نُورٌ"
        ),
        ErrorDetail(
            id = "mad_wajib",
            aspect = AspectCategory.AHKAMUL_MAD,
            name = "Mad Wajib Muttashil (4-5 harakat)",
            description = "Mad bertemu hamzah dalam satu kata. Wajib dipanjangkan 4-5 harakat.",
            examples = "Mad + hamzah satu kata",
            exampleArabic = "جَآءَ، سُوءَ، جِيءَ، شَآءَ"
        ),
        ErrorDetail(
            id = "mad_jaiz",
            aspect = AspectCategory.AHKAMUL_MAD,
            name = "Mad Jaiz Munfashil (2-4-5 harakat)",
            description = "Mad bertemu hamzah di kata berbeda. Boleh dipanjangkan 2, 4, atau 5 harakat.",
            examples = "Mad + hamzah beda kata",
            exampleArabic = "يَآ أَيُّهَا، إِنَّآ أَعْطَيْنَا، فِي أَنْفُسِكُمْ"
        ),
        ErrorDetail(
            id = "mad_lazim",
            aspect = AspectCategory.AHKAMUL_MAD,
            name = "Mad Lazim (6 harakat)",
            description = "Mad bertemu huruf sukun asli (bukan karena waqaf). Wajib 6 harakat.",
            examples = "Mad + sukun asli",
            exampleArabic = "الضَّآلِّينَ، الْحَآقَّةُ، دَآبَّةٍ"
        ),
        ErrorDetail(
            id = "mad_arid",
            aspect = AspectCategory.AHKAMUL_MAD,
            name = "Mad 'Aridh Lissukun (2-4-6 harakat)",
            description = "Mad bertemu huruf yang disukunkan karena waqaf. Boleh 2, 4, atau 6 harakat.",
            examples = "Mad + sukun karena waqaf",
            exampleArabic = "نَسْتَعِينُ (وقف)، الرَّحِيمِ (وقف)"
        ),
        ErrorDetail(
            id = "mad_badal",
            aspect = AspectCategory.AHKAMUL_MAD,
            name = "Mad Badal (2 harakat)",
            description = "Hamzah diganti menjadi huruf mad. Panjang 2 harakat seperti mad thobi'i.",
            examples = "Hamzah → huruf mad",
            exampleArabic = "آمَنَ، أُوتُوا، إِيمَانًا"
        ),
        ErrorDetail(
            id = "mad_iwadh",
            aspect = AspectCategory.AHKAMUL_MAD,
            name = "Mad 'Iwadh (2 harakat)",
            description = "Tanwin fathah yang diwaqafkan menjadi alif. Panjang 2 harakat.",
            examples = "Tanwin fathah saat waqaf",
            exampleArabic = "عَلِيمًا (وقف) → عَلِيمَا، حَكِيمًا (وقف)"
        ),
        ErrorDetail(
            id = "mad_lin",
            aspect = AspectCategory.AHKAMUL_MAD,
            name = "Mad Lin (2-4-6 harakat)",
            description = "Waw/ya sukun didahului fathah, bertemu sukun karena waqaf. Boleh 2, 4, atau 6 harakat.",
            examples = "Waw/ya sukun + fathah sebelumnya",
            exampleArabic = "خَوْفٌ (وقف)، بَيْتٍ (وقف)، قُرَيْشٍ (وقف)"
        )
    )

    // ─── Ahkamul Haruf atau Ahkamul Huruf (8 entries) ───────────────────────

    val nunMimDetails: List<ErrorDetail> = listOf(
        ErrorDetail(
            id = "nunmim_idzhar",
            aspect = AspectCategory.AHKAMUL_HURUF,
            name = "Idzhar Halqi (Jelas)",
            description = "Nun sukun/tanwin dibaca jelas tanpa dengung saat bertemu 6 huruf halq (tenggorokan)",
            examples = "6 huruf: ء، ه، ع، ح، غ، خ",
            exampleArabic = "مَنْ أَمَنَ، مِنْ عِلْمٍ، عَلِيمٌ حَكِيمٌ"
        ),
        ErrorDetail(
            id = "nunmim_idghom_ghunnah",
            aspect = AspectCategory.AHKAMUL_HURUF,
            name = "Idghom Bighunnah (Lebur dengan Dengung)",
            description = "Nun sukun/tanwin dilebur ke huruf berikutnya dengan dengung 2 harakat. Hafalan: يَنْمُو",
            examples = "4 huruf: ي، ن، م، و",
            exampleArabic = "مَنْ يَعْمَلْ، مِنْ نَارٍ، مِنْ مَاءٍ، مِنْ وَلِيٍّ"
        ),
        ErrorDetail(
            id = "nunmim_idghom_bila_ghunnah",
            aspect = AspectCategory.AHKAMUL_HURUF,
            name = "Idghom Bilaghunnah (Lebur tanpa Dengung)",
            description = "Nun sukun/tanwin dilebur ke huruf lam atau ra tanpa dengung",
            examples = "2 huruf: ل، ر",
            exampleArabic = "مَنْ لَمْ، مِنْ رَبِّهِمْ، هُدًى لِلْمُتَّقِينَ"
        ),
        ErrorDetail(
            id = "nunmim_iqlab",
            aspect = AspectCategory.AHKAMUL_HURUF,
            name = "Iqlab (Membalik jadi Mim)",
            description = "Nun sukun/tanwin dibalik menjadi mim dengan dengung saat bertemu ba",
            examples = "1 huruf: ب",
            exampleArabic = "مِنۢ بَعْدِ، أَنۢ بُورِكَ، سَمِيعٌۢ بَصِيرٌ"
        ),
        ErrorDetail(
            id = "nunmim_ikhfa",
            aspect = AspectCategory.AHKAMUL_HURUF,
            name = "Ikhfa Haqiqi (Samar)",
            description = "Nun sukun/tanwin dibaca samar (antara jelas dan lebur) dengan dengung 2 harakat",
            examples = "15 huruf sisanya: ص، ذ، ث، ك، ج، ش، ق، س، د، ط، ز، ف، ت، ض، ظ",
            exampleArabic = "مَنْ صَبَرَ، مِنْ ذَهَبٍ، عَلِيمٌ قَدِيرٌ"
        ),
        ErrorDetail(
            id = "mim_idzhar",
            aspect = AspectCategory.AHKAMUL_HURUF,
            name = "Idzhar Syafawi (Mim Sukun Jelas)",
            description = "Mim sukun dibaca jelas saat bertemu semua huruf kecuali ba dan mim",
            examples = "Semua huruf kecuali: ب، م",
            exampleArabic = "هُمْ فِيهَا، لَهُمْ عَذَابٌ"
        ),
        ErrorDetail(
            id = "mim_idghom",
            aspect = AspectCategory.AHKAMUL_HURUF,
            name = "Idghom Mitslain (Mim Lebur)",
            description = "Mim sukun bertemu mim, dilebur dengan dengung 2 harakat",
            examples = "1 huruf: م",
            exampleArabic = "لَهُم مَّا يَشَاءُونَ، مِنْهُم مَّنْ"
        ),
        ErrorDetail(
            id = "mim_ikhfa",
            aspect = AspectCategory.AHKAMUL_HURUF,
            name = "Ikhfa Syafawi (Mim Samar)",
            description = "Mim sukun dibaca samar dengan dengung saat bertemu ba",
            examples = "1 huruf: ب",
            exampleArabic = "تَرْمِيهِم بِحِجَارَةٍ، يَعْتَصِم بِاللَّهِ"
        )
    )

    // ─── Waqof (6 entries) ──────────────────────────────────────────────────

    val waqafDetails: List<ErrorDetail> = listOf(
        ErrorDetail(
            id = "waqaf_tam",
            aspect = AspectCategory.AHKAMUL_WAQAF,
            name = "Waqaf Tam (Sempurna)",
            description = "Berhenti di tempat yang makna sudah sempurna dan tidak ada hubungan lafadz/makna dengan kalimat setelahnya. Boleh waqaf dan boleh washal.",
            examples = "Biasanya di akhir ayat atau kalimat sempurna",
            exampleArabic = "الْحَمْدُ لِلّٰهِ رَبِّ الْعَالَمِينَ (وقف)"
        ),
        ErrorDetail(
            id = "waqaf_kafi",
            aspect = AspectCategory.AHKAMUL_WAQAF,
            name = "Waqaf Kafi (Cukup)",
            description = "Berhenti di tempat yang makna sudah cukup tapi masih ada hubungan lafadz dengan kalimat setelahnya. Lebih baik washal.",
            examples = "Makna cukup tapi ada hubungan",
            exampleArabic = "إِيَّاكَ نَعْبُدُ (وقف) وَإِيَّاكَ نَسْتَعِينُ"
        ),
        ErrorDetail(
            id = "waqaf_hasan",
            aspect = AspectCategory.AHKAMUL_WAQAF,
            name = "Waqaf Hasan (Baik)",
            description = "Berhenti di tempat yang makna cukup tapi ada hubungan makna dengan kalimat setelahnya. Lebih baik washal kecuali di akhir ayat.",
            examples = "Makna cukup, ada hubungan makna",
            exampleArabic = "الْحَمْدُ لِلّٰهِ (وقف) رَبِّ الْعَالَمِينَ"
        ),
        ErrorDetail(
            id = "waqaf_qabih",
            aspect = AspectCategory.AHKAMUL_WAQAF,
            name = "Waqaf Qabih (Jelek)",
            description = "Berhenti di tempat yang makna belum sempurna atau bisa mengubah makna. Tidak boleh waqaf kecuali terpaksa (nafas habis).",
            examples = "Makna belum lengkap/berubah",
            exampleArabic = "الْحَمْدُ (وقف) - makna belum lengkap"
        ),
        ErrorDetail(
            id = "waqaf_lazim",
            aspect = AspectCategory.AHKAMUL_WAQAF,
            name = "Waqaf Lazim (Wajib)",
            description = "Wajib berhenti karena jika diwashalkan akan mengubah makna atau menimbulkan kesalahan.",
            examples = "Tanda: م (wajib waqaf)",
            exampleArabic = "إِنَّمَا يَسْتَجِيبُ الَّذِينَ يَسْمَعُونَ م وَالْمَوْتَىٰ"
        ),
        ErrorDetail(
            id = "waqaf_mamnu",
            aspect = AspectCategory.AHKAMUL_WAQAF,
            name = "Waqaf Mamnu' (Terlarang)",
            description = "Dilarang berhenti karena akan merusak makna atau bertentangan dengan tanda waqaf.",
            examples = "Tanda: لا (jangan waqaf)",
            exampleArabic = "Tempat yang ada tanda لا atau di tengah kalimat penting"
        )
    )

    // ─── Tamamul Harokat (6 entries) ────────────────────────────────────────

    val harokatDetails: List<ErrorDetail> = listOf(
        ErrorDetail(
            id = "harokat_fathah",
            aspect = AspectCategory.TAMAMUL_HAROKAT,
            name = "Fathah Sempurna",
            description = "Fathah ( َ ) dibaca dengan membuka mulut, suara 'a' yang jelas dan sempurna. Tidak boleh terlalu pendek atau panjang.",
            examples = "Tanda: َ (fathah)",
            exampleArabic = "قَالَ، كَتَبَ، نَصَرَ"
        ),
        ErrorDetail(
            id = "harokat_kasrah",
            aspect = AspectCategory.TAMAMUL_HAROKAT,
            name = "Kasrah Sempurna",
            description = "Kasrah ( ِ ) dibaca dengan menurunkan rahang bawah, suara 'i' yang jelas. Lidah sedikit terangkat.",
            examples = "Tanda: ِ (kasrah)",
            exampleArabic = "قِيلَ، كِتَابٌ، نِعْمَةٌ"
        ),
        ErrorDetail(
            id = "harokat_dhammah",
            aspect = AspectCategory.TAMAMUL_HAROKAT,
            name = "Dhammah Sempurna",
            description = "Dhammah ( ُ ) dibaca dengan memonyongkan bibir, suara 'u' yang bulat dan jelas.",
            examples = "Tanda: ُ (dhammah)",
            exampleArabic = "قُلْ، كُتُبٌ، نُورٌ"
        ),
        ErrorDetail(
            id = "harokat_sukun",
            aspect = AspectCategory.TAMAMUL_HAROKAT,
            name = "Sukun Sempurna",
            description = "Sukun ( ْ ) dibaca mati tanpa harakat. Huruf harus jelas tanpa suara vokal.",
            examples = "Tanda: ْ (sukun) atau tanpa harakat",
            exampleArabic = "قُلْ، كَتْبَ، مِنْ"
        ),
        ErrorDetail(
            id = "harokat_tanwin",
            aspect = AspectCategory.TAMAMUL_HAROKAT,
            name = "Tanwin Sempurna",
            description = "Tanwin ( ً ٌ ٍ ) dibaca dengan nun sukun yang jelas. Ada 3 jenis: fathah, kasrah, dhammah.",
            examples = "Tanda: ً (fathah), ٌ (dhammah), ٍ (kasrah)",
            exampleArabic = "عَلِيمًا، عَلِيمٌ، عَلِيمٍ"
        ),
        ErrorDetail(
            id = "harokat_tasydid",
            aspect = AspectCategory.TAMAMUL_HAROKAT,
            name = "Tasydid Sempurna",
            description = "Tasydid ( ّ ) dibaca dengan menahan huruf sejenak lalu melepaskan dengan kuat. Seperti huruf dobel.",
            examples = "Tanda: ّ (syaddah/tasydid)",
            exampleArabic = "إِنَّ، رَبُّ، اللّٰهُ"
        )
    )

    // ─── Fashohah atau Kelancaran Membaca (7 entries) ───────────────────────

    val fashohahDetails: List<ErrorDetail> = listOf(
        ErrorDetail(
            id = "fashohah_lancar",
            aspect = AspectCategory.FASHOHAH,
            name = "Kelancaran Bacaan",
            description = "Bacaan harus lancar, tidak tersendat-sendat, terbata-bata, atau terlalu lambat. Tempo bacaan sesuai tartil.",
            examples = "Bacaan mengalir dengan baik"
        ),
        ErrorDetail(
            id = "fashohah_tambah",
            aspect = AspectCategory.FASHOHAH,
            name = "Menambah Huruf (Ziyadah)",
            description = "Kesalahan menambahkan huruf, harakat, atau mad yang tidak ada dalam mushaf. Contoh: menambah alif, nun, dll.",
            examples = "Menambah huruf yang tidak seharusnya ada",
            exampleArabic = "Contoh salah: قَالَا (seharusnya قَالَ)"
        ),
        ErrorDetail(
            id = "fashohah_kurang",
            aspect = AspectCategory.FASHOHAH,
            name = "Mengurangi Huruf (Naqsh)",
            description = "Kesalahan menghilangkan huruf, harakat, atau mad yang seharusnya ada. Contoh: tidak membaca huruf sukun, menghilangkan mad.",
            examples = "Menghilangkan huruf yang seharusnya ada",
            exampleArabic = "Contoh salah: قَل (seharusnya قَالَ)"
        ),
        ErrorDetail(
            id = "fashohah_ganti",
            aspect = AspectCategory.FASHOHAH,
            name = "Mengganti Huruf (Ibdal)",
            description = "Kesalahan mengganti huruf dengan huruf lain. Contoh: ض jadi د, ص jadi س, ق jadi ك, dll.",
            examples = "Mengganti huruf dengan huruf berbeda",
            exampleArabic = "Contoh salah: الصِرَاط jadi السِرَاط"
        ),
        ErrorDetail(
            id = "fashohah_lahn_jali",
            aspect = AspectCategory.FASHOHAH,
            name = "Lahn Jali (Kesalahan Jelas)",
            description = "Kesalahan besar yang mengubah makna atau merusak lafadz. Contoh: salah harakat yang mengubah arti.",
            examples = "Kesalahan yang mengubah makna",
            exampleArabic = "Contoh: أَنْعَمْتَ (seharusnya أَنْعَمْتُ)"
        ),
        ErrorDetail(
            id = "fashohah_lahn_khafi",
            aspect = AspectCategory.FASHOHAH,
            name = "Lahn Khafi (Kesalahan Samar)",
            description = "Kesalahan kecil yang tidak mengubah makna tapi melanggar kaidah tajwid. Contoh: mad kurang panjang, ghunnah kurang.",
            examples = "Kesalahan tajwid tanpa ubah makna",
            exampleArabic = "Contoh: mad 2 harakat dibaca 1 harakat"
        ),
        ErrorDetail(
            id = "fashohah_tempo",
            aspect = AspectCategory.FASHOHAH,
            name = "Tempo Bacaan",
            description = "Kecepatan bacaan harus sesuai: Tartil (pelan & jelas), Tahqiq (sangat pelan), Hadr (cepat tapi tetap benar), Tadwir (sedang).",
            examples = "Tartil: bacaan pelan dan jelas (diutamakan)"
        )
    )

    // ─── Gharibul Quran atau Metode Ghorib Qur'an (6 entries) ───────────────

    val gharibDetails: List<ErrorDetail> = listOf(
        ErrorDetail(
            id = "gharib_saktah",
            aspect = AspectCategory.GHARIBUL_QURAN,
            name = "Saktah (Berhenti Sebentar)",
            description = "⏸️ Saktah adalah berhenti sebentar TANPA mengambil nafas, lalu langsung melanjutkan bacaan.\n            \n💡 Cara Membaca:\n- Berhenti sangat singkat (seperti koma dalam bahasa)\n- TIDAK boleh mengambil nafas\n- Langsung lanjut ke kata berikutnya\n- Durasi: Sekitar 1 harakat\n\n📍 4 Tempat Wajib Saktah (Riwayat Hafs):\n1. Al-Kahfi:1 → وَلَمْ يَجْعَل ∴ لَّهُ\n2. Yasin:52 → مَرْقَدِنَا ∴ هَٰذَا\n3. Al-Qiyamah:27 → مَنْ ∴ رَاقٍ\n4. Al-Mutaffifin:14 → كَلَّا ∴ بَلْ\n\n⚠️ Kesalahan Umum:\n❌ Mengambil nafas saat saktah\n❌ Berhenti terlalu lama\n❌ Tidak berhenti sama sekali\n✅ Berhenti sebentar tanpa nafas\n\n🎯 Tanda: ∴ atau س (sin kecil)",
            examples = "Berhenti sebentar tanpa nafas di 4 tempat khusus",
            exampleArabic = "وَلَمْ يَجْعَل ∴ لَّهُ عِوَجًا",
            severity = ErrorSeverity.SEDANG,
            commonMistakes = listOf(
                "Mengambil nafas saat saktah",
                "Berhenti terlalu lama seperti waqaf",
                "Tidak melakukan saktah sama sekali",
                "Saktah di tempat yang salah"
            ),
            tips = "🎓 Tips Belajar Saktah:\n\n1️⃣ Hafalkan 4 tempat wajib saktah\n2️⃣ Latihan: Baca sambil hitung 1 detik\n3️⃣ Jangan ambil nafas, tahan sebentar\n4️⃣ Dengarkan qari profesional (Syaikh Husary, Mishary)\n\n⏱️ Durasi ideal: 1 harakat (1 ketukan)",
            practiceExercises = listOf(
                "Buka Al-Kahfi ayat 1, tandai tempat saktah",
                "Baca pelan: وَلَمْ يَجْعَل (berhenti 1 detik) لَّهُ",
                "Pastikan tidak mengambil nafas",
                "Ulangi 10x sampai terbiasa",
                "Lanjut ke 3 tempat lainnya"
            )
        ),
        ErrorDetail(
            id = "gharib_ishmam",
            aspect = AspectCategory.GHARIBUL_QURAN,
            name = "Ishmam (Isyarat Bibir)",
            description = "👄 Ishmam adalah mengisyaratkan dhammah dengan bibir TANPA mengeluarkan suara.\n            \n💡 Cara Membaca:\n- Bibir dibentuk seperti membaca dhammah (ُ)\n- TIDAK ada suara keluar\n- Hanya isyarat visual untuk yang melihat\n- Orang buta tidak bisa menangkap ishmam\n\n📍 Tempat Ishmam:\n- QS Yusuf:11 → تَأْمَنَّا (nun bertasydid)\n- Huruf yang di-waqaf-kan dengan sukun\n\n⚠️ Kesalahan Umum:\n❌ Mengeluarkan suara dhammah\n❌ Tidak membentuk bibir\n❌ Terlalu berlebihan\n✅ Isyarat bibir tanpa suara\n\n🎯 Level: Tingkat Lanjut (Qira'at Sab'ah)",
            examples = "Isyarat dhammah dengan bibir tanpa suara",
            exampleArabic = "مَا لَكَ لَا تَأْمَنَّا (ishmam pada nun)",
            severity = ErrorSeverity.RINGAN,
            commonMistakes = listOf(
                "Mengeluarkan suara dhammah",
                "Tidak ada isyarat bibir sama sekali",
                "Ishmam terlalu jelas/berlebihan"
            ),
            tips = "Ishmam adalah gerakan bibir saja, tanpa suara. Seperti berbisik tanpa suara."
        ),
        ErrorDetail(
            id = "gharib_tashil",
            aspect = AspectCategory.GHARIBUL_QURAN,
            name = "Tashil (Melembutkan Hamzah)",
            description = "🔄 Tashil adalah membaca hamzah dengan suara yang dilembutkan, antara hamzah dan huruf mad.\n            \n💡 Cara Membaca:\n- Hamzah tidak dibaca penuh\n- Suara antara hamzah (ء) dan alif (ا)\n- Seperti hamzah yang 'dicairkan'\n- Tidak sekeras hamzah biasa\n\n📍 Contoh Tempat Tashil:\n- أَأَعْجَمِيٌّ (hamzah kedua di-tashil)\n- أَإِذَا (hamzah kedua di-tashil)\n- أَإِنَّكَ (hamzah kedua di-tashil)\n\n⚠️ Kesalahan Umum:\n❌ Hamzah dibaca penuh/keras\n❌ Hamzah dihilangkan total\n✅ Hamzah dilembutkan (antara ء dan ا)\n\n🎯 Level: Tingkat Lanjut (Qira'at Sab'ah)",
            examples = "Hamzah dilembutkan antara hamzah dan mad",
            exampleArabic = "أَأَعْجَمِيٌّ (hamzah kedua di-tashil)",
            severity = ErrorSeverity.RINGAN,
            commonMistakes = listOf(
                "Hamzah dibaca penuh (terlalu keras)",
                "Hamzah dihilangkan total",
                "Tidak ada pelembutan sama sekali"
            ),
            tips = "Bayangkan hamzah yang 'meleleh' - tidak keras tapi juga tidak hilang."
        ),
        ErrorDetail(
            id = "gharib_imalah",
            aspect = AspectCategory.GHARIBUL_QURAN,
            name = "Imalah (Memiringkan Suara)",
            description = "🎵 Imalah adalah memiringkan suara fathah condong ke kasrah.\n            \n💡 Cara Membaca:\n- Fathah dibaca dengan sedikit condong ke kasrah\n- Tidak penuh fathah, tidak penuh kasrah\n- Suara 'miring' di tengah-tengah\n- Seperti suara 'e' dalam bahasa Indonesia\n\n📍 Contoh Tempat Imalah:\n- مَجْرٰىهَا (ya dengan fathah miring)\n- مُرْسٰىهَا (ya dengan fathah miring)\n\n⚠️ Kesalahan Umum:\n❌ Dibaca fathah penuh (tidak miring)\n❌ Dibaca kasrah penuh (terlalu miring)\n✅ Fathah condong ke kasrah (tengah-tengah)\n\n🎯 Level: Tingkat Lanjut (Qira'at Sab'ah)",
            examples = "Fathah condong ke kasrah",
            exampleArabic = "مَجْرٰىهَا، مُرْسٰىهَا",
            severity = ErrorSeverity.RINGAN,
            commonMistakes = listOf(
                "Dibaca fathah penuh",
                "Dibaca kasrah penuh",
                "Tidak ada kemiringan suara"
            ),
            tips = "Imalah seperti suara 'e' dalam 'enak' - antara 'a' dan 'i'."
        ),
        ErrorDetail(
            id = "gharib_naql",
            aspect = AspectCategory.GHARIBUL_QURAN,
            name = "Naql (Memindahkan Harakat)",
            description = "↔️ Naql adalah memindahkan harakat hamzah ke huruf sukun sebelumnya, lalu hamzah dihilangkan.\n            \n💡 Cara Membaca:\n- Harakat hamzah pindah ke huruf sebelumnya\n- Hamzah sukun dihilangkan\n- Huruf sebelumnya yang tadinya sukun jadi berharakat\n- Bacaan menjadi lebih lancar\n\n📍 Contoh Naql:\n- قَدْ أَفْلَحَ → قَدَ فْلَحَ (fathah pindah ke dal)\n- مِنْ آمَنَ → مِنَا مَنَ (fathah pindah ke nun)\n\n⚠️ Kesalahan Umum:\n❌ Hamzah tetap dibaca\n❌ Harakat tidak pindah\n✅ Harakat pindah, hamzah hilang\n\n🎯 Level: Tingkat Lanjut (Qira'at Sab'ah)",
            examples = "Harakat hamzah pindah ke huruf sebelumnya",
            exampleArabic = "قَدْ أَفْلَحَ → قَدَ فْلَحَ",
            severity = ErrorSeverity.RINGAN,
            commonMistakes = listOf(
                "Hamzah tetap dibaca (tidak dihilangkan)",
                "Harakat tidak pindah ke huruf sebelumnya",
                "Huruf sebelumnya tetap sukun"
            ),
            tips = "Naql membuat bacaan lebih lancar. Harakat 'pindah rumah' ke huruf sebelumnya."
        ),
        ErrorDetail(
            id = "gharib_idgham_mutlaq",
            aspect = AspectCategory.GHARIBUL_QURAN,
            name = "Idgham Mutlaq (Lebur Mutlak)",
            description = "🔗 Idgham Mutlaq adalah meleburkan huruf yang berbeda makhraj tapi mirip sifatnya.\n            \n💡 Cara Membaca:\n- Huruf pertama dilebur ke huruf kedua\n- Makhraj berbeda tapi sifat mirip\n- Bacaan menjadi lebih ringan\n- Berbeda dengan idgham biasa (makhraj sama)\n\n📍 Contoh Idgham Mutlaq:\n- ت + د → د (ta lebur ke dal)\n- ث + ذ → ذ (tsa lebur ke dzal)\n- ط + ت → ت (tha lebur ke ta)\n\n⚠️ Kesalahan Umum:\n❌ Kedua huruf dibaca terpisah\n❌ Tidak ada peleburan\n✅ Huruf pertama lebur ke huruf kedua\n\n🎯 Level: Tingkat Lanjut (Qira'at Sab'ah)",
            examples = "Meleburkan huruf berbeda makhraj tapi mirip sifat",
            exampleArabic = "أَثْقَلَت → أَثْقَلَت (tsa + qaf)",
            severity = ErrorSeverity.RINGAN,
            commonMistakes = listOf(
                "Kedua huruf dibaca terpisah",
                "Tidak ada peleburan sama sekali",
                "Peleburan tidak sempurna"
            ),
            tips = "Idgham Mutlaq lebih jarang dari idgham biasa. Hanya di tempat-tempat khusus."
        )
    )

    // ─── Lookup function ────────────────────────────────────────────────────

    fun getDetailById(id: String): ErrorDetail? {
        // Every call builds a new 74-element list with List.plus, in the order shown, and then
        // scans it from the start. find compares ids exactly and is case-sensitive, so
        // "sifat_isti'la" only matches with its apostrophe. If no id matches, it returns null. For
        // example, "mad_lazim" comes after the 16 makhroj and 17 sifat entries and is the fourth
        // mad entry, so the scan stops at the 37th element. The shown ids are distinct. If a
        // duplicate were added, the entry in the earlier list of this chain would be returned.
        return (makhrojDetails + sifatDetails + madDetails + nunMimDetails +
                waqafDetails + harokatDetails + fashohahDetails + gharibDetails)
            .find { it.id == id }
    }
}
