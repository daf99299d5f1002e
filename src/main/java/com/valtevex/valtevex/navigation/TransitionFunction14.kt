/*
 * Uses the integer fixed at construction to pick one transition helper and returns its result, so
 * one class can stand in for many one-argument callbacks. All branches require an
 * AnimatedContentTransitionScope argument, which is cast and then not used further. The output
 * therefore depends only on the id. Slide-in-from-left is the most common result: ids 0, 1, 6, 10,
 * 19 and 24 give it, and so does the fallback.
 */
package com.valtevex.valtevex.navigation

import androidx.compose.animation.AnimatedContentTransitionScope

// Shared lambda body; classId selects which transition is returned.
class TransitionFunction14(private val classId: Int) : (Any?) -> Any? {
    /**
     * Returns Any?, which the caller casts to the type it needs. Ids 0 to 28 are listed, and any
     * other value goes to else.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // A null or non-scope argument makes this cast, and the same cast in every other
                // branch, throw before any helper runs.
                return slideInFromLeftTransition()
            }
            1 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Ids 0 and 1 both give slide-in-from-left, so neither can be told apart from the
                // other by its result.
                return slideInFromLeftTransition()
            }
            2 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            3 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            4 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToLeftTransition()
            }
            5 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Id 5 is a fade-in with no slide. The only fade-out is at id 16.
                return fadeInTransition()
            }
            6 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromLeftTransition()
            }
            7 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            8 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Ids 6 to 9 run in from left, out to right, in from right, out to left. Ids 17 to
                // 20 and 22 to 25 use the same four helpers in different orders.
                return slideInFromRightTransition()
            }
            9 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToLeftTransition()
            }
            10 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromLeftTransition()
            }
            11 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            12 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Ids 12 to 15 alternate bottom slide-in and bottom slide-out twice, with no fade
                // merged in.
                return slideInFromBottomTransition()
            }
            13 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToBottomTransition()
            }
            14 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromBottomTransition()
            }
            15 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToBottomTransition()
            }
            16 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return fadeOutTransition()
            }
            17 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            18 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToLeftTransition()
            }
            19 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromLeftTransition()
            }
            20 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            21 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Ids 20 and 21 both return slide-out-to-right, back to back.
                return slideOutToRightTransition()
            }
            22 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            23 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToLeftTransition()
            }
            24 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromLeftTransition()
            }
            25 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            26 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            27 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Ids 25 and 27 both return slide-out-to-right, with id 26 between them giving
                // slide-in-from-right.
                return slideOutToRightTransition()
            }
            28 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Id 28 is the only bottom branch after id 15, and it returns the bottom slide-in
                // alone.
                return slideInFromBottomTransition()
            }

            else -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // An unlisted id such as 29 or -3 gives slide-in-from-left, the same as ids 0 and
                // 1, provided the argument is a scope.
                return slideInFromLeftTransition()
            }
        }

    }
}
