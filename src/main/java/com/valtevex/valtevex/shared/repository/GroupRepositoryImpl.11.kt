package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.GroupScheduleDto
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.Instant

class GroupRepositoryImpl(private val supabaseClient: SupabaseClient) : GroupRepository {

    override suspend fun getSchedulesForDate(groupId: String, date: LocalDate): Result<List<GroupSchedule>> {
        return try {
            println("🔍 GroupRepository: Getting schedules for date: $date")

            // Get the day of week for the given date
            val dayOfWeek = date.dayOfWeek
            val dayName = when (dayOfWeek) {
                DayOfWeek.MONDAY -> "monday"
                DayOfWeek.TUESDAY -> "tuesday"
                DayOfWeek.WEDNESDAY -> "wednesday"
                DayOfWeek.THURSDAY -> "thursday"
                DayOfWeek.FRIDAY -> "friday"
                DayOfWeek.SATURDAY -> "saturday"
                DayOfWeek.SUNDAY -> "sunday"
                else -> "monday"
            }

            // Get all active schedules for the group
            val dtoList = supabaseClient.from("group_schedules")
                .select() {
                    // Only active rows of this owner are fetched; the match on the day of the week
                    // happens on the client.
                    filter {
                        eq("owner_id", groupId)
                        eq("is_active", true) // ✅ Only get active schedules
                    }
                }
                .decodeList<GroupScheduleDto>()

            println("🔍 GroupRepository: Fetched ${dtoList.size} active schedules, filtering for $dayName")

            // Filter for schedules that operate on this day
            val filteredSchedules = dtoList.mapNotNull { dto ->
                val domain = dto.toDomain()

                // Check if schedule operates on this day
                val operatesOnDay = when {
                    // Non-recurring: Check if day_name matches
                    domain?.dayName != null -> {
                        // A set dayName takes precedence, so a row that has one is never checked
                        // against its recurrence pattern.
                        domain.dayName.name.lowercase() == dayName
                    }
                    // Recurring: Check if pattern includes this day
                    domain?.isRecurring == true && domain.recurrencePattern != null -> {
                        // valueOf throws if DayName has no constant named like the uppercased day;
                        // the catch below then fails the whole call.
                        val includesDay = domain.recurrencePattern.includesDay(
                            DayName.valueOf(dayName.uppercase())
                        )

                        // Also check if date is in exceptions
                        val isException = domain.recurrencePattern.exceptions.contains(date.toString())

                        // Check if date is before recurrence end date
                        val beforeEndDate = domain.recurrenceEndDate?.let { endDate ->
                            val targetInstant = Instant.parse("${date}T00:00:00Z")
                            // The date is taken as midnight UTC and compared inclusively, so an
                            // end instant at any time on that day still counts the date.
                            targetInstant <= endDate
                        } ?: true

                        // Exceptions match only strings in LocalDate's ISO form, the form
                        // date.toString() produces.
                        includesDay && !isException && beforeEndDate
                    }
                    else -> false
                }

                if (operatesOnDay) domain else null
            }

            println("✅ GroupRepository: Found ${filteredSchedules.size} schedules for $date ($dayName)")
            Result.success(filteredSchedules)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get schedules for date: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getTodayActiveSchedules(groupId: String): Result<List<GroupSchedule>> {
        return try {
            println("🔍 GroupRepository: Getting today's active schedules for group: $groupId")

            val now = Clock.System.now()
            // "Today" follows the device's time zone, so the day name can differ from the UTC
            // date.
            val currentTime = now.toLocalDateTime(TimeZone.currentSystemDefault())

            // Get day name
            val dayName = when (currentTime.dayOfWeek) {
                DayOfWeek.MONDAY -> "monday"
                DayOfWeek.TUESDAY -> "tuesday"
                DayOfWeek.WEDNESDAY -> "wednesday"
                DayOfWeek.THURSDAY -> "thursday"
                DayOfWeek.FRIDAY -> "friday"
                DayOfWeek.SATURDAY -> "saturday"
                DayOfWeek.SUNDAY -> "sunday"
            }

            // Get schedules for today
            val dtoList = supabaseClient.from("group_schedules")
                .select() {
                    // Only the stored day_name is matched here, with no is_active filter, so
                    // recurring rows without a day_name are not returned.
                    filter {
                        eq("owner_id", groupId)
                        eq("day_name", dayName)
                    }
                }
                .decodeList<GroupScheduleDto>()

            val schedules = dtoList.mapNotNull { dto ->
                dto.toDomain()
            }

            println("✅ GroupRepository: Found ${schedules.size} schedules for today")

            Result.success(schedules)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get today's schedules: ${e.message}")
            Result.failure(e)
        }
    }

}
