/*
 * Serves page-based Quran data as Result values by reading one JSON file per page through an
 * optional ResourceLoader and caching each decoded page in memory by page number. getQuranPage is
 * the hub: it answers from the cache, else decodes the page's file, else builds a generated
 * placeholder page that it does not cache. The juz, surah and per-page ayah queries all go through
 * getQuranPage, so they share its cache and its fallback. The text search reads only what the
 * cache already holds. Cancellation is rethrown along the page-loading path, and other failures
 * either become the placeholder page or are logged with println and returned as Result.failure.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.quran.Ayah
import com.valtevex.valtevex.shared.model.quran.Edition
import com.valtevex.valtevex.shared.model.quran.QuranData
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.shared.model.quran.Surah

import kotlinx.serialization.json.Json
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implementation of QuranRepository that loads from JSON files in the files/quran directory
 */
class QuranRepositoryImpl(
    private val resourceLoader: ResourceLoader? = null
) : QuranRepository {
    
    /**
     * One decoder is shared by every file load. ignoreUnknownKeys lets page files carry fields
     * that QuranPageModel does not declare without failing the decode, and isLenient relaxes
     * strict JSON syntax rules, so slightly malformed files can still parse.
     */
    private val json = Json { 
        ignoreUnknownKeys = true
        isLenient = true 
    }

    // Simple cache for loaded pages
    private val pageCache = mutableMapOf<Int, QuranPageModel>()

    /**
     * Emptying the map makes the next getQuranPage call for each page read its file again. Until
     * pages are reloaded, searchAyahs has nothing to search and returns an empty list.
     */
    override suspend fun clearCache() {
        pageCache.clear()
    }
    
    /**
     * The lookup order is the cache first, then the JSON file, then a generated page. A
     * file-loaded page is stored before it is returned, so a second call for the same number
     * returns that stored object without touching the loader. The outer try only produces a
     * failure when something throws outside the inner load, such as the placeholder builder
     * itself.
     */
    override suspend fun getQuranPage(pageNumber: Int): Result<QuranPageModel> {
        return try {
            // Check cache first
            pageCache[pageNumber]?.let { 
                // This return exits getQuranPage itself, not just the let block, so a cache hit
                // skips loading entirely.
                return Result.success(it) 
            }
            
            // Try to load from JSON file
            val pageData = try {
                // loadFromJsonFile rethrows every failure other than cancellation as a plain
                // Exception. A missing loader, a missing file and malformed JSON all end up in the
                // catch below.
                loadFromJsonFile(pageNumber)
            } catch (e: CancellationException) {
                // Rethrowing keeps coroutine cancellation from being swallowed and turned into a
                // placeholder page.
                throw e
            } catch (e: Exception) {
                // If JSON file not found, use dummy data
                println("⚠️ QuranRepository: JSON file not loaded for page $pageNumber (${e.message}), using dummy data")
                // The generated page is returned without caching, so later calls for this page
                // retry the file.
                return Result.success(createDummyQuranPageModel(pageNumber))
            }
            
            // Cache the result
            pageCache[pageNumber] = pageData
            // Only pages decoded from a file reach the cache, which is why searchAyahs never sees
            // generated pages.
            Result.success(pageData)
        } catch (e: CancellationException) {
            // Cancellation raised while building the fallback page also escapes instead of
            // becoming a failure Result.
            throw e
        } catch (e: Exception) {
            // Reached when the fallback branch throws, for example from a QuranHelper call inside
            // createDummyQuranPageModel. The caller then gets this exception as the failure.
            println("❌ QuranRepository: Failed to load page $pageNumber: ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * Create dummy data for a specific page number
     */
    private fun createDummyQuranPageModel(pageNumber: Int): QuranPageModel {
        // The juz is taken from the first component of the QuranHelper pair. Every generated ayah
        // on the page carries this same value.
        val juz = QuranHelper.getJuzAndPageOrder(pageNumber).first

        // First page of each surah
        val surahStartPages = QuranHelper.SURAH_START_PAGES

        // Surah whose start page is the latest one not after this page
        val surahNumber = surahStartPages.entries
            .filter { it.value <= pageNumber }
            .maxByOrNull { it.value }
            ?.key ?: 1
        
        // The surah is the entry with the greatest start page that does not exceed pageNumber. For
        // example, if the start-page map held surah 2 at page 2 and surah 3 at page 50, page 49
        // would resolve to surah 2. When no start page is at or below pageNumber (such as page 0
        // or a negative number), the lookup yields null and the surah falls back to 1.
        val surah = createSurahInfo(surahNumber)
        
        // Exactly ten ayahs are generated, numbered pageNumber * 10 + 1 through pageNumber * 10 +
        // 10, so page 5 yields numbers 51 to 60 with numberInSurah 1 to 10. All ten share the same
        // text, surah and juz. Manzil, ruku and hizbQuarter are fixed at 1, and sajda is false.
        val generatedAyahs = (1..10).map { ayahNum ->
            Ayah(
                number = pageNumber * 10 + ayahNum,
                text = "بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ",
                surah = surah,
                numberInSurah = ayahNum,
                juz = juz,
                manzil = 1,
                page = pageNumber,
                ruku = 1,
                hizbQuarter = 1,
                sajda = false
            )
        }
        
        // The surahs map is keyed by the resolved surah's number.
        // getSurahByNumber looks surahs up by this key.
        return QuranPageModel(
            code = 200,
            status = "OK",
            data = QuranData(
                number = pageNumber,
                ayahs = generatedAyahs,
                surahs = mapOf("$surahNumber" to surah),
                edition = Edition(
                    identifier = "quran-uthmani",
                    language = "ar",
                    name = "المصحف الشريف",
                    englishName = "Quran Uthmani",
                    format = "text",
                    type = "quran",
                    direction = "rtl"
                )
            )
        )
    }
    
    private fun createExamplePage1Data(): QuranPageModel {
        // Surah Al-Fatihah information
        val alFatihah = Surah(
            number = 1,
            name = "الفاتحة",
            englishName = "Al-Fatihah",
            englishNameTranslation = "The Opening",
            revelationType = "Meccan",
            numberOfAyahs = 7
        )
        
        // First 7 ayahs of Al-Fatihah (known to be on page 1)
        val ayahs = listOf(
            Ayah(1, "بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ", alFatihah, 1, 1, 1, 1, 1, 1, false),
            Ayah(2, "الْحَمْدُ لِلَّهِ رَبِّ الْعَالَمِينَ", alFatihah, 2, 1, 1, 1, 1, 1, false),
            Ayah(3, "الرَّحْمَٰنِ الرَّحِيمِ", alFatihah, 3, 1, 1, 1, 1, 1, false),
            Ayah(4, "مَالِكِ يَوْمِ الدِّينِ", alFatihah, 4, 1, 1, 1, 1, 1, false),
            Ayah(5, "إِيَّاكَ نَعْبُدُ وَإِيَّاكَ نَسْتَعِينُ", alFatihah, 5, 1, 1, 1, 1, 1, false),
            Ayah(6, "اهْدِنَا الصِّرَاطَ الْمُسْتَقِيمَ", alFatihah, 6, 1, 1, 1, 1, 1, false),
            Ayah(7, "صِرَاطَ الَّذِينَ أَنْعَمْتَ عَلَيْهِمْ غَيْرِ الْمَغْضُوبِ عَلَيْهِمْ وَلَا الضَّالِّينَ", alFatihah, 7, 1, 1, 1, 1, 1, false)
        )
        
        return QuranPageModel(
            code = 200,
            status = "OK",
            data = QuranData(
                number = 1,
                ayahs = ayahs,
                surahs = mapOf("1" to alFatihah),
                edition = Edition(
                    identifier = "quran-uthmani",
                    language = "ar",
                    name = "المصحف الشريف",
                    englishName = "Quran Uthmani",
                    format = "text",
                    type = "quran",
                    direction = "rtl"
                )
            )
        )
    }
    
    // Helper methods for creating minimal dummy data
    private fun createSurahInfo(surahNumber: Int): Surah {
        // The table is built on every call and covers surah numbers 1 to 114. Each Triple holds
        // the Arabic name, the English name and the English translation, in that order, which is
        // the order the fields are read below.
        val surahNames = mapOf(
            1 to Triple("الفاتحة", "Al-Fatihah", "The Opening"),
            2 to Triple("البقرة", "Al-Baqarah", "The Cow"),
            3 to Triple("آل عمران", "Ali 'Imran", "Family of Imran"),
            4 to Triple("النساء", "An-Nisa", "The Women"),
            5 to Triple("المائدة", "Al-Ma'idah", "The Table Spread"),
            6 to Triple("الأنعام", "Al-An'am", "The Cattle"),
            7 to Triple("الأعراف", "Al-A'raf", "The Heights"),
            8 to Triple("الأنفال", "Al-Anfal", "The Spoils of War"),
            9 to Triple("التوبة", "At-Tawbah", "The Repentance"),
            10 to Triple("يونس", "Yunus", "Jonah"),
            11 to Triple("هود", "Hud", "Hud"),
            12 to Triple("يوسف", "Yusuf", "Joseph"),
            13 to Triple("الرعد", "Ar-Ra'd", "The Thunder"),
            14 to Triple("إبراهيم", "Ibrahim", "Abraham"),
            15 to Triple("الحجر", "Al-Hijr", "The Rocky Tract"),
            16 to Triple("النحل", "An-Nahl", "The Bee"),
            17 to Triple("الإسراء", "Al-Isra", "The Night Journey"),
            18 to Triple("الكهف", "Al-Kahf", "The Cave"),
            19 to Triple("مريم", "Maryam", "Mary"),
            20 to Triple("طه", "Taha", "Ta-Ha"),
            21 to Triple("الأنبياء", "Al-Anbya", "The Prophets"),
            22 to Triple("الحج", "Al-Hajj", "The Pilgrimage"),
            23 to Triple("المؤمنون", "Al-Mu'minun", "The Believers"),
            24 to Triple("النور", "An-Nur", "The Light"),
            25 to Triple("الفرقان", "Al-Furqan", "The Criterion"),
            26 to Triple("الشعراء", "Ash-Shu'ara", "The Poets"),
            27 to Triple("النمل", "An-Naml", "The Ant"),
            28 to Triple("القصص", "Al-Qasas", "The Stories"),
            29 to Triple("العنكبوت", "Al-'Ankabut", "The Spider"),
            30 to Triple("الروم", "Ar-Rum", "The Byzantines"),
            31 to Triple("لقمان", "Luqman", "Luqman"),
            32 to Triple("السجدة", "As-Sajdah", "The Prostration"),
            33 to Triple("الأحزاب", "Al-Ahzab", "The Clans"),
            34 to Triple("سبأ", "Saba", "Sheba"),
            35 to Triple("فاطر", "Fatir", "Originator"),
            36 to Triple("يس", "Ya-Sin", "Ya Sin"),
            37 to Triple("الصافات", "As-Saffat", "Those who set the Ranks"),
            38 to Triple("ص", "Sad", "The Letter \"Saad\""),
            39 to Triple("الزمر", "Az-Zumar", "The Troops"),
            40 to Triple("غافر", "Ghafir", "The Forgiver"),
            41 to Triple("فصلت", "Fussilat", "Explained in Detail"),
            42 to Triple("الشورى", "Ash-Shuraa", "The Consultation"),
            43 to Triple("الزخرف", "Az-Zukhruf", "The Ornaments of Gold"),
            44 to Triple("الدخان", "Ad-Dukhan", "The Smoke"),
            45 to Triple("الجاثية", "Al-Jathiyah", "The Crouching"),
            46 to Triple("الأحقاف", "Al-Ahqaf", "The Wind-Curved Sandhills"),
            47 to Triple("محمد", "Muhammad", "Muhammad"),
            48 to Triple("الفتح", "Al-Fath", "The Victory"),
            49 to Triple("الحجرات", "Al-Hujurat", "The Rooms"),
            50 to Triple("ق", "Qaf", "The Letter \"Qaf\""),
            51 to Triple("الذاريات", "Adh-Dhariyat", "The Winnowing Winds"),
            52 to Triple("الطور", "At-Tur", "The Mount"),
            53 to Triple("النجم", "An-Najm", "The Star"),
            54 to Triple("القمر", "Al-Qamar", "The Moon"),
            55 to Triple("الرحمن", "Ar-Rahman", "The Beneficent"),
            56 to Triple("الواقعة", "Al-Waqi'ah", "The Inevitable"),
            57 to Triple("الحديد", "Al-Hadid", "The Iron"),
            58 to Triple("المجادلة", "Al-Mujadila", "The Pleading Woman"),
            59 to Triple("الحشر", "Al-Hashr", "The Exile"),
            60 to Triple("الممتحنة", "Al-Mumtahanah", "She that is to be examined"),
            61 to Triple("الصف", "As-Saff", "The Ranks"),
            62 to Triple("الجمعة", "Al-Jumu'ah", "The Congregation"),
            63 to Triple("المنافقون", "Al-Munafiqun", "The Hypocrites"),
            64 to Triple("التغابن", "At-Taghabun", "The Mutual Disillusion"),
            65 to Triple("الطلاق", "At-Talaq", "The Divorce"),
            66 to Triple("التحريم", "At-Tahrim", "The Prohibition"),
            67 to Triple("الملك", "Al-Mulk", "The Sovereignty"),
            68 to Triple("القلم", "Al-Qalam", "The Pen"),
            69 to Triple("الحاقة", "Al-Haqqah", "The Reality"),
            70 to Triple("المعارج", "Al-Ma'arij", "The Ascending Stairways"),
            71 to Triple("نوح", "Nuh", "Noah"),
            72 to Triple("الجن", "Al-Jinn", "The Jinn"),
            73 to Triple("المزمل", "Al-Muzzammil", "The Enshrouded One"),
            74 to Triple("المدثر", "Al-Muddaththir", "The Cloaked One"),
            75 to Triple("القيامة", "Al-Qiyamah", "The Resurrection"),
            76 to Triple("الإنسان", "Al-Insan", "The Man"),
            77 to Triple("المرسلات", "Al-Mursalat", "The Emissaries"),
            78 to Triple("النبأ", "An-Naba", "The Tidings"),
            79 to Triple("النازعات", "An-Nazi'at", "Those who drag forth"),
            80 to Triple("عبس", "Abasa", "He Frowned"),
            81 to Triple("التكوير", "At-Takwir", "The Overthrowing"),
            82 to Triple("الانفطار", "Al-Infitar", "The Cleaving"),
            83 to Triple("المطففين", "Al-Mutaffifin", "The Defrauding"),
            84 to Triple("الانشقاق", "Al-Inshiqaq", "The Sundering"),
            85 to Triple("البروج", "Al-Buruj", "The Mansions of the Stars"),
            86 to Triple("الطارق", "At-Tariq", "The Morning Star"),
            87 to Triple("الأعلى", "Al-A'la", "The Most High"),
            88 to Triple("الغاشية", "Al-Ghashiyah", "The Overwhelming"),
            89 to Triple("الفجر", "Al-Fajr", "The Dawn"),
            90 to Triple("البلد", "Al-Balad", "The City"),
            91 to Triple("الشمس", "Ash-Shams", "The Sun"),
            92 to Triple("الليل", "Al-Layl", "The Night"),
            93 to Triple("الضحى", "Ad-Duhaa", "The Morning Hours"),
            94 to Triple("الشرح", "Ash-Sharh", "The Relief"),
            95 to Triple("التين", "At-Tin", "The Fig"),
            96 to Triple("العلق", "Al-Alaq", "The Clot"),
            97 to Triple("القدر", "Al-Qadr", "The Power"),
            98 to Triple("البينة", "Al-Bayyinah", "The Clear Proof"),
            99 to Triple("الزلزلة", "Az-Zalzalah", "The Earthquake"),
            100 to Triple("العاديات", "Al-Adiyat", "The Courser"),
            101 to Triple("القارعة", "Al-Qari'ah", "The Calamity"),
            102 to Triple("التكاثر", "At-Takathur", "The Rivalry in world increase"),
            103 to Triple("العصر", "Al-Asr", "The Declining Day"),
            104 to Triple("الهمزة", "Al-Humazah", "The Traducer"),
            105 to Triple("الفيل", "Al-Fil", "The Elephant"),
            106 to Triple("قريش", "Quraysh", "Quraysh"),
            107 to Triple("الماعون", "Al-Ma'un", "The Small kindnesses"),
            108 to Triple("الكوثر", "Al-Kawthar", "The Abundance"),
            109 to Triple("الكافرون", "Al-Kafirun", "The Disbelievers"),
            110 to Triple("النصر", "An-Nasr", "The Divine Support"),
            111 to Triple("المسد", "Al-Masad", "The Palm Fibre"),
            112 to Triple("الإخلاص", "Al-Ikhlas", "The Sincerity"),
            113 to Triple("الفلق", "Al-Falaq", "The Daybreak"),
            114 to Triple("الناس", "An-Nas", "Mankind")
        )
        
        // Any number outside 1 to 114, including 0 and negatives, gets a generic placeholder
        // triple instead of failing.
        val surahInfo = surahNames[surahNumber] ?: Triple("سورة", "Surah", "Chapter")
        
        // revelationType is "Medinan" only for the 28 numbers in the inline set. Every other
        // value, including out-of-range numbers, is "Meccan".
        return Surah(
            number = surahNumber,
            name = surahInfo.first,
            englishName = surahInfo.second,
            englishNameTranslation = surahInfo.third,
            revelationType = if (surahNumber in setOf(2, 3, 4, 5, 8, 9, 13, 22, 24, 33, 47, 48, 49, 55, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 76, 98, 99, 110)) "Medinan" else "Meccan",
            numberOfAyahs = when (surahNumber) {
                // Counts come from a fixed table. Any surahNumber not listed here falls to the
                // else branch and reports 10 ayahs, which matches the ten ayahs the placeholder
                // page generates.
                1 -> 7     // Al-Fatihah
                2 -> 286   // Al-Baqarah
                3 -> 200   // Al-Imran
                4 -> 176   // An-Nisa
                5 -> 120   // Al-Ma'idah
                6 -> 165   // Al-An'am
                7 -> 206   // Al-A'raf
                8 -> 75    // Al-Anfal
                9 -> 129   // At-Tawbah
                10 -> 109  // Yunus
                11 -> 123  // Hud
                12 -> 111  // Yusuf
                13 -> 43   // Ar-Ra'd
                14 -> 52   // Ibrahim
                15 -> 99   // Al-Hijr
                16 -> 128  // An-Nahl
                17 -> 111  // Al-Isra
                18 -> 110  // Al-Kahf
                19 -> 98   // Maryam
                20 -> 135  // Taha
                21 -> 112  // Al-Anbya
                22 -> 78   // Al-Hajj
                23 -> 118  // Al-Mu'minun
                24 -> 64   // An-Nur
                25 -> 77   // Al-Furqan
                26 -> 227  // Ash-Shu'ara
                27 -> 93   // Al-Naml
                28 -> 88   // Al-Qasas
                29 -> 69   // Al-'Ankabut
                30 -> 60   // Ar-Rum
                31 -> 34   // Luqman
                32 -> 30   // As-Sajdah
                33 -> 73   // Al-Ahzab
                34 -> 54   // Saba
                35 -> 45   // Fatir
                36 -> 83   // Ya-Sin
                37 -> 182  // As-Saffat
                38 -> 88   // Sad
                39 -> 75   // Az-Zumar
                40 -> 85   // Ghafir
                41 -> 54   // Fussilat
                42 -> 53   // Ash-Shuraa
                43 -> 89   // Az-Zukhruf
                44 -> 59   // Ad-Dukhan
                45 -> 37   // Al-Jathiyah
                46 -> 35   // Al-Ahqaf
                47 -> 38   // Muhammad
                48 -> 29   // Al-Fath
                49 -> 18   // Al-Hujurat
                50 -> 45   // Qaf
                51 -> 60   // Adh-Dhariyat
                52 -> 49   // At-Tur
                53 -> 62   // An-Najm
                54 -> 55   // Al-Qamar
                55 -> 78   // Ar-Rahman
                56 -> 96   // Al-Waqi'ah
                57 -> 29   // Al-Hadid
                58 -> 22   // Al-Mujadila
                59 -> 24   // Al-Hashr
                60 -> 13   // Al-Mumtahanah
                61 -> 14   // As-Saff
                62 -> 11   // Al-Jumu'ah
                63 -> 11   // Al-Munafiqun
                64 -> 18   // At-Taghabun
                65 -> 12   // Al-Talaq
                66 -> 12   // Al-Tahrim
                67 -> 30   // Al-Mulk
                68 -> 52   // Al-Qalam
                69 -> 52   // Al-Haqqah
                70 -> 44   // Al-Ma'arij
                71 -> 28   // Nuh
                72 -> 28   // Al-Jinn
                73 -> 20   // Al-Muzzammil
                74 -> 56   // Al-Muddaththir
                75 -> 40   // Al-Qiyamah
                76 -> 31   // Al-Insan
                77 -> 50   // Al-Mursalat
                78 -> 40   // An-Naba
                79 -> 46   // An-Nazi'at
                80 -> 42   // Abasa
                81 -> 29   // At-Takwir
                82 -> 19   // Al-Infitar
                83 -> 36   // Al-Mutaffifin
                84 -> 25   // Al-Inshiqaq
                85 -> 22   // Al-Buruj
                86 -> 17   // Al-Tariq
                87 -> 19   // Al-A'la
                88 -> 26   // Al-Ghashiyah
                89 -> 30   // Al-Fajr
                90 -> 20   // Al-Balad
                91 -> 15   // Ash-Shams
                92 -> 21   // Al-Layl
                93 -> 11   // Ad-Duhaa
                94 -> 8    // Ash-Sharh
                95 -> 8    // At-Tin
                96 -> 19   // Al-Alaq
                97 -> 5    // Al-Qadr
                98 -> 8    // Al-Bayyinah
                99 -> 8    // Al-Zalzalah
                100 -> 11  // Al-Adiyat
                101 -> 11  // Al-Qari'ah
                102 -> 8   // Al-Takathur
                103 -> 3   // Al-Asr
                104 -> 9   // Al-Humazah
                105 -> 5   // Al-Fil
                106 -> 4   // Quraysh
                107 -> 7   // Al-Ma'un
                108 -> 3   // Al-Kawthar
                109 -> 6   // Al-Kafirun
                110 -> 3   // Al-Nasr
                111 -> 5   // Al-Masad
                112 -> 4   // Al-Ikhlas
                113 -> 5   // Al-Falaq
                114 -> 6   // Al-Nas
                else -> 10
            }
        )
    }
    
    /**
     * Any failure is rethrown as a plain Exception whose message names the page and carries the
     * underlying message. The original exception type and its cause are not kept. Cancellation is
     * the one exception that passes through unchanged.
     */
    private suspend fun loadFromJsonFile(pageNumber: Int): QuranPageModel {
        return try {
            // Check if resource loader is available
            if (resourceLoader != null) {
                // Try to load from resources directory
                val fileName = "files/quran/$pageNumber.json"
                val jsonContent = resourceLoader.loadResourceAsString(fileName)
                // A decode that does not match QuranPageModel throws here and is wrapped by the
                // catch below, which makes getQuranPage fall back to a generated page.
                json.decodeFromString<QuranPageModel>(jsonContent)
            } else {
                // With no loader configured, every uncached page ends up as a generated
                // placeholder. The logged message reads "Failed to load JSON file for page N:
                // ResourceLoader not provided".
                throw Exception("ResourceLoader not provided")
            }
        } catch (e: CancellationException) {
            // This rethrow must come before the general catch; otherwise cancellation would be
            // wrapped and treated as a missing file.
            throw e
        } catch (e: Exception) {
            // Because only the message is kept, callers cannot tell a missing loader, a missing
            // file and a bad decode apart except by text.
            throw Exception("Failed to load JSON file for page $pageNumber: ${e.message}")
        }
    }
    
    /**
     * The page range is computed from the juz number alone, and the pages are then fetched one at
     * a time through getQuranPage. As a result they fill the cache and fall back to generated
     * pages exactly as single-page requests do.
     */
    override suspend fun getQuranPagesByJuz(juzNumber: Int): Result<List<QuranPageModel>> {
        return try {
            // Pages are appended in ascending page order, so the list order matches reading order.
            val pages = mutableListOf<QuranPageModel>()
            // Juz 1 is 1..21, then 20 pages per juz: juz 2 is 22..41 and juz 29 is 562..581. Juz 30 runs
            // to 604, giving 23 pages. Juz 0 or above 30 produces page numbers outside 1..604,
            // which get generated pages.
            val startPage = if (juzNumber == 1) 1 else (juzNumber - 1) * 20 + 2
            // For juz 30, startPage is 582 and endPage is 604, giving 23 pages. For juz 2, the
            // range is 22 to 41.
            val endPage = if (juzNumber == 30) 604 else juzNumber * 20 + 1
            
            // The fetches run sequentially, so a juz with no cached pages makes about 20 separate
            // file reads.
            for (pageNum in startPage..endPage) {
                val result = getQuranPage(pageNum)
                // A page whose lookup fails is left out rather than failing the whole juz, so the
                // list can be shorter than the range.
                if (result.isSuccess) {
                    pages.add(result.getOrThrow())
                }
            }
            // Because getQuranPage substitutes generated pages for missing files, this list
            // normally holds one entry per page in the range.
            Result.success(pages)
        } catch (e: Exception) {
            println("❌ QuranRepository: Failed to load juz $juzNumber: ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * Surah details are not stored separately. They are read from the surahs map of the page where
     * the surah begins, so this call loads, and caches, that page.
     */
    override suspend fun getSurahByNumber(surahNumber: Int): Result<Surah> {
        return try {
            // Surah info is taken from the data of the surah's first page
            val pageResult = getQuranPage(QuranHelper.SURAH_START_PAGES[surahNumber] ?: 1)
            if (pageResult.isSuccess) {
                // The lookup uses the surah number as a decimal string key. A generated page's map
                // holds only the one surah resolved for that page, so asking for a surah not
                // present on its start page returns the "not found" failure.
                val surah = pageResult.getOrThrow().data.surahs["$surahNumber"]
                if (surah != null) {
                    Result.success(surah)
                } else {
                    Result.failure(Exception("Surah $surahNumber not found"))
                }
            } else {
                // The page's own exception is passed through when there is one, so callers see the
                // original load error.
                Result.failure(pageResult.exceptionOrNull() ?: Exception("Failed to load surah data"))
            }
        } catch (e: Exception) {
            println("❌ QuranRepository: Failed to load surah $surahNumber: ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * Only pages already in the cache are searched, which means pages read from files since the
     * last clearCache. Nothing is loaded here, so a query before any page has been read returns an
     * empty list.
     */
    override suspend fun searchAyahs(query: String): Result<List<Ayah>> {
        return try {
            // Simple search in loaded pages
            val allAyahs = mutableListOf<Ayah>()
            // mutableMapOf keeps insertion order, so results come grouped by page in the order the
            // pages were first loaded. Within a page, ayahs keep their stored order.
            pageCache.values.forEach { page ->
                allAyahs.addAll(page.data.ayahs.filter { ayah ->
                    ayah.text.contains(query)
                })
            }
            Result.success(allAyahs)
        } catch (e: Exception) {
            println("❌ QuranRepository: Failed to search ayahs: ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * This returns only the ayah list of getQuranPage's result. When the page file cannot be
     * loaded, that list is the ten generated placeholder ayahs, not an error.
     */
    override suspend fun getAyahsByPage(pageNumber: Int): Result<List<Ayah>> {
        return try {
            val pageResult = getQuranPage(pageNumber)
            if (pageResult.isSuccess) {
                Result.success(pageResult.getOrThrow().data.ayahs)
            } else {
                // A failed page lookup keeps its original exception. The generic message is used
                // only if the Result carries none.
                Result.failure(pageResult.exceptionOrNull() ?: Exception("Failed to load page"))
            }
        } catch (e: Exception) {
            println("❌ QuranRepository: Failed to get ayahs for page $pageNumber: ${e.message}")
            Result.failure(e)
        }
    }
}
