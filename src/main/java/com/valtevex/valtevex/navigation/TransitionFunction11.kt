/*
 * Picks one transition helper by the integer fixed at construction and returns that helper's
 * result, so one class can serve as many one-argument callbacks. Every branch, the fallback
 * included, expects an AnimatedContentTransitionScope with any type argument, and no branch takes
 * an Int. The scope is cast but never forwarded, so what comes back depends only on the id.
 * Instances hold no mutable state, so repeated calls on one instance always run the same branch.
 */
package com.valtevex.valtevex.navigation

import androidx.compose.animation.AnimatedContentTransitionScope

// Shared lambda body; classId selects which transition is returned.
class TransitionFunction11(private val classId: Int) : (Any?) -> Any? {
    /**
     * The result is returned as Any?, so the caller casts it back. Ids 0 to 28 match directly, and
     * every other value falls through to else.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // The star-projected cast accepts a scope for any target type. A null or a value
                // of another type makes it throw.
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            1 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            2 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // From id 2 to id 9 the branches repeat a cycle of four: in from left, out to
                // left, in from right, out to right. The same cycle runs again for ids 11 to 14
                // and for ids 15 to 17.
                return slideInFromLeftTransition()
            }
            3 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToLeftTransition()
            }
            4 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            5 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            6 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromLeftTransition()
            }
            7 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToLeftTransition()
            }
            8 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            9 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            10 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Id 10 returns a plain fade-in with no slide. The matching fade-out is id 22.
                return fadeInTransition()
            }
            11 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromLeftTransition()
            }
            12 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToLeftTransition()
            }
            13 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            14 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            15 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromLeftTransition()
            }
            16 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToLeftTransition()
            }
            17 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromRightTransition()
            }
            18 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Id 18 returns the same slide-in-from-right result as id 17, and the
                // slide-out-to-right follows at id 19.
                return slideInFromRightTransition()
            }
            19 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }
            20 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Ids 20 and 21 give the left-side pair, in from left and then out to left.
                return slideInFromLeftTransition()
            }
            21 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToLeftTransition()
            }
            22 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return fadeOutTransition()
            }
            23 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Ids 23 to 26 alternate bottom slide-in and bottom slide-out. No fade is merged
                // in, unlike the bottom branches in TransitionFunction1 that use plus.
                return slideInFromBottomTransition()
            }
            24 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToBottomTransition()
            }
            25 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideInFromBottomTransition()
            }
            26 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToBottomTransition()
            }
            27 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                // Ids 27 and 28 end the listed range with the right-side pair, in from right and
                // then out to right.
                return slideInFromRightTransition()
            }
            28 -> {
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToRightTransition()
            }

            else -> {
                // An unlisted id such as 29 or -5 falls back to the slide-out-to-left result, the
                // same value given by ids 3, 7, 12, 16 and 21.
                val transitionScope = p1 as AnimatedContentTransitionScope<*>
                return slideOutToLeftTransition()
            }
        }

    }
}
