/*
 * Turns the integer fixed at construction into one of several results, so one class can serve as
 * many different one-argument callbacks. Id 0 takes an Int and returns it unchanged. Every other
 * branch casts its argument to AnimatedContentTransitionScope, does not pass it on, and returns
 * the result of one transition helper, so that output depends only on the id. No branch returns a
 * fade-out or a bottom slide. Instances keep no mutable state.
 */
package com.valtevex.valtevex.navigation

import androidx.compose.animation.AnimatedContentTransitionScope

// Shared lambda body; classId selects which transition (or unchanged offset) is returned.
class TransitionFunction6(private val classId: Int) : (Any?) -> Any? {
    /**
     * Returns Any? so that the Int branch and the scope branches share one signature, and callers
     * cast the value back. Ids 0 to 28 are listed, and other values go to else.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // Only id 0 expects an Int. It returns the same number boxed as Any?, for example
                // 120 gives 120 and -8 gives -8. TransitionFunction1 negates its Int branches,
                // whereas this one keeps the sign. Passing a scope or null here makes the cast
                // throw.
                val offset = p1 as Int
                return offset
            }
            1 -> {
                // From id 1 onward every branch needs a scope, and an Int argument makes this cast
                // throw.
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            2 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromLeftTransition()
            }
            3 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                // Ids 2 and 3 both give slide-in-from-left, and ids 12 and 13 both give
                // slide-out-to-right.
                return slideInFromLeftTransition()
            }
            4 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            5 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromRightTransition()
            }
            6 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            7 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromLeftTransition()
            }
            8 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            9 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromRightTransition()
            }
            10 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                // Id 10 is the first slide-out-to-left. Ids 15, 19, 24 and 28 give it as well.
                return slideOutToLeftTransition()
            }
            11 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromLeftTransition()
            }
            12 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            13 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            14 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromRightTransition()
            }
            15 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToLeftTransition()
            }
            16 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                // Ids 16 to 19 and ids 21 to 24 each run in from left, out to right, in from
                // right, out to left, with id 20 between the two runs.
                return slideInFromLeftTransition()
            }
            17 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            18 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromRightTransition()
            }
            19 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToLeftTransition()
            }
            20 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                // Id 20 returns a fade-in alone, and no branch in this class returns the matching
                // fade-out.
                return fadeInTransition()
            }
            21 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromLeftTransition()
            }
            22 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            23 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromRightTransition()
            }
            24 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToLeftTransition()
            }
            25 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideInFromRightTransition()
            }
            26 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                // Ids 25 and 26 put the two slide-ins back to back, right and then left.
                return slideInFromLeftTransition()
            }
            27 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToRightTransition()
            }
            28 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                return slideOutToLeftTransition()
            }

            else -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<Any?>
                // An unlisted id such as 29 or -2 falls back to slide-in-from-left, the same value
                // given by ids 2, 3, 7, 11, 16, 21 and 26, as long as the argument is a scope.
                return slideInFromLeftTransition()
            }
        }

    }
}
