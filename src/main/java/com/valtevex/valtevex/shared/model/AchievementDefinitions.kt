/*
 * Builds the catalogue of achievement templates. getAchievement maps each AchievementType to a
 * newly constructed Achievement with an Indonesian title and description, an emoji, a tier and a
 * numeric requirement. getAllAchievements runs that mapping over every enum entry. No template
 * sets isUnlocked, unlockedAt or progress, so every result keeps the defaults and describes the
 * locked state. Nothing here holds state, and each call builds new objects.
 */
package com.valtevex.valtevex.shared.model

object AchievementDefinitions {
    /**
     * The when has no else branch, so as an expression it must cover every AchievementType entry.
     * Adding an entry to the enum without a matching branch here fails to compile rather than
     * falling back to a default.
     */
    fun getAchievement(type: AchievementType): Achievement {
        return when (type) {
            // Point milestones rise in tier as the requirement grows. 1 and 100 points are BRONZE,
            // 500 is SILVER, 1000 is GOLD and 5000 is DIAMOND. Each requirement is the same total
            // that its description names.
            AchievementType.FIRST_POINTS -> Achievement(
                type = type,
                title = "Langkah Pertama",
                description = "Dapatkan poin pertama kamu",
                emoji = "🎯",
                tier = AchievementTier.BRONZE,
                requirement = 1
            )
            
            AchievementType.POINTS_100 -> Achievement(
                type = type,
                title = "Ratusan",
                description = "Capai 100 poin total",
                emoji = "💯",
                tier = AchievementTier.BRONZE,
                requirement = 100
            )
            
            AchievementType.POINTS_500 -> Achievement(
                type = type,
                title = "Setengah Ribu",
                description = "Capai 500 poin total",
                emoji = "⭐",
                tier = AchievementTier.SILVER,
                requirement = 500
            )
            
            AchievementType.POINTS_1000 -> Achievement(
                type = type,
                title = "Ribuan",
                description = "Capai 1000 poin total",
                emoji = "🌟",
                tier = AchievementTier.GOLD,
                requirement = 1000
            )
            
            AchievementType.POINTS_5000 -> Achievement(
                type = type,
                title = "Lima Ribu",
                description = "Capai 5000 poin total",
                emoji = "💎",
                tier = AchievementTier.DIAMOND,
                requirement = 5000
            )
            
            // Only QUALITY_PERFECT carries a real count, 5 perfect results. The other two quality
            // entries use requirement 1, so their 85% and 20% thresholds and their one-month
            // window appear only in the description text, not in any field.
            AchievementType.QUALITY_PERFECT -> Achievement(
                type = type,
                title = "Sempurna",
                description = "Dapatkan kualitas sempurna 5 kali",
                emoji = "🏆",
                tier = AchievementTier.GOLD,
                requirement = 5
            )
            
            AchievementType.QUALITY_EXCELLENT -> Achievement(
                type = type,
                title = "Konsisten Berkualitas",
                description = "Pertahankan kualitas >85% selama sebulan",
                emoji = "✨",
                tier = AchievementTier.SILVER,
                requirement = 1
            )
            
            AchievementType.QUALITY_IMPROVING -> Achievement(
                type = type,
                title = "Peningkatan Hebat",
                description = "Tingkatkan kualitas 20% dalam sebulan",
                emoji = "📈",
                tier = AchievementTier.BRONZE,
                requirement = 1
            )
            
            // Streak requirements are numbers of consecutive active days, so each requirement
            // equals the day count in its description: 7, 30 and 100. The tiers rise from BRONZE
            // to SILVER to GOLD.
            AchievementType.STREAK_7 -> Achievement(
                type = type,
                title = "Seminggu Penuh",
                description = "Aktif 7 hari berturut-turut",
                emoji = "🔥",
                tier = AchievementTier.BRONZE,
                requirement = 7
            )
            
            AchievementType.STREAK_30 -> Achievement(
                type = type,
                title = "Sebulan Penuh",
                description = "Aktif 30 hari berturut-turut",
                emoji = "🔥🔥",
                tier = AchievementTier.SILVER,
                requirement = 30
            )
            
            AchievementType.STREAK_100 -> Achievement(
                type = type,
                title = "Seratus Hari",
                description = "Aktif 100 hari berturut-turut",
                emoji = "🔥🔥🔥",
                tier = AchievementTier.GOLD,
                requirement = 100
            )
            
            // Both monthly entries are one-time conditions with requirement 1. Nothing in this
            // definition says what counts as active in every week, or as balanced between ziyadah
            // and murojaah.
            AchievementType.CONSISTENT_MONTH -> Achievement(
                type = type,
                title = "Konsisten Bulanan",
                description = "Aktif di semua minggu dalam sebulan",
                emoji = "📅",
                tier = AchievementTier.SILVER,
                requirement = 1
            )
            
            AchievementType.BALANCED_MONTH -> Achievement(
                type = type,
                title = "Seimbang",
                description = "Pertahankan keseimbangan ziyadah-murojaah sebulan",
                emoji = "⚖️",
                tier = AchievementTier.GOLD,
                requirement = 1
            )
            
            // ZIYADAH_MASTER and MUROJAAH_MASTER share the same shape, 100 pages each at PLATINUM
            // tier. They differ only in text and emoji.
            AchievementType.ZIYADAH_MASTER -> Achievement(
                type = type,
                title = "Master Ziyadah",
                description = "Selesaikan 100 halaman ziyadah",
                emoji = "📖",
                tier = AchievementTier.PLATINUM,
                requirement = 100
            )
            
            AchievementType.MUROJAAH_MASTER -> Achievement(
                type = type,
                title = "Master Murojaah",
                description = "Selesaikan 100 halaman murojaah",
                emoji = "📚",
                tier = AchievementTier.PLATINUM,
                requirement = 100
            )
            
            // TOP_3 and RANK_1 are single events with requirement 1. MAINTAINED_TOP_10 counts
            // months instead, so its requirement of 3 matches the three months in its description.
            AchievementType.TOP_3 -> Achievement(
                type = type,
                title = "Podium",
                description = "Capai top 3 di kelas",
                emoji = "🥉",
                tier = AchievementTier.SILVER,
                requirement = 1
            )
            
            AchievementType.RANK_1 -> Achievement(
                type = type,
                title = "Juara Kelas",
                description = "Capai peringkat 1 di kelas",
                emoji = "🥇",
                tier = AchievementTier.GOLD,
                requirement = 1
            )
            
            AchievementType.MAINTAINED_TOP_10 -> Achievement(
                type = type,
                title = "Top 10 Konsisten",
                description = "Bertahan di top 10 selama 3 bulan",
                emoji = "👑",
                tier = AchievementTier.PLATINUM,
                requirement = 3
            )
            
            // The cut-off hours, before 6 in the morning and after 10 at night, are stated only in
            // the descriptions. The requirement holds the number of submissions, 10 for each
            // entry.
            AchievementType.EARLY_BIRD -> Achievement(
                type = type,
                title = "Bangun Pagi",
                description = "Setor sebelum jam 6 pagi 10 kali",
                emoji = "🌅",
                tier = AchievementTier.BRONZE,
                requirement = 10
            )
            
            AchievementType.NIGHT_OWL -> Achievement(
                type = type,
                title = "Burung Hantu",
                description = "Setor setelah jam 10 malam 10 kali",
                emoji = "🦉",
                tier = AchievementTier.BRONZE,
                requirement = 10
            )
            
            // Here the requirement of 4 counts weekends in a row, not single submissions.
            AchievementType.WEEKEND_WARRIOR -> Achievement(
                type = type,
                title = "Pejuang Akhir Pekan",
                description = "Aktif di akhir pekan 4 kali berturut",
                emoji = "💪",
                tier = AchievementTier.SILVER,
                requirement = 4
            )
            
            // The requirement of 30 is a count of active days across Ramadan. This is the only
            // DIAMOND entry besides POINTS_5000.
            AchievementType.RAMADAN_CHAMPION -> Achievement(
                type = type,
                title = "Juara Ramadan",
                description = "Aktif setiap hari selama Ramadan",
                emoji = "🌙",
                tier = AchievementTier.DIAMOND,
                requirement = 30
            )
        }
    }
    
    /**
     * Returns one locked template per AchievementType entry, in the enum's declaration order.
     * Because the when above must be exhaustive and has 22 branches, the list holds 22
     * achievements.
     */
    fun getAllAchievements(): List<Achievement> {
        return AchievementType.entries.map { getAchievement(it) }
    }
}
