package com.valtevex.valtevex.navigation

import androidx.compose.animation.AnimatedContentTransitionScope

import com.google.common.base.Objects

// Shared lambda body; classId selects which transition is returned.
class TransitionFunction3(private val classId: Int) : (Any?) -> Any? {
    /**
     * For every id, p1 must be an AnimatedContentTransitionScope, and a null or any other type
     * makes the cast throw. The result is Any?, so nothing here ties an enter or exit value to the
     * slot the caller fills.
     */
    override fun invoke(p1: Any?): Any? {
        // Every id here returns a horizontal slide, with no fades and no bottom slides.
        when (classId) {
            0 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }
            1 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideInFromLeftTransition()
            }
            2 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }
            3 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideInFromRightTransition()
            }
            4 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }
            5 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideInFromLeftTransition()
            }
            6 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }
            7 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideInFromRightTransition()
            }
            8 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }
            9 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideInFromRightTransition()
            }
            10 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Ids 9 and 10 are two enter transitions in a row, first from the right and then
                // from the left.
                return Objects.slideInFromLeftTransition()
            }
            11 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }
            12 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideInFromRightTransition()
            }
            13 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }
            14 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideInFromLeftTransition()
            }
            15 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }
            16 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideInFromRightTransition()
            }
            17 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }
            18 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideInFromLeftTransition()
            }
            19 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }
            20 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Id 20 is the only one that slides out to the left; every other exit id here
                // slides out to the right.
                return Objects.slideOutToLeftTransition()
            }
            21 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideInFromRightTransition()
            }
            22 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }
            23 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideInFromLeftTransition()
            }
            24 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }
            25 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideInFromRightTransition()
            }
            26 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }
            27 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideInFromLeftTransition()
            }
            28 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return Objects.slideOutToRightTransition()
            }

            else -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Ids outside 0..28, negatives included, fall here and slide in from the right,
                // the same as ids 3, 7, 9, 12, 16, 21 and 25. An unknown id is never rejected.
                return Objects.slideInFromRightTransition()
            }
        }

    }
}
