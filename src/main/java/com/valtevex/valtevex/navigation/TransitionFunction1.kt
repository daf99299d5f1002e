/*
 * Turns a fixed integer chosen at construction into one transition result, so one class can act as
 * many different one-argument callbacks. Each call to invoke casts its argument as its branch
 * requires, then returns either the result of a transition helper or, for ids 12 and 14, the
 * negated Int. The id never changes after construction, so an instance always takes the same
 * branch. Callers must pass a value that matches that branch: an AnimatedContentTransitionScope
 * for most ids, and an Int for ids 12 and 14.
 */
package com.valtevex.valtevex.navigation

import androidx.compose.animation.AnimatedContentTransitionScope

// Shared lambda body; classId selects which transition (or negated offset) is returned.
class TransitionFunction1(private val classId: Int) : (Any?) -> Any? {
    /**
     * Returns Any? so that one signature covers both the scope branches and the Int branches, and
     * the caller casts the value back to the type it expects. Ids 0 to 28 are matched directly,
     * and any other value, including a negative one, reaches else.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // The cast only checks the argument. The scope is not handed to the helper, so the
                // result does not depend on which scope is passed. A null or non-scope argument
                // makes the cast throw instead of returning.
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToLeftTransition()
            }
            1 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            2 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                // Ids 2, 3, 7, 22 and 28 all return this same slide-in-from-right result. Editing
                // one branch leaves the others unchanged.
                return slideInFromRightTransition()
            }
            3 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromRightTransition()
            }
            4 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            5 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromLeftTransition()
            }
            6 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            7 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromRightTransition()
            }
            8 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            9 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromLeftTransition()
            }
            10 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            11 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                // Ids 11 and 26 return the bottom slide-out alone. Ids 19 and 21 combine the same
                // slide-out with a fade.
                return slideOutToBottomTransition()
            }
            12 -> {
                // For this id the argument is an Int, not a scope, and passing a scope makes the
                // cast throw. The result is its negation, for example 120 becomes -120 and 0 stays
                // 0. Int.MIN_VALUE stays itself because the negation overflows.
                val offset = p1 as Int
                return -offset
            }
            13 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            14 -> {
                val offset = p1 as Int
                // Same rule as id 12, so 40 becomes -40 and -40 becomes 40.
                return -offset
            }
            15 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromBottomTransition()
            }
            16 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromLeftTransition()
            }
            17 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            18 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                // plus merges the bottom slide-in result with the fade-in result into one returned
                // value. Id 20 builds the same pair.
                return slideInFromBottomTransition().plus(fadeInTransition())
            }
            19 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                // This is the exit counterpart of id 18: the bottom slide-out merged with the
                // fade-out. Id 21 repeats it exactly.
                return slideOutToBottomTransition().plus(fadeOutTransition())
            }
            20 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromBottomTransition().plus(fadeInTransition())
            }
            21 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToBottomTransition().plus(fadeOutTransition())
            }
            22 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromRightTransition()
            }
            23 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            24 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromLeftTransition()
            }
            25 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            26 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToBottomTransition()
            }
            27 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromLeftTransition()
            }
            28 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromRightTransition()
            }

            else -> {
                // The fallback matches id 0, so an unlisted id such as 29 or -1 gives the
                // slide-out-to-left result rather than failing, as long as the argument is a
                // scope.
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToLeftTransition()
            }
        }

    }
}
