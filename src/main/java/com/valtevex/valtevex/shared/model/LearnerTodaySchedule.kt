package com.valtevex.valtevex.shared.model

/**
 * One of today's schedules on the Learner Dashboard. No caller reads a field of it yet
 * (the view model only ever sets an empty list).
 */
class LearnerTodaySchedule
