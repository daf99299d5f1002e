/*
 * Defines four fixed, system-flagged tahfidz schedule templates as singleton values and exposes
 * them both as a list and through a category filter. Each template bundles hour-and-minute slots
 * in 24-hour time, each with a recurrence pattern from RecurrencePattern.weekdays(), or from
 * RecurrencePattern.weekends() for the weekend template, whose slots are longer (6:00 to 7:30 and
 * 18:30 to 20:00). The combined template repeats the exact slot times of the morning and afternoon
 * templates and adds a 13:00 to 14:00 slot, so changing a shared slot means editing it in both
 * places. Callers read the constants directly, take all, or call getByCategory, which filters all;
 * the object holds no mutable state.
 */
package com.valtevex.valtevex.shared.model

/**
 * System-level predefined schedule templates.
 */
object SystemTemplates {

    /**
     * Tahfidz Pagi - Morning Memorization Sessions
     * Includes: Ba'da Subuh, Dhuha
     */
    val TAHFIDZ_PAGI = ScheduleTemplate(
        templateId = "system_tahfidz_pagi",
        name = "Tahfidz Pagi",
        description = "Jadwal tahfidz untuk sesi pagi (Ba'da Subuh dan Dhuha)",
        category = TemplateCategory.TAHFIDZ,
        schedules = listOf(
            TemplateSchedule(
                timeLabel = "Ba'da Subuh",
                startHour = 5,
                startMinute = 30,
                endHour = 6,
                endMinute = 30,
                recurrencePattern = RecurrencePattern.weekdays()
            ),
            TemplateSchedule(
                timeLabel = "Dhuha",
                startHour = 8,
                startMinute = 0,
                endHour = 9,
                endMinute = 0,
                recurrencePattern = RecurrencePattern.weekdays()
            )
        ),
        isSystem = true
    )

    /**
     * Tahfidz Sore - Afternoon Memorization Sessions
     * Includes: Ba'da Ashar, Ba'da Maghrib
     */
    val TAHFIDZ_SORE = ScheduleTemplate(
        templateId = "system_tahfidz_sore",
        name = "Tahfidz Sore",
        description = "Jadwal tahfidz untuk sesi sore (Ba'da Ashar dan Ba'da Maghrib)",
        category = TemplateCategory.TAHFIDZ,
        schedules = listOf(
            TemplateSchedule(
                timeLabel = "Ba'da Ashar",
                startHour = 16,
                startMinute = 0,
                endHour = 17,
                endMinute = 0,
                recurrencePattern = RecurrencePattern.weekdays()
            ),
            TemplateSchedule(
                timeLabel = "Ba'da Maghrib",
                startHour = 18,
                startMinute = 30,
                endHour = 19,
                endMinute = 30,
                recurrencePattern = RecurrencePattern.weekdays()
            )
        ),
        isSystem = true
    )

    /**
     * Tahfidz Lengkap - Complete Memorization Schedule
     * Includes: Ba'da Subuh, Dhuha, Ba'da Dzuhur, Ba'da Ashar, Ba'da Maghrib
     */
    val TAHFIDZ_LENGKAP = ScheduleTemplate(
        templateId = "system_tahfidz_lengkap",
        name = "Tahfidz Lengkap",
        description = "Jadwal tahfidz lengkap dari pagi hingga malam",
        category = TemplateCategory.TAHFIDZ,
        schedules = listOf(
            TemplateSchedule(
                timeLabel = "Ba'da Subuh",
                startHour = 5,
                startMinute = 30,
                endHour = 6,
                endMinute = 30,
                recurrencePattern = RecurrencePattern.weekdays()
            ),
            TemplateSchedule(
                timeLabel = "Dhuha",
                startHour = 8,
                startMinute = 0,
                endHour = 9,
                endMinute = 0,
                recurrencePattern = RecurrencePattern.weekdays()
            ),
            TemplateSchedule(
                timeLabel = "Ba'da Dzuhur",
                startHour = 13,
                startMinute = 0,
                endHour = 14,
                endMinute = 0,
                recurrencePattern = RecurrencePattern.weekdays()
            ),
            TemplateSchedule(
                timeLabel = "Ba'da Ashar",
                startHour = 16,
                startMinute = 0,
                endHour = 17,
                endMinute = 0,
                recurrencePattern = RecurrencePattern.weekdays()
            ),
            TemplateSchedule(
                timeLabel = "Ba'da Maghrib",
                startHour = 18,
                startMinute = 30,
                endHour = 19,
                endMinute = 30,
                recurrencePattern = RecurrencePattern.weekdays()
            )
        ),
        isSystem = true
    )

    /**
     * Tahfidz Weekend - Weekend Memorization Schedule
     * Includes: Ba'da Subuh, Ba'da Maghrib
     */
    val TAHFIDZ_WEEKEND = ScheduleTemplate(
        templateId = "system_tahfidz_weekend",
        name = "Tahfidz Akhir Pekan",
        description = "Jadwal tahfidz khusus akhir pekan",
        category = TemplateCategory.TAHFIDZ,
        schedules = listOf(
            TemplateSchedule(
                timeLabel = "Ba'da Subuh",
                startHour = 6,
                startMinute = 0,
                endHour = 7,
                endMinute = 30,
                recurrencePattern = RecurrencePattern.weekends()
            ),
            TemplateSchedule(
                timeLabel = "Ba'da Maghrib",
                startHour = 18,
                startMinute = 30,
                endHour = 20,
                endMinute = 0,
                recurrencePattern = RecurrencePattern.weekends()
            )
        ),
        isSystem = true
    )

    /**
     * Get all system templates
     */
    val all: List<ScheduleTemplate>
        get() = listOf(
            TAHFIDZ_PAGI,
            TAHFIDZ_SORE,
            TAHFIDZ_LENGKAP,
            TAHFIDZ_WEEKEND
        )

    /**
     * Get templates by category
     */
    fun getByCategory(category: TemplateCategory): List<ScheduleTemplate> {
        // Because all is a computed getter, each call builds a new four-element list in
        // declaration order (pagi, sore, lengkap, weekend), and filter keeps that order. Every
        // template here uses TemplateCategory.TAHFIDZ, so passing TAHFIDZ returns all four, while
        // any other category returns an empty list rather than null. A template added to this
        // object must also be listed in all, or this lookup will not find it.
        return all.filter { it.category == category }
    }
}
