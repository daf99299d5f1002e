package com.valtevex.valtevex.shared.model

/**
 * One week's progress on the Learner Dashboard. No caller reads a field of it yet.
 */
class LearnerWeeklyProgress
